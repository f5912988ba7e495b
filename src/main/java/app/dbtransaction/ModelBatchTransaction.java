/*
 * Applies one processor to each model of a list within a single database task, and reports each
 * step to an optional progress callback. ModelBatchBuilder gathers the processor and the models,
 * and build() hands them to the transaction. execute then walks the list in order, processing each
 * model with the given DatabaseWrapper before reporting it.
 */
package app.dbtransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import database.DatabaseWrapper;

public class ModelBatchTransaction<TModel> implements DatabaseTask {
    final List<TModel> models;
    final ProgressCallback<TModel> progressCallback;
    final ModelProcessor<TModel> processor;
    final boolean synchronous;

    ModelBatchTransaction(ModelBatchBuilder<TModel> builder) {
        progressCallback = builder.progressCallback;
        // The builder's list object itself is kept, so models added to the builder after build()
        // are also seen by this transaction.
        models = builder.models;
        processor = builder.processor;
        synchronous = builder.synchronous;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        if (models != null) {
            int count = models.size();
            // Progress is zero-based: with three models the callback gets (0, 3), (1, 3) and (2,
            // 3), each after that model has been processed.
            for (int i = 0; i < count; i++) {
                final TModel model = models.get(i);
                processor.process(model, databaseWrapper);
                if (progressCallback != null) {
                    if (synchronous) {
                        progressCallback.onProgress(i, count, model);
                    } else {
                        // The loop counter keeps changing, so its current value is copied into a
                        // final local that the posted Runnable can capture.
                        final int index = i;
                        // Posted to the main looper, so these reports may arrive after later
                        // models are processed or after execute has returned.
                        Transaction.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                progressCallback.onProgress(index, count, model);
                            }
                        });
                    }
                }
            }
        }
    }

    public interface ProgressCallback<TModel> {
        void onProgress(long progress, long total, TModel model);
    }

    public interface ModelProcessor<TModel> {
        void process(TModel model, DatabaseWrapper wrapper);
    }

    /**
     * Use this to build database transaction in more of a fluent approach
     */
    public static final class ModelBatchBuilder<TModel> {
        private final ModelBatchTransaction.ModelProcessor<TModel> processor;
        ProgressCallback<TModel> progressCallback;
        List<TModel> models = new ArrayList<>();
        private boolean synchronous;

        /**
         * @param processor The processor applied to each model
         */
        public ModelBatchBuilder(ModelBatchTransaction.ModelProcessor<TModel> processor) {
            this.processor = processor;
        }

        public ModelBatchTransaction.ModelBatchBuilder<TModel> add(Collection<? extends TModel> models) {
            if (models != null) {
                this.models.addAll(models);
            }
            return this;
        }

        public ModelBatchTransaction<TModel> build() {
            return new ModelBatchTransaction<>(this);
        }
    }
}

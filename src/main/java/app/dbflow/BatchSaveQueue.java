/*
 * Runs a background thread that drains the shared pending list over and over and saves what it
 * finds as one batch transaction on the given database. Each cycle copies and clears the list
 * while holding its lock, so the save work runs outside the lock. The batch runs asynchronously,
 * and its results pass through relay callbacks to optional listeners. When a cycle finds nothing,
 * an optional idle callback runs instead. The thread then sleeps for the set interval before the
 * next cycle.
 */
package app.dbflow;

import android.os.Looper;

import app.dbtransaction.ModelBatchTransaction;
import app.dbtransaction.Transaction;
import app.model.Saveable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;

import java.util.ArrayList;

/**
 * Description: Saves the queued models in batches on a separate thread, so the save is async.
 */
public class BatchSaveQueue extends Thread {

    private int batchSize = 50;
    /**
     * Pause between drain cycles, 30000 ms or 30 seconds; an interrupt ends a pause early.
     */
    private long sleepMillis = 30000;
    private DatabaseDefinition databaseConfig;
    /**
     * Checked only after each sleep, so the loop runs at least one cycle and stops at most one
     * pause after this becomes true.
     */
    private boolean finished = false;
    private Runnable idleCallback;

    private Transaction.SuccessCallback successListener;
    private Transaction.ErrorCallback errorListener;

    /**
     * Every access in run holds this list's own monitor.
     */
    private final ArrayList<Object> pendingModels;

    BatchSaveQueue(DatabaseDefinition databaseConfig) {
        super("DBBatchSaveQueue");
        this.databaseConfig = databaseConfig;
        pendingModels = new ArrayList<>();
    }

    /**
     * Models that implement Saveable save themselves. Any other non-null object goes to
     * FlowManager.getModelAdapter for its class. Null entries are skipped.
     */
    @SuppressWarnings("unchecked")
    private final ModelBatchTransaction.ModelProcessor saveCallback = (model, wrapper) -> {
        // A Saveable handles its own persistence; any other non-null object is looked up by its
        // runtime class.
        if (model instanceof Saveable) {
            ((Saveable) model).save();
        } else if (model != null) {
            // The unchecked cast lets the runtime class key the adapter lookup as Class<Object>.
            Class<Object> objectClass = (Class<Object>) model.getClass();
            FlowManager.getModelAdapter(objectClass).exists(model);
        }
    };

    /**
     * The relay reads the listener when the callback fires, so the listener may be null or
     * replaced after the transaction is built.
     */
    private final Transaction.SuccessCallback successRelay = transaction -> {
        if (successListener != null) {
            successListener.onSuccess(transaction);
        }
    };

    private final Transaction.ErrorCallback errorRelay = (transaction, throwable) -> {
        if (errorListener != null) {
            errorListener.onError(transaction, throwable);
        }
    };

    @Override
    public void run() {
        // This thread was built with only a name and no Runnable, so Thread.run does nothing here
        // and the loop below does all the work.
        super.run();
        // Gives this thread a Looper, which Android requires before a Handler can be created on
        // it.
        Looper.prepare();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        do {
            ArrayList<Object> toSave;
            // Copying and then clearing inside one lock means an entry lands either in this batch
            // or in the next, never in both.
            synchronized (pendingModels) {
                toSave = new ArrayList<>(pendingModels);
                pendingModels.clear();
            }
            // For example, three queued models all go into one batch, and the list starts the next
            // cycle empty.
            if (toSave.size() > 0) {
                // Save batch
                ModelBatchTransaction<Object> batchTransaction =
                        new ModelBatchTransaction.ModelBatchBuilder<>(saveCallback)
                                .add(toSave)
                                .build();
                databaseConfig.beginTransactionAsync(batchTransaction)
                                .setSuccessCallback(successRelay)
                                .setErrorCallback(errorRelay)
                                .build().execute();
            } else {
                if (idleCallback != null) {
                    idleCallback.run();
                }
            }

            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                // The interrupt is only logged and the loop goes on, so an interrupt starts the
                // next cycle at once.
                FlowLog.log(FlowLog.Level.I,
                              "DBRequestQueue Batch interrupted to start saving");
            }
        } while (!finished);
    }
}

package app.dbtransaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowLog;

/**
 * Description: The general transaction; it runs a {@link DatabaseTask} on a database.
 */

public final class Transaction {
    /**
     * Bound to the main looper, so callbacks posted to it run on the UI thread; it is created on
     * first use.
     */
    private static Handler mainHandler;

    static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
    final DatabaseDefinition database;
    final DatabaseTask task;

    final String name;

    final boolean runInTransaction;

    final boolean runOnCurrentThread;

    final ErrorCallback errorCallback;

    final SuccessCallback successCallback;

    /**
     * Copies the builder's settings, so later changes to the builder do not affect a built
     * transaction.
     */
    Transaction(TransactionBuilder builder) {
        database = builder.database;
        errorCallback = builder.errorCallback;
        successCallback = builder.successCallback;
        task = builder.task;
        name = builder.name;
        runInTransaction = builder.runInTransaction;
        runOnCurrentThread = builder.runOnCurrentThread;
    }

    public void execute() {
        database.getTransactionManager()
                .save(this);
    }

    public void executeSync() {
        try {
            if (runInTransaction) {
                database.executeTransaction(task);
            } else {
                task.execute(database.getWritableDatabase());
            }
            // Success is reported only when the task returned without throwing. When the callback
            // is posted, it runs on the main thread after executeSync has returned.
            if (successCallback != null) {
                if (runOnCurrentThread) {
                    successCallback.onSuccess(this);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.onSuccess(Transaction.this);
                        }
                    });
                }
            }
        } catch (final Throwable throwable) {
            // Any Throwable, including Errors, is logged first and then routed to the error
            // callback.
            FlowLog.logError(throwable);
            if (errorCallback != null) {
                if (runOnCurrentThread) {
                    errorCallback.onError(this, throwable);
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.onError(Transaction.this, throwable);
                        }
                    });
                }
            } else {
                // With no error callback, the failure is rethrown wrapped, so it escapes executeSync on
                // the calling thread.
                throw new RuntimeException("An exception occurred while executing a transaction", throwable);
            }
        }
    }


    /**
     * Description: Basic error callback
     */
    public interface ErrorCallback {
        void onError(Transaction transaction, Throwable error);
    }

    /**
     * Description: Basic success callback
     */
    public interface SuccessCallback {
        void onSuccess(Transaction transaction);
    }

    /**
     * Task and database are fixed at construction. Callbacks and the name are optional and may
     * stay null.
     */
    public static final class TransactionBuilder {
        final DatabaseTask task;
        final DatabaseDefinition database;
        /**
         * By default the task runs inside a database transaction.
         */
        boolean runInTransaction = true;
        ErrorCallback errorCallback;
        SuccessCallback successCallback;
        String name;
        private boolean runOnCurrentThread;

        /**
         * Constructor. Must be passed a task and a database.
         *
         * @param task     The task
         * @param database The database the task runs on
         */
        public TransactionBuilder(DatabaseTask task, DatabaseDefinition database) {
            this.task = task;
            this.database = database;
        }

        /**
         * @return A new {@link Transaction} from this builder.
         */
        public Transaction build() {
            return new Transaction(this);
        }

        /**
         * @param errorCallback The error handler for this transaction
         * @return This builder.
         */
        public TransactionBuilder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * @param successCallback The success handler for this transaction
         * @return This builder.
         */
        public TransactionBuilder setSuccessCallback(SuccessCallback successCallback) {
            this.successCallback = successCallback;
            return this;
        }

    }
}

package app.dbflow;

import app.dbtransaction.TaskQueue;
import app.dbtransaction.Transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * Description: Saves Database Transactions in one location.
 */
public abstract class BaseModelSaver {
    private BatchSaveQueue batchQueue;

    private final TaskQueue dispatcher;

    /**
     * start() runs inside the constructor, so a subclass override runs before that subclass's own
     * fields are initialized.
     */
    public BaseModelSaver(TaskQueue dispatcher, DatabaseDefinition databaseConfig) {
        this.dispatcher = dispatcher;
        batchQueue = new BatchSaveQueue(databaseConfig);
        start();
    }

    /**
     * Saves the specified database transaction.
     *
     * @param transaction The transaction to enqueue
     */
    public void save(Transaction transaction) {
        // Hands the transaction to the dispatcher, which runs it later.
        getDispatcher().enqueue(transaction);
    }

    /**
     * Starts the dispatcher. It automatically gets called on construction.
     */
    public void start() {
        getDispatcher().startIfNotAlive();
    }

    public TaskQueue getDispatcher() {
        return dispatcher;
    }
}

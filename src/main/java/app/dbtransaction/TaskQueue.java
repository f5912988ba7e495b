package app.dbtransaction;

/**
 * Description: Shared Queue operation
 */
public interface TaskQueue {
    /**
     * TaskQueueThread ignores repeat calls while its thread is alive.
     */
    void startIfNotAlive();

    /**
     * A transaction already waiting in the queue is not added again.
     */
    void enqueue(Transaction transaction);
}

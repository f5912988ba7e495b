package app.dbtransaction;

import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single background thread that takes queued transactions and runs them one at a time, in the
 * order they were enqueued.
 */
public class TaskQueueThread extends Thread implements TaskQueue {
    private final LinkedBlockingQueue<Transaction> queue = new LinkedBlockingQueue<>();
    private boolean stopRequested = false;

    public TaskQueueThread(String name) {
        super(name);
    }

    @Override
    public void startIfNotAlive() {
        // We only ever start if we've not already started
        synchronized(this) {
            // isAlive() is false both before the first start and after run() returns; starting a
            // finished thread throws, which is logged rather than propagated.
            if (!isAlive()) {
                try {
                    start();
                } catch (IllegalThreadStateException e) {
                    FlowLog.log(FlowLog.Level.E, e);
                }
            }
        }
    }

    @Override
    public void enqueue(Transaction transaction) {
        // The lock makes the contains-then-add check atomic, so one Transaction object is queued
        // at most once; Transaction does not override equals, so this is an identity check.
        synchronized (queue) {
            if (!queue.contains(transaction)) {
                queue.add(transaction);
            }
        }
    }

    public void run() {
        // Prepares a Looper so that code running on this thread can create Handlers.
        Looper.prepare();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            Transaction nextTransaction;
            try {
                // Blocks until a transaction is available.
                nextTransaction = queue.take();
            } catch (InterruptedException e) {
                // An interrupt ends the thread only when stopRequested is set; otherwise it is
                // ignored and waiting resumes.
                synchronized (this) {
                    // If we're shutting down, empty the queue and quit
                    if (stopRequested) {
                        synchronized (queue) {
                            queue.clear();
                        }
                        return;
                    } else {
                        continue;
                    }
                }
            }

            // If we're not shutting down, we want to run the task
            if (!stopRequested) {
                // executeSync is not guarded here; with no error callback it rethrows, and the exception
                // leaves this loop.
                nextTransaction.executeSync();
            }
        }
    }
}

/*
 * Runs commands through the wrapped executor strictly one at a time: each is queued in a wrapper
 * whose finally block starts the next, so a throwing command does not stall the queue.
 */
package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs submitted commands one after another on the wrapped executor.
 */
internal class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks: ArrayDeque<Runnable> = ArrayDeque()
    private var currentTask: Runnable? = null
    private val lock = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(Runnable {
                try {
                    command.run()
                } finally {
                    scheduleNext()
                }
            })
            // A null currentTask means the chain is idle, so this first submission has to start
            // it.
            if (currentTask == null) {
                scheduleNext()
            }
        }
    }

    fun scheduleNext() {
        synchronized(lock) {
            val nextTask = tasks.poll()
            currentTask = nextTask
            if (nextTask != null) {
                executor.execute(nextTask)
            }
        }
    }
}

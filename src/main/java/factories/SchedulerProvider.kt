package factories

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Callers choose a scheduler by method name; both return a CoroutineDispatcher.
 */
interface SchedulerProvider {
    fun mainScheduler(): CoroutineDispatcher
    fun ioScheduler(): CoroutineDispatcher
}

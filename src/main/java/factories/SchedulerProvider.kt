package factories

import lj.b0_2

/**
 * Callers choose a scheduler by method name; both return the same b0_2 type.
 */
interface SchedulerProvider {
    fun mainScheduler(): b0_2
    fun ioScheduler(): b0_2
}

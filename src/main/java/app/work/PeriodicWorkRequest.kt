package app.work

import androidx.work.ListenableWorker
import java.util.concurrent.TimeUnit

/**
 * A repeating work request. It is built only through its Builder.
 */
class PeriodicWorkRequest internal constructor(builder: Builder) :
    WorkRequest(builder.id, builder.workSpec, builder.tags) {

    /**
     * A fluent builder used to construct [PeriodicWorkRequest] instances.
     *
     * @param workerClass The [ListenableWorker] to associate with the work that will be run
     * @param repeatInterval The repeat interval for the work to be run
     * @param repeatIntervalTimeUnit The [TimeUnit] for `repeatInterval`
     * @param flexInterval The flex interval for the work
     * @param flexIntervalTimeUnit The [TimeUnit] for `flexInterval`
     */
    class Builder(
        workerClass: Class<out ListenableWorker>,
        repeatInterval: Long,
        repeatIntervalTimeUnit: TimeUnit,
        flexInterval: Long,
        flexIntervalTimeUnit: TimeUnit
    ) : WorkRequest.Builder<Builder, PeriodicWorkRequest>(workerClass) {
        /**
         * Build-time checks: no backoff with a device-idle constraint, and no expedited work.
         */
        override fun buildInternal(): PeriodicWorkRequest {
            require(!(backoffCriteriaSet && workSpec.constraints.requiresDeviceIdle)) {
                "Cannot set backoff criteria on an idle mode job"
            }
            require(!workSpec.expedited) { "PeriodicWorkRequests cannot be expedited" }
            return PeriodicWorkRequest(this)
        }

        override fun self(): Builder {
            return this
        }

        init {
            // Both intervals are converted to milliseconds before they are stored. For example, 15
            // minutes becomes 900000 ms and 5 minutes becomes 300000 ms.
            workSpec.setPeriodic(
                repeatIntervalTimeUnit.toMillis(repeatInterval),
                flexIntervalTimeUnit.toMillis(flexInterval)
            )
        }
    }

    companion object
}

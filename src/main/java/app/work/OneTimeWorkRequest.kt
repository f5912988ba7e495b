package app.work

import androidx.work.ListenableWorker
import androidx.work.OverwritingInputMerger

/**
 * A single-run work request. It is built only through its Builder.
 */
class OneTimeWorkRequest internal constructor(builder: Builder) :
    WorkRequest(builder.id, builder.workSpec, builder.tags) {

    /**
     * A fluent builder used to construct [OneTimeWorkRequest] instances.
     *
     * @param workerClass The [ListenableWorker] to associate with the work that will be run.
     */
    class Builder(workerClass: Class<out ListenableWorker>) :
        WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {
        /**
         * Checked at build time: backoff criteria cannot be combined with a device-idle
         * constraint.
         */
        override fun buildInternal(): OneTimeWorkRequest {
            require(!(backoffCriteriaSet && workSpec.constraints.requiresDeviceIdle)) {
                "Cannot set backoff criteria on an idle mode job"
            }
            return OneTimeWorkRequest(this)
        }

        override fun self(): Builder = this

        /**
         * OverwritingInputMerger is the default input merger for one-time work.
         */
        init {
            workSpec.inputMergerClassName = OverwritingInputMerger::class.java.name
        }
    }

    companion object {

        /**
         * Shortcut for a request with every setting at its default.
         */
        @JvmStatic
        fun create(workerClass: Class<out ListenableWorker>) =
            Builder(workerClass).build()
    }
}

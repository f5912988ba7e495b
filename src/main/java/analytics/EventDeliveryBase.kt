package analytics

/** Takes the tracker's payloads and delivers them to the endpoint ([EventDelivery]). */
internal abstract class EventDeliveryBase {
    /** The batching strategy; setting one schedules a delivery after its delay. */
    var deliveryStrategy: SourceVersionBase? = null
        set(value) {
            field = value
            value?.let { scheduleDelivery(it) }
        }

    abstract fun send(data: String?)

    abstract fun scheduleDelivery(strategy: SourceVersionBase)
}

/** Batching strategies, each with its delay in seconds. */
internal object DeliveryStrategies {
    private const val DEFAULT_DELAY_SECONDS = 5

    fun defaultStrategy(): SourceVersionBase = object : SourceVersionBase() {
        override fun getDelaySeconds() = DEFAULT_DELAY_SECONDS
    }

    fun delaySeconds(strategy: SourceVersionBase) = strategy.getDelaySeconds()
}

package analytics

/**
 * How long a delivery waits: subclasses report the delay in seconds; nothing here limits its range.
 */
internal abstract class DeliveryStrategy {
    abstract fun getDelaySeconds(): Int
}

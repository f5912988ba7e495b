package analytics

/**
 * How long a delivery waits: subclasses report the delay in seconds; nothing here limits its range.
 */
internal abstract class SourceVersionBase {
    abstract fun getDelaySeconds(): Int
}

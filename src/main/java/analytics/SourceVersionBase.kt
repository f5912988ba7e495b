package analytics

/**
 * Subclasses report their version as an Int; nothing here limits its range.
 */
internal abstract class SourceVersionBase {
    abstract fun getVersion(): Int
}

package app.startup

/**
 * Something that can name itself in logs and monitoring; null when it has no name to report.
 */
interface Labeled {
    val label: String?
}

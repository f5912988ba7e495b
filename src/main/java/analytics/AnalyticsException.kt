/*
 * Unchecked exception carrying a message together with its underlying cause.
 */
package analytics

internal class AnalyticsException : RuntimeException {
    constructor(message: String, cause: Throwable) : super(message, cause)
}

/*
 * Callback reporting whether an operation succeeded, with an optional error that defaults to null.
 */
package experiments

interface CompletionListener {
    fun onComplete(isSuccess: Boolean, error: Throwable? = null)
}

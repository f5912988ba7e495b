/*
 * Lets callers register an ActionCallback through a single setter method.
 */
package api

interface CompletionSignal {

    fun setCallback(callback: ActionCallback)
}

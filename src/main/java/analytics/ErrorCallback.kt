package analytics

/**
 * A callback interface which will be called to deliver errors when fetching
 * cookies from source.
 */
@Deprecated(message = "The SDK will use lambda function.")
interface ErrorCallback {

    /**
     * Method to be called when an error during cookie fetch occurs.
     */
    fun onError(exception: Exception)
}

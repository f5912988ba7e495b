package experiments

interface Callback {
    /**
     * error defaults to null, so a success call can pass only isSuccess.
     */
    fun onComplete(isSuccess: Boolean, error: Throwable? = null)
}

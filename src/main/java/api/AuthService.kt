package api

/**
 * Parses a gateway response into a value, handed to the callback (off the caller's thread).
 */
abstract class AuthService<T> {

    abstract fun parse(data: String, callback: AuthCallback<T>)

    /** An error for an empty response, else null. */
    protected fun checkError(data: String?, isErrorResponse: Boolean = false): Throwable? =
        if (data.isNullOrBlank()) {
            Throwable(if (isErrorResponse) "1001 : Unspecified server error occurred." else "1002 : Data received from server is in incorrect format.")
        } else {
            null
        }
}

interface AuthCallback<T> {
    fun onFailure(throwable: Throwable)
    fun onSuccess(data: T)
}

package ab

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Hands an OkHttp call's outcome to the analytics transport's two functions: a response (of any
 * status) to success, a failed call to failure.
 */
class ResponseCallback(private val success: (Response) -> Unit, private val failure: (Exception) -> Unit) : Callback {
    override fun onResponse(call: Call, response: Response) = response.use(success)

    override fun onFailure(call: Call, e: IOException) = failure(e)
}

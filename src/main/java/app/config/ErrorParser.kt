/*
 * Turns a server error body into a Throwable message. When checkError returns an error, parse
 * fails at once. Otherwise a background thread reads the JSON and joins the non-blank status,
 * error and message fields with " : ", using error_description only when message is blank. A built
 * message arrives through onSuccess; an unparsable body, or one whose fields are all blank, goes
 * to onFailure with code 1001.
 */
package app.config

import api.AuthCallback
import api.AuthService
import org.json.JSONException
import org.json.JSONObject

internal class ErrorParser : AuthService<Throwable>() {

    private val tag = ErrorParser::class.java.name

    override fun parse(data: String, callback: AuthCallback<Throwable>) {
        checkError(data, true)?.let {
            callback.onFailure(it)
            return
        }
        // The callback runs on this new thread, not on the caller's.
        Thread(Runnable {
            try {
                JSONObject(data).let {
                    val message = it.optString("message")
                    var status = it.optString("status")
                    if (status.isBlank())
                        status = ""
                    it.optString("error").let { error ->
                        if (!error.isBlank()) {
                            if (status.isBlank())
                                status = error
                            else
                                status += " : $error"
                        }
                    }
                    if (!message.isBlank()) {
                        if (status.isBlank())
                            status = message
                        else
                            status += " : $message"
                    }
                    // For example, status "400", error "bad", an empty message and
                    // error_description "x" give "400 : bad : x".
                    if (message.isBlank()) {
                        it.optString("error_description").let { error ->
                            if (!error.isBlank()) {
                                if (status.isBlank())
                                    status = error
                                else
                                    status += " : $error"
                            }
                        }
                    }
                    if (!status.isBlank()) {
                        callback.onSuccess(Throwable(status))
                        return@Runnable
                    }
                }
            } catch (e: JSONException) {
                // Falls through to the generic error below
            }
            callback.onFailure(Throwable("1001 : Unspecified server error occurred."))
        }).start()
    }

}

/*
 * Extracts access_token from a token response. An error from checkError fails immediately;
 * otherwise parsing runs on a new thread, and a non-JSON body or a missing access_token fails with
 * code 1002.
 */
package app.config

import api.AuthCallback
import api.AuthService
import org.json.JSONException
import org.json.JSONObject

internal class TokenParser : AuthService<String>() {

    private val tag = TokenParser::class.java.name

    override fun parse(data: String, callback: AuthCallback<String>) {
        checkError(data)?.let {
            callback.onFailure(it)
            return
        }
        Thread(Runnable {
            try {
                JSONObject(data).getString("access_token").let {
                    callback.onSuccess(it)
                }
            } catch (e: JSONException) {
                callback.onFailure(Throwable("1002 : Data received from server is in incorrect format."))
            }
        }).start()
    }
}

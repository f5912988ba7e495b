/*
 * Passes analytics cookie errors unchanged to a ConfigAccess callback.
 */
package app.config

import api.ConfigAccess
import analytics.ErrorCallback

class CookieErrorHandler(val callback: ConfigAccess.Callback) : ErrorCallback {
    override fun onError(error: Exception) {
        callback.onError(error)
    }

}

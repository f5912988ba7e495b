/*
 * Converts an analytics cookie result for a ConfigAccess callback: a null cookie becomes an error,
 * and otherwise only its value string is passed on.
 */
package app.config

import api.ConfigAccess
import analytics.CookieCallback
import java.net.HttpCookie

class CookieReceiver(val callback: ConfigAccess.Callback) : CookieCallback {
    override fun onCookieReceived(cookie: HttpCookie?) {
        if (cookie == null)
            callback.onError(Throwable("Rp Cookie could not be fetched"))
        else {
            callback.onSuccess(cookie.value)
        }
    }

}

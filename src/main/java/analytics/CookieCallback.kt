package analytics

import java.net.HttpCookie

/**
 * A callback interface which will be called to submit fetched Cookie.
 */
@Deprecated(message = "The SDK will use lambda function.")
interface CookieCallback {
    
    /**
     * Receive fetched Cookie.
     */
    fun onCookieReceived(value: HttpCookie?)
}

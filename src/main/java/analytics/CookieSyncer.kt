/*
 * Writes and clears a combined tracking cookie through the WebView CookieManager. syncCookies is
 * the entry point: it adopts a new domain provider, clearing the cookie on the previous domain
 * when the domain changes, and then writes the device and advertising ids to the current domain.
 */
package analytics

import android.net.Uri
import android.webkit.CookieManager

/**
 * Manages the synchronization of tracking cookies to the configured domain.
 */
internal class CookieSyncer(private val cookieManager: CookieManager = CookieManager.getInstance()) {
    var config = DEFAULT_CONFIG
        private set

    fun clearCookies(domain: String?) {
        if (domain.isNullOrEmpty()) {
            return
        }
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(domain, "ra_uid=;max-age=0")
        cookieManager.flush()
    }

    fun setCookies(domain: String?, ckp: String?, cka: String?) {
        if (domain.isNullOrEmpty() || ckp == null || cka == null) {
            return
        }
        // Example: ids d and a give ra_uid= followed by the encoded form of rat_uid=d;a_uid=a, so
        // the inner ; and = do not split the cookie.
        val rauid = String.format("rat_uid=%s;a_uid=%s", ckp, cka)
        cookieManager.setCookie(domain, "ra_uid=" + Uri.encode(rauid))
        cookieManager.flush()
    }

    fun syncCookies(newConfig: CookieDomainProvider?, deviceId: String?, advertisingId: String?) {
        // Without a device id nothing is cleared or written; an empty advertising id is replaced
        // by a fixed constant.
        if (deviceId == null) {
            return
        }
        val runidUrl = deviceId
        val raidUrl = if (advertisingId.isNullOrEmpty()) {
            "00000000-0000-0000-0000-000000000000"
        } else {
            advertisingId
        }
        if (newConfig != null) {
            val oldDomain = config.domain
            val newDomain = newConfig.domain
            if (newDomain.isNullOrEmpty() || newDomain != oldDomain) {
                clearCookies(oldDomain)
            }
            config = newConfig
        }
        val domain = config.domain
        if (!domain.isNullOrEmpty()) {
            setCookies(domain, runidUrl, raidUrl)
        }
    }

    companion object {
        private val DEFAULT_CONFIG: CookieDomainProvider = object : CookieDomainProvider() {
            override val domain
                get() = ".service.example"
        }
    }
}

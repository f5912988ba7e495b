/*
 * Provides the "rp" cookie for a URL. It first checks the installed cookie store and otherwise
 * issues a GET to that URL and looks again once the response arrives. The constructor makes its
 * cookie manager the process-wide default before building its transport. The transport's cookie
 * jar therefore stores response cookies where findRpCookie() reads them.
 */
package analytics

import android.content.Context
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpCookie
import java.net.URI

/**
 * Implementation of the RpCookieFetcher.
 *
 * @property context application's context
 * @property url the url from where Rp cookie must be fetched.
 */
internal class RpCookieFetcher(
    context: Context,
    private val url: String,
    client: HttpClient?=null,
    private val cookieManager: AnalyticsCookieManager =
        AnalyticsCookieManager(url, context)
) : CookieFetcher() {

    init {
        // Runs before fetchClient is initialized, since Kotlin runs init blocks and property
        // initializers in order. The OkHttpTransport built next then wraps this manager.
        CookieHandler.setDefault(cookieManager)
    }

    private val fetchClient =
        client ?:
        OkHttpTransport(url,
            true,
            10000)

    private fun findRpCookie(): HttpCookie? {
        val manager = CookieHandler.getDefault() as? CookieManager
        manager?.let {
            val cookies = it.cookieStore
            try {
                cookies.get(URI.create(url)).forEach { cookie->
                    with(cookie.name) {
                        // The name is matched case-insensitively, and the first matching cookie is
                        // returned.
                        if(equals("rp", true)) {
                            return cookie
                        }
                    }
                }
            } catch (iae: IllegalArgumentException) {
                AnalyticsModule().debug("Failed to create URI from the given url", iae)
                SessionRequestBuilder.errorHandler?.invoke(
                    AnalyticsException("Failed to create URI from the given url", iae))
            }
        }
        return null
    }

    private fun fetchRpCookie(callback: ((HttpCookie?) -> Unit)?, fetchError: ((Exception) -> Unit)?) {
        fetchClient.enqueueGet(success = {
            callback?.invoke(findRpCookie())
        }, failure = {
            AnalyticsModule().debug("Rp cookie loading failed", it)
            fetchError?.invoke(it)
        })
    }

    override fun getCookieStore(): PersistentCookieStore = cookieManager.cookieStore as PersistentCookieStore

    override fun fetch(callback: (HttpCookie?) -> Unit, fetchError: ((Exception) -> Unit)?) {
        // A stored cookie goes to the callback at once, with no request. Otherwise the callback
        // runs after the GET succeeds and may receive null if the response set no "rp" cookie.
        findRpCookie()?.let(callback) ?: run {
            fetchRpCookie(callback, fetchError)
        }
    }

    companion object {

        private var instance: RpCookieFetcher? = null

        /**
         * To get rp cookie fetcher.
         *
         * @param context to get cookie manager
         * @param url to fetch rp cookie
         * @return [RpCookieFetcher] instance with the given parameters.
         */
        fun create(context: Context, url: String): CookieFetcher {
            // One instance is kept per URL. A call with a different URL replaces it, and a call
            // with the same URL reuses it and ignores the given context.
            if (instance == null || !instance?.url.equals(url)) {
                instance =
                    RpCookieFetcher(context,url)
            }
            return instance as RpCookieFetcher
        }

    }
}

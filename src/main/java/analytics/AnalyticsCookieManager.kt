package analytics

import android.content.Context
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

/**
 * Cookie manager backed by a persistent cookie store.
 */
internal class AnalyticsCookieManager(
    baseUrl: String,
    context: Context,
    cookieHandler: CookieHandler? = CookieHandler.getDefault()
) : CookieManager(
    PersistentCookieStore(
        (cookieHandler as? CookieManager ?: CookieManager()).cookieStore, baseUrl, context
    ),
    CookiePolicy.ACCEPT_ORIGINAL_SERVER)

package analytics

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * An implementation of CookieStore interface. Persists RP cookie to
 * persistent storage and delegates all calls to given `CookieStore`.
 */
internal open class PersistentCookieStore(
    private val cookieStore: CookieStore,
    baseUrl: String,
    context: Context
) : CookieStore {

    /**
     * Only the cookie named "rp" is mirrored to SharedPreferences, one at a time. Every other
     * cookie lives only in the wrapped store.
     */
    companion object {
        private const val PERSISTENT_NAME = "rakuten_analytics_cookie_store"
        private const val KEY_COOKIE_URL = "rp_cookie_URL"
        private const val KEY_COOKIE = "rp_cookie"
        private const val KEY_COOKIE_NAME = "rp"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PERSISTENT_NAME, Context.MODE_PRIVATE)

    private val cookieSerializer = Gson()

    /**
     * Null when baseUrl has no host. Every request host then counts as different in get(). A host
     * that the setting standin.hosts points at this machine counts as its loopback address, which
     * the requests reach.
     */
    private val host = baseUrl.toHttpUrlOrNull()?.let { standin.HostRedirect.redirect(it).host } ?: URI.create(baseUrl).host

    private var filterEnabled = true

    /**
     * Restores the saved rp cookie into the wrapped store. Both the JSON and the URL must be
     * present.
     */
    init {
        // Restore RP cookie
        val cookieJson = preferences.getString(KEY_COOKIE, null)
        val cookieURL = preferences.getString(KEY_COOKIE_URL, null)
        if (cookieJson != null && cookieURL != null) {
            cookieStore.add(
                URI.create(cookieURL),
                cookieSerializer.fromJson(cookieJson, HttpCookie::class.java)
            )
        }
    }

    /**
     * Drops "rp" and "rat_v" cookies, matching the names case-insensitively.
     */
    private fun filterCookies(cookies: List<HttpCookie>): List<HttpCookie> {
        val list = mutableListOf<HttpCookie>()
        for (cookie in cookies) {
            val name = cookie.getName()
            if (!name.equals("rp", true) && !name.equals("rat_v", true)) {
                list.add(cookie)
            }
        }
        return list
    }

    override fun add(uri: URI, cookie: HttpCookie) {
        // Case-insensitive match. Each rp cookie overwrites the previously saved one, whatever its
        // URI.
        if (cookie.name.equals(KEY_COOKIE_NAME, true)) {
            preferences.edit()
                .putString(KEY_COOKIE_URL, uri.toString())
                .putString(KEY_COOKIE, cookieSerializer.toJson(cookie))
                .apply()
        }
        cookieStore.add(uri, cookie)
    }

    fun setFilterEnabled(enable: Boolean) {
        filterEnabled = enable
    }

    override fun get(uri: URI): List<HttpCookie> {
        val cookies = cookieStore.get(uri)
        // rp and rat_v are withheld from other hosts only while filterEnabled is true. Otherwise
        // every cookie is returned.
        return if (filterEnabled && uri.host != host) filterCookies(cookies) else cookies
    }

    override fun getCookies(): List<HttpCookie> = cookieStore.getCookies()
    override fun getURIs(): List<URI> = cookieStore.getURIs()

    override fun remove(uri: URI, cookie: HttpCookie): Boolean {
        // The saved copy is dropped for any rp cookie, whatever the URI.
        if (cookie.name.equals(KEY_COOKIE_NAME, true)) {
            preferences.edit().remove(KEY_COOKIE).remove(KEY_COOKIE_URL).apply()
        }
        return cookieStore.remove(uri, cookie)
    }

    override fun removeAll(): Boolean {
        // Clears the whole preference file, not just the rp keys.
        preferences.edit().clear().apply()
        return cookieStore.removeAll()
    }
}

package analytics

import android.content.Context
import java.net.HttpCookie

/**
 * Base class for obtaining HTTP Cookie.
 */
internal abstract class CookieFetcher {
    
    /**
     * Fetch Cookie.
     */
    abstract fun fetch(callback: (HttpCookie?) -> Unit, fetchError: ((Exception) -> Unit)?)

    /**
     * Returns the cookie store.
     */
    abstract fun getCookieStore(): PersistentCookieStore


    companion object {
        /**
         * Always builds an RpCookieFetcher; callers see only the base type.
         */
        fun create(context: Context, url: String): CookieFetcher {
            return RpCookieFetcher.create(context, url)
        }
    }
}

/*
 * Stores JSON strings by service name in private shared preferences, opened lazily once init
 * supplies a context. Before init, load returns null and save does nothing.
 */
package app.one.auth

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class ServiceStorage {
    private var context: Context? = null

    // Caches the preferences once a context has been set; retries while none is available
    private val table: SharedPreferences? by object {
        private var preferences: SharedPreferences? = null

        // A null result is not cached, so the lookup repeats on each access until a context
        // exists.
        operator fun getValue(anyThis: Any, property: KProperty<*>): SharedPreferences? {
            if (preferences == null) {
                preferences = context?.getSharedPreferences("r10.id.service", Context.MODE_PRIVATE)
            }
            return preferences
        }
    }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun load(service: String): String? {
        return table?.getString(service, null)
    }

    fun save(service: String, json: String) {
        table?.edit()?.run {
            putString(service, json)
            // apply makes the value visible to load at once, but writes it to disk asynchronously.
            apply()
        }
    }
}

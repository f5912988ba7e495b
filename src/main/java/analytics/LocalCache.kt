/*
 * Keeps user identity and login state in a private SharedPreferences file, so receivers can write
 * it and other code can read it later. A single instance is shared through the companion:
 * getOrCreate returns the stored instance or creates and stores one. Writes go through edit(),
 * whose editor chains setters and persists only on apply(). Reads go straight to the preferences.
 */
package analytics

import android.content.Context
import android.content.SharedPreferences

/**
 * This class stores information which can be broadcasted from other modules
 * (e.g. Push). Information are cached in SharedPreferences.
 */
internal class LocalCache private constructor(context: Context) {

    companion object LocalCacheCompanion {
        private const val PREFERENCE_NAME = "com.valvilio.esd.sdk.analytics.externalInformation"
        private const val USER_ID = "userId"
        private const val KEY_BROADCASTED_USER_ID = "broadcastedUserId"
        private const val KEY_EASY_ID = "easyId"
        private const val KEY_IS_LOGGED_IN = "isLoggedIn"
        private const val KEY_LOGIN_METHOD = "loginMethod"
        private const val KEY_LOGOUT_METHOD = "logoutMethod"

        /**
         * Process-wide slot read by currentInstance. After setCurrent(null), the next getOrCreate
         * builds a fresh instance.
         */
        private var instance: LocalCache? = null

        /**
         * Once an instance exists, the context passed here is ignored.
         */
        fun getOrCreate(ctx: Context): LocalCache =
            currentInstance() ?: LocalCache(ctx).also {
                setCurrent(it)
            }

        fun currentInstance(): LocalCache? {
            return instance
        }

        fun setCurrent(cache: LocalCache?) {
            instance = cache
        }
    }

    /**
     * Each setter stages a change on the same SharedPreferences editor and returns this for
     * chaining. Nothing is visible to readers until apply(). A null string removes the key, so the
     * matching getter then returns its default.
     */
    class LocalCacheEditor(
        private val editor: SharedPreferences.Editor
    ) {
        fun setLoggedIn(value: Boolean): LocalCacheEditor {
            editor.putBoolean(KEY_IS_LOGGED_IN, value)
            return this
        }

        fun setLoginMethod(value: String?): LocalCacheEditor {
            editor.putString(KEY_LOGIN_METHOD, value)
            return this
        }

        fun setLogoutMethod(value: String?): LocalCacheEditor {
            editor.putString(KEY_LOGOUT_METHOD, value)
            return this
        }

        fun setBroadcastedUserId(value: String?): LocalCacheEditor {
            editor.putString(KEY_BROADCASTED_USER_ID, value)
            return this
        }

        fun setEasyId(value: String?): LocalCacheEditor {
            editor.putString(KEY_EASY_ID, value)
            return this
        }

        fun apply() {
            editor.apply()
        }
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    fun edit(): LocalCacheEditor {
        val editor = preferences.edit()
        return LocalCacheEditor(editor)
    }

    /**
     * Worked example: USER_ID "" with broadcasted id "abc" returns "abc". When both are missing or
     * empty, the result is null rather than "".
     */
    fun getUserId(): String? {
        // First, check if a user id was set explicitly. Otherwise, fetch
        // broadcasted user id.

        val loginUser = preferences.getString(USER_ID, "")
        return if (!loginUser.isNullOrEmpty()) loginUser
        else preferences.getString(KEY_BROADCASTED_USER_ID, "").run {
            when {
                this.isNullOrEmpty() -> null
                else -> this
            }
        }
    }

    fun getEasyId(): String? {
        return preferences.getString(KEY_EASY_ID, null)
    }

    fun isLoggedIn(): Boolean {
        return preferences.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    fun getLoginMethod(): String? {
        return preferences.getString(KEY_LOGIN_METHOD, null)
    }

    fun getLogoutMethod(): String? {
        return preferences.getString(KEY_LOGOUT_METHOD, null)
    }
}

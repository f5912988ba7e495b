package prefs

import android.content.Context

/** Reads and writes one value in the named preferences file. */
object SharedPrefsWriter {
    private fun prefs(context: Context, file: String) = context.getSharedPreferences(file, Context.MODE_PRIVATE)

    fun getString(context: Context, file: String, key: String, defaultValue: String?): String? =
        prefs(context, file).getString(key, defaultValue)

    fun getInt(context: Context, file: String, key: String, defaultValue: Int) = prefs(context, file).getInt(key, defaultValue)

    fun getLong(context: Context, file: String, key: String, defaultValue: Long) = prefs(context, file).getLong(key, defaultValue)

    fun putString(context: Context, file: String, key: String, value: String) =
        prefs(context, file).edit().putString(key, value).apply()

    fun putInt(context: Context, file: String, key: String, value: Int) = prefs(context, file).edit().putInt(key, value).apply()

    fun putLong(context: Context, file: String, key: String, value: Long) = prefs(context, file).edit().putLong(key, value).apply()
}

package prefs

import android.content.Context

/** Writes one value into the named preferences file. */
object SharedPrefsWriter {
    fun putString(context: Context, file: String, key: String, value: String) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
}

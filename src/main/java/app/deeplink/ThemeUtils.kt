/*
 * Maps a stored theme preference onto AppCompat's global night mode and reads a night-mode boolean
 * resource. applySavedTheme reads the theme key from the default shared preferences and hands the
 * value to applyThemePreference. There "light" and "dark" force a mode; any other value follows
 * the system on API 29 and up, or battery saver below that.
 */
package app.deeplink

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import ht.spotlig.rakutenchk.R

object ThemeUtils {

    @JvmStatic
    fun applyThemePreference(themePref: String) {
        when {
            themePref == "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            themePref == "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        }
    }

    @JvmStatic
    fun isNightMode(context: Context) : Boolean {
        return context.resources.getBoolean(R.bool.is_night_mode)
    }

    @JvmStatic
    fun applySavedTheme(context: Context) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.resources.getString(R.string.settings_theme_key)
        // A missing key yields "default", which falls through to the system or battery-saver
        // branch.
        val themePref = pref.getString(key, "default") ?: ""
        applyThemePreference(themePref)
    }
}

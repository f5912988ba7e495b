package rat.events

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/** What the tracker sends about the app and the install, read once when the tracker is built. */
internal class StaticInfo(
    val appName: String,
    val appInfo: Map<String, Any?>,
    val rsdks: Map<String, String>,
    val androidId: String?,
    val guid: String,
    val dateFormat: DateFormat
) {
    companion object {
        @SuppressLint("HardwareIds")
        fun create(context: Context): StaticInfo {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            // One id per install, made on the first run and kept in the SDK's preferences.
            val prefs = context.getSharedPreferences("${context.packageName}.rat.install", Context.MODE_PRIVATE)
            val guid = prefs.getString("guid", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("guid", it).apply()
            }
            return StaticInfo(
                context.packageName,
                mapOf("version_name" to pkg.versionName, "target_sdk" to context.applicationInfo.targetSdkVersion),
                mapOf("analytics" to "9.1.0"),
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                guid,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            )
        }
    }
}

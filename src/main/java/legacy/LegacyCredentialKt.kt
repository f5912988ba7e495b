package legacy

import android.content.Context
import app.one.auth.LegacyCredential

/**
 * The sign-in credential kept by the app's older ID SDK, if one is still stored on the device;
 * null once it is gone or was never kept.
 */
fun LegacyCredential.Companion.loadCredential(context: Context): LegacyCredential? {
    val preferences = context.getSharedPreferences("r10.one.auth.legacy", Context.MODE_PRIVATE)
    val userId = preferences.getString("user_id", null) ?: return null
    val password = preferences.getString("password", null) ?: return null
    return LegacyCredential(userId, password)
}

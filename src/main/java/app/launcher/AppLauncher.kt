/*
 * Opens a partner app, or its store listing if it is not installed, and does nothing when no
 * intent is found.
 */
package app.launcher

import android.app.Activity
import androidx.core.content.ContextCompat

object AppLauncher {
    fun launch(activity: Activity, app: PartnerApp) {
        AppIntents.getLaunchIntent(activity, app.packageName)?.let {
            ContextCompat.startActivity(activity, it, null)
        }
    }
}

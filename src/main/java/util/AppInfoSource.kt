package util

import android.content.Context

/** The app's own package information, read once when the analytics SDK starts ([init]). */
class AppInfoSource private constructor(val versionName: String?) {
    companion object {
        private var instance: AppInfoSource? = null

        fun init(context: Context) {
            instance = AppInfoSource(context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        }

        fun getInstance(): AppInfoSource = checkNotNull(instance) { "AppInfoSource.init was not called" }
    }
}

/*
 * Reads the app manifest's meta-data once, at construction, and returns the configured endpoint,
 * or an empty string when it is absent.
 */
package analytics

import android.content.Context
import android.content.pm.PackageManager

class MetadataReader constructor(context: Context) {
    private val metadata = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData

    fun getEndpoint(): String =
        metadata?.getString("com.valvilio.tech.mobile.analytics.RATEndpoint", "") ?: ""
}

/*
 * Supplies the https view intent used for browser queries and checks whether a package exposes a
 * Custom Tabs service.
 */
package browser

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Custom Tab support provided by the Browser app.
 */
internal object CustomTabsSupport {
    /**
     * getWebIntent returns this one shared instance, so a caller that changes it affects every
     * later query.
     */
    private val WEB_INTENT = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"))

    fun isCustomTabsSupported(manager: PackageManager, packageName: String): Boolean {
        return resolvesCustomTabsService(manager, packageName)
    }

    fun getWebIntent(): Intent {
        return WEB_INTENT
    }

    private fun resolvesCustomTabsService(manager: PackageManager, packageName: String): Boolean {
        val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
        serviceIntent.setPackage(packageName)
        return manager.resolveService(serviceIntent, 0) != null
    }
}

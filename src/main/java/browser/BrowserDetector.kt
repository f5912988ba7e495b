/*
 * First browser found by BrowserResolver, or null when none matches.
 */
package browser

import android.content.pm.PackageManager

internal fun getDefaultBrowser(pm: PackageManager): BrowserDescriptor? {
    return BrowserResolver(pm).defaultBrowser()
}

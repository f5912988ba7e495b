/*
 * Reports whether a package is installed: a NameNotFoundException from getPackageInfo means it is
 * absent.
 */
package app.deeplink

import android.content.Context
import android.content.pm.PackageManager

fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

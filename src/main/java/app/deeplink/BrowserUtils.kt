/*
 * Opens URLs, preferring a Custom Tab when any installed browser supports one. openUrl asks
 * queryCustomTabPackages for http-capable browsers that also expose a Custom Tabs service. With
 * none it sends a plain ACTION_VIEW intent; otherwise it launches a tab with customTabBuilder's
 * colour, animation and title settings. Any Exception on either path is logged, not thrown.
 */
@file:JvmName("BrowserUtils")

package app.deeplink

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import ht.spotlig.rakutenchk.R

/**
 * Returns the unbuilt builder so callers can add settings before build(); openUrl builds it
 * without changes.
 */
fun Context.customTabBuilder() : CustomTabsIntent.Builder =
    CustomTabColorSchemeParams.Builder()
        .setToolbarColor(ContextCompat.getColor(this, R.color.tab_bar_color))
        .build()
        .let { scheme ->
            CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(scheme)
                .setStartAnimations(this, R.anim.fast_fade_in, R.anim.fast_fade_out)
                .setShowTitle(true)
        }

// Browsers that can open http links and also offer a Custom Tabs service
@SuppressLint("QueryPermissionsNeeded")
private fun Context.queryCustomTabPackages() : MutableList<ResolveInfo> {
    val pm = packageManager
    // An http URI with an empty host matches apps that handle any http link, which gives the list
    // of candidate browsers.
    val queryIntent = Intent()
        .setAction(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.fromParts("http", "", null))

    return pm.queryIntentActivities(queryIntent, 0)
        .filter { resolveInfo ->
            val serviceIntent = Intent()
                .setAction("android.support.customtabs.action.CustomTabsService")
                .setPackage(resolveInfo.activityInfo.packageName)

            // A non-null result means that browser's package exposes the Custom Tabs service
            // action.
            pm.resolveService(serviceIntent, 0) != null
        }
        .let { packages -> ArrayList(packages) }
}

fun Context.openUrl(url: String) {
    try {
        if (queryCustomTabPackages().size == 0) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } else {
            // Otherwise the tab builder opens the URL, using the tab colour and fade animations
            // set in customTabBuilder.
            customTabBuilder()
                .build()
                .apply {
                    this.launchUrl(this@openUrl, Uri.parse(url))
                }
        }
    } catch (e: Exception) {
        Log.e("BrowserUtils", "Unable to open URL: $url", e)
    }
}

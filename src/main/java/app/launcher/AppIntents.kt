/*
 * Builds intents for sharing text, opening a Play Store listing, and launching another app, using
 * PackageManager to check which targets can be handled. getLaunchIntent ties these together: an
 * installed package gets its launch intent, otherwise its store listing, and either result may be
 * null.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_TEXT
import android.content.pm.PackageManager
import android.content.pm.PackageManager.NameNotFoundException
import android.net.Uri

object AppIntents {
    private fun hasActivity(packageManager: PackageManager, intent: Intent): Boolean {
        val flags = PackageManager.MATCH_DEFAULT_ONLY
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones an implicit startActivity reaches. A null or empty list means nothing can open the
        // intent.
        return !packageManager.queryIntentActivities(intent, flags)
            .isNullOrEmpty()
    }

    private fun canHandleUri(packageManager: PackageManager, actionUri: Uri): Boolean {
        return hasActivity(
            packageManager,
            Intent(ACTION_VIEW, actionUri)
        )
    }

    fun createShareIntent(text: String?): Intent {
        val intent = Intent(ACTION_SEND)
            .setType("text/*")
        if (!text.isNullOrEmpty()) {
            intent.putExtra(EXTRA_TEXT, text)
        }
        return intent
    }

    fun getOwnStoreIntent(context: Context) = getStoreIntent(context)

    fun getStoreIntent(context: Context, appPackageName: String = context.packageName): Intent? {
        val googlePlayAppUri = Uri.parse(
            "market://details?id=$appPackageName"
        )
        val googlePlayWebUri = Uri.parse(
            "https://play.google.com/store/apps/details?id=$appPackageName"
        )

        val packageManager = context.packageManager
        val canOpenAppUri = canHandleUri(packageManager, googlePlayAppUri)
        val canOpenWebUri = canHandleUri(packageManager, googlePlayWebUri)

        // The market URI is preferred when some app handles it, and the https URI is the fallback.
        // Null means neither resolves.
        return when {
            canOpenAppUri -> Intent(ACTION_VIEW, googlePlayAppUri)
            canOpenWebUri -> Intent(ACTION_VIEW, googlePlayWebUri)
            else -> null
        }
    }

    fun isPackageInstalled(context: Context?, packageName: String): Boolean {
        // A null context is reported as installed without any check.
        context ?: return true
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (exception: NameNotFoundException) {
            false
        }
    }

    fun getLaunchIntent(context: Context, packageName: String) = if (isPackageInstalled(context, packageName)) {
        context.packageManager.getLaunchIntentForPackage(packageName) // may return null
    } else {
        getStoreIntent(context, packageName)
    }
}

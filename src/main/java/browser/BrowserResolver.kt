/*
 * Lists installed browsers by resolving the shared https view intent and filtering the results.
 * Matches are narrowed to generic https browsers, reduced to unique package names, looked up for
 * version info and turned into BrowserDescriptor values. The sequence is lazy, so defaultBrowser
 * stops after the first match, in the order the package manager returned.
 */
package browser

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

internal class BrowserResolver(private val packageManager: PackageManager) {

    fun queryBrowsers(): Sequence<BrowserDescriptor> {
        val intent = CustomTabsSupport.getWebIntent()
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which HttpsBrowsableFilter reads.
        val flags = PackageManager.GET_RESOLVED_FILTER or PackageManager.MATCH_DEFAULT_ONLY
        return packageManager.queryIntentActivities(intent, flags).asSequence()
                .filter(HttpsBrowsableFilter)
                .map(PackageNameSelector)
                .distinct()
                .mapNotNull({ getPackageInfo(it) })
                .map(
                        transform = {
                            BrowserDescriptor(
                                    packageName = it.packageName,
                                    version = it.versionName ?: "",
                                    useCustomTab = CustomTabsSupport.isCustomTabsSupported(
                                            packageManager, it.packageName
                                    )
                            )
                        }
                )
    }

    fun defaultBrowser(): BrowserDescriptor? {
        return queryBrowsers().firstOrNull()
    }


    /**
     * Null when the package is not found, so that entry is skipped.
     */
    private fun getPackageInfo(packageName: String): PackageInfo? {
        try {
            return packageManager.getPackageInfo(packageName, /* flags = */ 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
    }

    private object PackageNameSelector : Function1<ResolveInfo, String> {
        override fun invoke(resolveInfo: ResolveInfo) = resolveInfo.activityInfo.packageName
    }

    private object HttpsBrowsableFilter : Function1<ResolveInfo, Boolean> {
        override fun invoke(resolveInfo: ResolveInfo): Boolean {
            // Accepts only filters with no authorities, so apps claiming specific hosts are
            // excluded, and with https among their schemes.
            return resolveInfo.filter.run {
                hasAction(Intent.ACTION_VIEW) &&
                        hasCategory(Intent.CATEGORY_BROWSABLE) &&
                        authoritiesIterator() == null &&
                        schemesIterator()?.asSequence()?.firstOrNull { it == "https" } != null
            }
        }
    }
}

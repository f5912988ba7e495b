/*
 * Configures the analytics SDK when Android creates this provider. It reads debug and tracking
 * flags from the manifest meta-data and sets logging from them. It then runs SdkInitializer, loads
 * an optional array resource of disabled events, initializes AnalyticsManager, and applies the
 * tracking flags to its instance. onCreate returns false whether or not a context was available.
 */
package com.valvilio.tech.mobile.analytics

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import analytics.AnalyticsManager
import analytics.AnalyticsConfig
import analytics.AnalyticsModule
import analytics.SdkInitializer

class AnalyticsInitContentProvider : ContentProvider() {
    /**
     * Instance logger whose debug output follows the same meta-data flag as the module-wide
     * setting.
     */
    private val logger = AnalyticsModule()

    private var initialized = false

    override fun onCreate(): Boolean {
        context?.let {
            val appMetaDataReader = AppMetaDataReader(it)
            // The debug flag is applied both module-wide and to this provider's own logger.
            AnalyticsModule.setEnabled(appMetaDataReader.isDebugLogEnabled)
            logger.setDebugEnabled(appMetaDataReader.isDebugLogEnabled)
            // SdkInitializer runs before AnalyticsManager is initialized below.
            SdkInitializer.instance.init(it)
            // getIdentifier looks up an array named RATDisabledEventsList in the app's own package
            // and returns 0 when no such resource exists.
            val disabledEventsIdentifier = it.resources.getIdentifier(
                DISABLED_EVENTS_LIST_RESOURCE,
                LIST_RESOURCE_DTYPE, it.packageName
            )
            // Without the resource, the disabled events list is left as it is.
            if (disabledEventsIdentifier != EMPTY_RESOURCE) {
                val disabledEvents = it.resources.getStringArray(disabledEventsIdentifier)
                // The whole list is replaced with the resource's entries.
                AnalyticsConfig.disabledEvents.set(disabledEvents.toList())
            }
            // Testing mode is on only when the app's package name matches the test app package
            // exactly.
            val testingMode = it.packageName == TEST_APP_PACKAGE_NAME

            if (!initialized) {
                AnalyticsManager.initialize(it, testingMode)
                logger.debug("Initialized")
            }

            // Safe calls mean that if no AnalyticsManager instance is set, none of these meta-data flags
            // are applied.
            AnalyticsManager.getInstanceOrNull()?.setTrackLocation(appMetaDataReader.isLocationEnabled)
            AnalyticsManager.getInstanceOrNull()?.setTrackPageViews(appMetaDataReader.isPageViewTrackingEnabled)
            AnalyticsManager.getInstanceOrNull()?.setShouldSetRatCookiesGlobally(
                appMetaDataReader.isRatCookiesGlobal)
            AnalyticsManager.getInstanceOrNull()?.setTrackWeb(appMetaDataReader.isWebTrackingEnabled)
        }
        // Checked separately because the let block above is skipped entirely when context is null.
        if (context == null) {
            logger.warn("Could not initialize: no app context found!")
        }
        return false
    }

    /**
     * The data methods are stubs: they return null or 0 and store nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null

    /**
     * A helper for reading the analytics meta-data of the app.
     */
    internal class AppMetaDataReader(context: Context) {

        /**
         * An app without meta-data gets an empty Bundle, so every getter falls back to its
         * default.
         */
        private val metaData: Bundle = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        ).metaData ?: Bundle()

        /**
         * Determines whether the location should be tracked or not.
         */
        val isLocationEnabled: Boolean
            get() = metaData.getBoolean(TRACK_LOCATION, true)

        /**
         * Determines whether the page view tracking is enabled.
         */
        val isPageViewTrackingEnabled: Boolean
            get() = metaData.getBoolean(TRACK_PAGE_VIEWS, true)

        /**
         * Debug logging stays off unless the app opts in through meta-data.
         */
        val isDebugLogEnabled: Boolean
            get() = metaData.getBoolean(TRACK_DEBUG_LOGS, false)

        /**
         * Web tracking also defaults to off, unlike location, page views and global cookies, which
         * default to on.
         */
        val isWebTrackingEnabled: Boolean
            get() = metaData.getBoolean(TRACK_WEB_VIEW, false)

        /**
         * Determine whether global rat cookies should be written to WebView
         */
        val isRatCookiesGlobal: Boolean
            get() = metaData.getBoolean(SET_RAT_COOKIE_GLOBALLY, true)
    }

    /**
     * Meta-data keys that apps put in their manifest to override the defaults above.
     */
    companion object {
        private const val TEST_APP_PACKAGE_NAME = "com.valvilio.tech.mobile.analytics.rat.test"

        private const val TRACK_LOCATION = "com.valvilio.tech.mobile.analytics.EnableLocation"
        private const val TRACK_PAGE_VIEWS = "com.valvilio.tech.mobile.analytics.EnablePageViewTracking"
        private const val TRACK_DEBUG_LOGS = "com.valvilio.tech.mobile.analytics.EnableDebugLog"
        private const val TRACK_WEB_VIEW = "com.valvilio.tech.mobile.analytics.EnableWebTracking"
        private const val SET_RAT_COOKIE_GLOBALLY = "com.valvilio.tech.mobile.analytics.SetRatCookiesGlobally"

        /**
         * Internal, so other code in the module can refer to the same resource name.
         */
        internal const val DISABLED_EVENTS_LIST_RESOURCE = "RATDisabledEventsList"
        private const val LIST_RESOURCE_DTYPE = "array"
        /**
         * Matches the 0 that getIdentifier returns when a resource is not found.
         */
        private const val EMPTY_RESOURCE = 0
    }
}

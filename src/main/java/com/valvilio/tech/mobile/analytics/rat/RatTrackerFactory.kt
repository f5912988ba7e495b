/*
 * Builds the RAT analytics tracker from the app's manifest meta-data and an optional JSON asset
 * that lists extra accounts. create reads AppMetadata, sets up logging, then resolves and stores
 * the endpoint. It then builds and validates the primary account, loads the extra accounts and
 * passes all of them to one tracker through RatEventTracker.RatConfig. Invalid ids and malformed
 * JSON end create with an IllegalArgumentException, while other asset failures only drop the extra
 * accounts. RatAccount equality covers just the two ids, which drives both deduplication and the
 * exclusion of the primary account.
 */
package com.valvilio.tech.mobile.analytics.rat

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import analytics.AnalyticsManager
import analytics.AnalyticsException
import analytics.AnalyticsFactory
import analytics.BaseTracker
import analytics.CookieSource
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import prefs.SharedPrefsWriter
import rat.events.RatLogger
import rat.events.RatEventTracker
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName

/**
 * Factory which creates the RAT analytics tracker as a [CookieSource].
 */
class RatTrackerFactory : AnalyticsFactory {

    /**
     * The logging switch of this instance logger follows the same manifest flag as the static
     * RatLogger debug setting applied in create.
     */
    private val logger = RatLogger()

    /**
     * The primary account is validated before the asset is read, so a bad manifest id throws
     * before any extra accounts are loaded.
     */
    override fun create(context: Context): CookieSource {
        val metadata = AppMetadata(context)
        RatLogger.setDebug(metadata.isDebugLogEnabled)
        logger.setLoggingEnabled(metadata.isDebugLogEnabled)
        // Only ERROR and above pass through this logger, even when debug logging is enabled.
        logger.setMinLogLevel(Log.ERROR)

        // Passing false means an empty manifest endpoint never throws here and falls back to the
        // given production URL.
        val ratEndpoint = resolveEndpoint(metadata, false, "https://analytics-endpoint.example/")
        // The name is scoped by package, e.g. com.example.app.rat.endpoint for package
        // com.example.app.
        SharedPrefsWriter.putString(context, "${context.packageName}.rat.endpoint", "default_endpoint", ratEndpoint)

        // Create primary RAT account
        val primaryAccount = buildPrimaryAccount(metadata)

        // Load duplicate RAT accounts config file
        val duplicateAccounts = loadOtherAccounts(context, primaryAccount)

        // Create a single tracker for all accounts
        val config = RatEventTracker.RatConfig(ratEndpoint, primaryAccount, duplicateAccounts)

        // Enhancement of RAT Analytics Tracker
        val tracker = BaseTracker.create(context, config)
        // Manifest defaults apply when a key is absent: advertising id tracking is on and MNO
        // parameter tracking is off.
        tracker.setTrackAdvertisingId(metadata.isTrackAdvertisingId)
        tracker.setTrackMnoParams(metadata.isTrackMnoParams)
        return tracker
    }

    /**
     * Returns the asset's accounts minus the primary one, and throws if any listed account has an
     * id that is not positive.
     */
    fun loadOtherAccounts(context: Context, primaryAccount: RatAccount): MutableList<RatAccount> {
        return try {
            // Load duplicate RAT accounts config file
            val configJson = context.assets.open(configFileName).bufferedReader().use { it.readText() }

            // Parse JSON config
            val analyticsConfig = Gson().fromJson<RatAnalyticsConfig>(
                configJson,
                ConfigTypeToken().type
            ) ?: RatAnalyticsConfig()

            // Transform to list while excluding the primary account and removing duplicated same account config
            analyticsConfig.ratDuplicateAccounts.toSet().filterNot { ratAccount ->
                validateIds(ratAccount.accountId, ratAccount.applicationId,
                    "Duplicate events across multiple RAT Accounts")
                // The lambda's last expression is the filter test, so validation runs on every
                // distinct account, even one equal to the primary, and the primary is then
                // dropped. toSet keeps only the first of entries sharing both ids, e.g. two
                // entries with ids 5 and 7 become one that carries the first entry's
                // nonDuplicatedEvents.
                ratAccount == primaryAccount
            }.toMutableList()
        } catch (e: Exception) {
            // Malformed JSON and invalid ids surface as IllegalArgumentException, so
            // misconfiguration makes create fail. Any other failure, such as a missing asset, is
            // reported to the SDK's error handler when one is set, and yields no extra accounts.
            when (e) {
                is JsonSyntaxException -> throw IllegalArgumentException(
                    "Malformed JSON element.\n" + "See the required JSON format in " +
                            "`Duplicate events across multiple RAT Accounts` section in $documentUrl",
                    e)
                is IllegalArgumentException -> throw e
                else -> AnalyticsManager.getErrorHandler()?.invoke(
                    AnalyticsException("Load RAT Analytics config file failed.", e))
            }
            // Reached only from the else branch, after the error handler, if one is set, has been
            // called.
            mutableListOf()
        }
    }

    /**
     * A non-empty manifest endpoint is always returned as is; when it is empty, isPublic true
     * throws and false returns prodUrl.
     */
    fun resolveEndpoint(
        manifest: AppMetadata,
        isPublic: Boolean,
        prodUrl: String
    ): String {
        val mfAnalyticsRatEndpoint = manifest.endpoint
        return when {
            mfAnalyticsRatEndpoint.isEmpty() -> {
                require(!isPublic) { "RAT endpoint is required and was not set in build config." }
                prodUrl
            }
            else -> mfAnalyticsRatEndpoint
        }
    }

    fun buildPrimaryAccount(
        manifest: AppMetadata
    ) : RatAccount {
        val accountId = manifest.accountId
        val applicationId = manifest.applicationId
        validateIds(accountId, applicationId, "Requirements")
        return RatAccount(accountId, applicationId)
    }

    /**
     * Both ids must be positive, so 0, which AppMetadata returns for a missing key, fails; section
     * only changes the error message.
     */
    private fun validateIds(accountId: Int, applicationId: Int, section: String) {
        require(accountId > 0) {
            "Invalid, non-positive RAT account ID value $accountId \uD83D\uDE22\n" +
                    "See $section section in $documentUrl"
        }
        require(applicationId > 0) {
            "Invalid, non-positive RAT application ID value $applicationId \uD83D\uDE22\n" +
                    "See $section section in  $documentUrl"
        }
    }

    /**
     * Reads the analytics settings from the application manifest meta-data.
     */
    class AppMetadata(context: Context) {
        /**
         * Read once at construction; each getter below queries this Bundle on every access, with a
         * default for missing keys.
         */
        private val metadata = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val accountId: Int get() = metadata.getInt(accountIdKey, 0)
        val applicationId: Int get() = metadata.getInt(applicationIdKey, 0)
        val isDebugLogEnabled: Boolean get() = metadata.getBoolean(debugLogEnabled, false)
        val endpoint: String get() = metadata.getString(endpointKey, "")
        val isTrackAdvertisingId: Boolean get() = metadata.getBoolean(advertisingIdTracking, true)
        val isTrackMnoParams: Boolean get() = metadata.getBoolean(mnoParamsTracking, false)
    }

    companion object {
        private const val accountIdKey = "com.valvilio.tech.mobile.analytics.RATAccountId"
        private const val applicationIdKey = "com.valvilio.tech.mobile.analytics.RATApplicationId"
        private const val debugLogEnabled = "com.valvilio.tech.mobile.analytics.EnableDebugLog"
        private const val endpointKey = "com.valvilio.tech.mobile.analytics.RATEndpoint"
        private const val advertisingIdTracking = "com.valvilio.tech.mobile.analytics.TrackAdvertisingId"
        private const val mnoParamsTracking = "com.valvilio.tech.mobile.analytics.TrackMnoParams"

        private const val documentUrl = "https://docs.example/android-analytics/"

        /**
         * Asset file holding the duplicate RAT accounts config, e.g.
         *
         * ```
         * {
         *  "ratDuplicateAccounts":[
         *      {
         *       "ratAccountIdentifier": <account id>,
         *       "ratAppIdentifier": <application id>,
         *       "ratNonDuplicatedEventsList": ["event_000", "event_001", "event_002"]
         *      },
         *      {
         *       "ratAccountIdentifier": <account id>,
         *       "ratAppIdentifier": <application id>,
         *       "ratNonDuplicatedEventsList": []
         *      }
         *  ]
         * }
         * ```
         *
         * The RAT account and application identifiers are integers.
         */
        private const val configFileName = "rakuten-analytics.json"
    }

    // Duplicate RAT accounts config
    data class RatAnalyticsConfig(
        @SerializedName("ratDuplicateAccounts") val ratDuplicateAccounts: List<RatAccount> = emptyList()
    )

    /**
     * Parsed from the JSON asset by Gson, and also built directly for the primary account with an
     * empty event set.
     */
    data class RatAccount(
        @SerializedName("ratAccountIdentifier") val accountId: Int,
        @SerializedName("ratAppIdentifier") val applicationId: Int,
        @SerializedName("ratNonDuplicatedEventsList") val nonDuplicatedEvents: MutableSet<String> = mutableSetOf()
    ) {

        /**
         * Equality ignores nonDuplicatedEvents, so two entries with the same ids but different
         * event lists count as the same account.
         */
        override fun equals(other: Any?): Boolean =
            other is RatAccount && accountId == other.accountId && applicationId == other.applicationId

        override fun hashCode(): Int {
            // Consistent with equals; e.g. accountId 1 and applicationId 2 give 31 + 2 = 33.
            return 31 * accountId + applicationId
        }
    }

    /**
     * The subclass captures RatAnalyticsConfig as the target type for fromJson.
     */
    private class ConfigTypeToken : TypeToken<RatAnalyticsConfig>()
}

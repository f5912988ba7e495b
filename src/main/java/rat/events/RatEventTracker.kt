/*
 * Turns analytics events into JSON payloads and hands them to an event delivery. Payloads are held
 * back until a cookie fetch, started at construction, has ended. track sends each event once for
 * the primary account, then once more for each duplicate account that an event filter or that
 * account's excluded event names allow. sendEvent fills a map with event-specific fields, mostly
 * under "cp", then adds metadata, device and optional cellular fields. It serializes the map with
 * Gson and either queues or sends the result. The pending list's lock and the buffering flag are
 * shared by sendEvent and the flush that runs when the fetch ends, so each payload is either
 * flushed from the queue or sent directly, never both.
 */
package rat.events

import android.content.Context
import analytics.AnalyticsManager
import analytics.AnalyticsEvent
import analytics.AnalyticsException
import analytics.BaseTracker
import analytics.CookieFetcher
import analytics.DeepLinkRef
import analytics.EventDeliveryBase
import analytics.EventMetaData
import analytics.JsonObjectSerializer
import analytics.SourceVersionBase
import com.valvilio.tech.mobile.analytics.rat.RatTrackerFactory.RatAccount
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * The default isTest is false, so the queue starts empty unless the caller opts in.
 */
internal class RatEventTracker(
    config: RatConfig,
    eventDelivery: EventDeliveryBase,
    private val device: DeviceInfo,
    private val staticInfo: StaticInfo,
    private val rpCookieFetcher: CookieFetcher,
    private val cellular: CellularInfo,
    isTest: Boolean = false
) : BaseTracker(eventDelivery) {

    private val url = config.url
    private val primaryAccount = config.primaryAccount
    private val duplicateAccounts = config.duplicateAccounts
    private val jsonMapper: Gson =
        GsonBuilder().registerTypeAdapter(JSONObject::class.java, JsonObjectSerializer()).disableHtmlEscaping().create()

    /**
     * Holds the "pgn" of the last page visit that had no deep link. The next such visit reports it
     * as "ref".
     */
    private val lastPageName: AtomicReference<String?> = AtomicReference()
    /**
     * Holds serialized payloads while bufferingFlag is true. Every read and write goes through
     * synchronized(pendingEvents) together with the flag, so the flush and sendEvent cannot
     * interleave.
     */
    val pendingEvents: MutableCollection<String> = Collections.synchronizedList(ArrayList<String>(10))
    private val bufferingFlag = AtomicBoolean(false)
    /**
     * Defaults to on. setTrackAdvertisingId changes it for later sendEvent calls.
     */
    private var trackAdvertisingId = true
    /**
     * Defaults to off. When on, sendEvent adds the "mno" block.
     */
    private var trackMnoParams = false

    companion object {
        /**
         * When set, it decides per event name and duplicate account id whether track also sends to
         * that account. It replaces the nonDuplicatedEvents check.
         */
        private var eventFilter: ((String, Int) -> Boolean)? = null

        private val noDelay = object : SourceVersionBase() {
            override fun getDelaySeconds() = 0
        }
        private val logger = RatLogger()

        /**
         * Always the provider whose delay is 0. It is handed to the delivery once the cookie
         * fetch ends either way.
         */
        val immediateDelivery: SourceVersionBase
            get() = noDelay
    }

    /**
     * Builds the device, static, cookie and cellular collaborators from the context. The cookie
     * fetcher targets the same url as the config.
     */
    constructor(
        context: Context,
        config: RatConfig,
        eventDelivery: EventDeliveryBase
    ) : this(config, eventDelivery, DeviceInfo(context), StaticInfo.create(context), CookieFetcher.create(context, config.url), CellularInfo(context))

    init {
        // In test mode a "test" entry is queued and delivered first when the cookie fetch
        // ends.
        if (isTest) pendingEvents.add("test")
        // Events are buffered until the cookie fetch has finished
        bufferingFlag.set(true)

        // Run when the cookie fetch succeeds and when it fails alike.
        val flushPending: (Any?) -> Unit = {
            synchronized(pendingEvents) {
                // The flag is cleared inside the lock, before the queue is drained. A sendEvent
                // that is waiting on the lock then sees false and sends directly, so its payload
                // cannot be added after the drain and left behind.
                bufferingFlag.set(false)
                eventDelivery.deliveryStrategy = immediateDelivery

                try {
                    // Payloads go out in insertion order. In test mode that means "test" first. If
                    // one send throws, the rest of this pass is skipped.
                    pendingEvents.forEach(eventDelivery::send)
                } catch (th: Exception) {
                    logger.error(
                        th,
                        "\uD83D\uDCA5 %d pending events were dropped from processing. This should not happen, please report it to the analytics SDK team https://wiki.example/confluence/x/Aw_JqQ",
                        pendingEvents.size
                    )

                    // Reports the drop to the registered error handler, if any, in addition to the
                    // log entry.
                    AnalyticsManager.getErrorHandler()?.invoke(
                        AnalyticsException(
                            "${pendingEvents.size} pending events were dropped from processing",
                            th
                        )
                    )
                }
                // The queue is cleared whether or not the sends succeeded, so dropped payloads are
                // not retried.
                pendingEvents.clear()
            }
        }
        // The same lambda is passed as both the success and the failure callback. Buffering
        // therefore ends whatever the fetch outcome, and the callback's argument is ignored.
        rpCookieFetcher.fetch(flushPending, flushPending)
    }

    /**
     * Compares by value. Two configs with the same url, primary account and duplicate account list
     * are equal and hash alike.
     */
    class RatConfig(
        val url: String,
        val primaryAccount: RatAccount,
        val duplicateAccounts: List<RatAccount>
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RatConfig) return false

            if (url != other.url) return false
            if (primaryAccount != other.primaryAccount) return false
            return if (duplicateAccounts != other.duplicateAccounts) false else true
        }

        override fun hashCode(): Int {
            return (url.hashCode() * 31 + primaryAccount.hashCode()) * 31 + duplicateAccounts.hashCode()
        }

        override fun toString(): String {
            return "RatConfig(url=$url, primaryAccount=$primaryAccount, duplicateAccounts=$duplicateAccounts)"
        }
    }

    /**
     * Uses only the first two names in params. It sets "cp" to a map of both values only when both
     * are present and non-empty, otherwise "cp" is left unset. For example, deviceId "d1" with an
     * empty pnpClientId yields no "cp".
     */
    private fun putCampaignPair(
        params: List<String>,
        event: AnalyticsEvent,
        jsonMap: HashMap<String, Any?>
    ) {
        if (hasEventParam(event, params[0]) && hasEventParam(event, params[1])) {
            val campaignPairMap = HashMap<String, Any?>().apply {
                put(params[0], event.parameters[params[0]])
                put(params[1], event.parameters[params[1]])
            }
            jsonMap["cp"] = campaignPairMap
        }
    }

    /**
     * Writes eleven fields into map, each key prefixed. With prefix "sim1" the keys run from
     * "sim1_mcc" to "sim1_sinr".
     */
    private fun putCellData(
        map: HashMap<String, Any?>,
        prefix: String,
        cellData: CellInfo
    ) {
        map["${prefix}_mcc"] = cellData.mcc
        map["${prefix}_mnc"] = cellData.mnc
        map["${prefix}_pcell_id"] = cellData.pcellId
        map["${prefix}_cell_id"] = cellData.cellId
        map["${prefix}_loc_id"] = cellData.locId
        map["${prefix}_cgi"] = cellData.cgi
        map["${prefix}_signal_pow"] = cellData.signalPow
        map["${prefix}_signal_qual"] = cellData.signalQual
        map["${prefix}_ecno"] = cellData.ecno
        map["${prefix}_rssi"] = cellData.rssi
        map["${prefix}_sinr"] = cellData.sinr
    }

    /**
     * The advertising id is passed as null when tracking is off. android_id and guid are always
     * taken from staticInfo.
     */
    private fun buildDeviceIds(advertisingId: String?): Map<String, String?> {
        return hashMapOf<String, String?>().apply {
            put("advertising_id", advertisingId)
            put("android_id", staticInfo.androidId)
            put("guid", staticInfo.guid)
        }
    }

    /**
     * Reports whether map holds a usable integer under key. Int and Long values are kept as they
     * are. A String is replaced by its parsed Int, so "123" becomes 123 and the result is true.
     * "12a" reports to the error handler, logs a warning and returns false, as does any other
     * type. A missing or null value returns false silently.
     */
    private fun coerceIntValue(jsonMap: MutableMap<String, Any?>, key: String): Boolean {
        val value = jsonMap[key] ?: return false
        return when (value) {
            is Int -> true
            is Long -> true
            is String -> {
                try {
                    jsonMap[key] = value.toInt()
                    true
                } catch (e: NumberFormatException) {
                    AnalyticsManager.getErrorHandler()?.invoke(
                        AnalyticsException(
                            "Values set for $key is an invalid number format",
                            e
                        )
                    )
                    logger.warn("The key \"$key\" was set to an invalid value of \"$value\". It must be a value which can be converted to an integer.")
                    false
                }
            }
            else -> {
                logger.warn("The value for key \"$key\" is an invalid type. It must be an integer, long,or a String which can be converted to an integer.")
                false
            }
        }
    }

    private fun hasEventParam(event: AnalyticsEvent, eventParam: String): Boolean {
        // A parameter counts as present when its key exists and its string form is non-empty. ""
        // fails, while 0 passes as "0".
        return event.parameters.containsKey(eventParam) && event.parameters[eventParam].toString().isNotEmpty()
    }

    @Suppress("ComplexCondition", "ComplexMethod", "LongMethod", "LongParameterList")
    private fun sendEvent(
        event: AnalyticsEvent,
        metaData: EventMetaData,
        ratAccount: RatAccount,
        shouldDuplicate: Boolean = false
    ): Boolean {
        // Returns false when the event is rejected or its payload cannot be built or handed off.
        // Otherwise it returns true once the payload is queued or sent. Event-specific keys are
        // written first. Shared keys written later overwrite them, except "userid" and "easyid",
        // which are only filled when absent, and "acc"/"aid", which are kept when they coerce to
        // an integer.
        val map = hashMapOf<String, Any?>()
        val currentDate = Date()

        map["etype"] = event.name
        var deepLinkEvent: String? = null

        var deepLinkRef: DeepLinkRef? = null

        when (event.name) {
            "_rem_visit" -> {
                map["etype"] = "pv"
                // A "ref_model" parameter marks the visit as coming from an external deep link.
                // Its absence means an in-app page view.
                deepLinkRef = event.parameters["ref_model"] as DeepLinkRef?
                if (deepLinkRef == null) {
                    // get current page
                    var pgn = event.parameters["page_id"] as String?
                    val currentActivity = metaData.activity
                    // An explicit "page_id" wins. Only without it is the current activity's class
                    // name used as the page name.
                    if (pgn == null && currentActivity != null) {
                        pgn = currentActivity.javaClass.name
                    }
                    map["pgn"] = pgn
                    val ref = lastPageName.get()
                    if (ref != null) {
                        map["ref"] = ref
                    }
                    // The stored name is updated after "ref" is read, so the first visit has no
                    // "ref" and each later visit points at the one before.
                    lastPageName.set(pgn)
                    // fill some info to cp property
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["ref_type"] = metaData.refType
                    if (currentActivity != null && currentActivity.title != null) {
                        campaignPairMap["title"] = currentActivity.title
                    }
                    map["cp"] = campaignPairMap
                } else {
                    // external deep link
                    map["ref"] = deepLinkRef.ref
                    // construct cp
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["ref_type"] = "external"
                    if (deepLinkRef.link.isNotEmpty()) {
                        campaignPairMap["ref_link"] = deepLinkRef.link
                    }
                    if (deepLinkRef.component.isNotEmpty()) {
                        campaignPairMap["ref_comp"] = deepLinkRef.component
                    }

                    val extras = deepLinkRef.extras
                    if (extras != null) {
                        // Extras are added last, so a key such as "ref_type" inside them overrides
                        // the values set just above.
                        campaignPairMap.putAll(extras)
                    }
                    map["cp"] = campaignPairMap
                }
            }
            "_rem_init_launch", "_rem_end_session",
            "_rem_discover_discoverpreview_visit",
            "_rem_discover_discoverpage_visit",
            "_rem_discover_discoverpreview_showmore" -> {
                // Do nothing, just with ts1 and ltm.
            }

            "_rem_install" -> {
                val campaignPairMap = hashMapOf<String, Any?>() // "cp"
                campaignPairMap["app_info"] = staticInfo.appInfo
                map["cp"] = campaignPairMap
                // "rsdks" goes at the top level, outside "cp".
                map["rsdks"] = staticInfo.rsdks
            }
            "_rem_push_auto_unregister" -> putCampaignPair(
                listOf("deviceId", "pnpClientId"), event, map
            )
            "_rem_push_auto_register" -> putCampaignPair(
                listOf("deviceId", "pnpClientId"), event, map
            )
            "_rem_push_received" -> {
                if (hasEventParam(event, "tracking_id")) {
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["push_notify_value"] = event.parameters["tracking_id"]
                    if (event.parameters.containsKey("push_request_id")) {
                        campaignPairMap["push_request_id"] = event.parameters["push_request_id"]
                    }
                    map["cp"] = campaignPairMap
                }
            }
            "_rem_push_notify" -> {
                // Unlike "_rem_push_received", only the tracking id is copied. Without one, the
                // event is still sent, just without "cp".
                if (hasEventParam(event, "tracking_id")) {
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["push_notify_value"] = event.parameters["tracking_id"]
                    map["cp"] = campaignPairMap
                }
            }
            "_rem_push_cv" -> {
                // This is the only named event that is rejected when parameters are missing. Both
                // must be present and non-empty.
                if (hasEventParam(event, "push_request_id") && hasEventParam(event, "push_cv_action")) {
                    val campaignPairMap = hashMapOf<String, Any?>()

                    campaignPairMap["push_request_id"] = event.parameters["push_request_id"]
                    campaignPairMap["push_cv_action"] = event.parameters["push_cv_action"]

                    map["cp"] = campaignPairMap
                } else {
                    // PUSH_CV event will not send to server due to the required params are not sent
                    return false
                }
            }
            "_rem_update" -> {
                val campaignPairMap = hashMapOf<String, Any?>() // "cp"
                campaignPairMap["previous_version"] = metaData.previousVersion
                campaignPairMap["launches_since_last_upgrade"] = metaData.launchesSinceLastUpgrade
                // Day counts come from DateUtils.daysSince, measured against the single
                // currentDate taken at the start of this call.
                campaignPairMap["days_since_last_upgrade"] = DateUtils.daysSince(
                    metaData.lastUpgradeDate, currentDate
                )
                map["cp"] = campaignPairMap
            }

            "_rem_launch" -> {
                val campaignPairMap = hashMapOf<String, Any?>() // "cp"
                campaignPairMap["days_since_first_use"] = DateUtils.daysSince(
                    metaData.firstUseDate, currentDate
                )
                campaignPairMap["days_since_last_use"] = DateUtils.daysSince(
                    metaData.lastUseDate, currentDate
                )
                map["cp"] = campaignPairMap
            }
            "_rem_login" -> {
                if (metaData.loginMethod != null) {
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["login_method"] = metaData.loginMethod.toString()
                    map["cp"] = campaignPairMap
                }
            }
            "_rem_logout" -> {
                if (metaData.logoutMethod != null) {
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["logout_method"] = metaData.logoutMethod.toString()
                    map["cp"] = campaignPairMap
                }
            }

            "_rem_discover_discoverpage_redirect", "_rem_discover_discoverpreview_redirect" -> {
                // "cp" is always set here, possibly as an empty map when neither parameter exists.
                val campaignPairMap = hashMapOf<String, Any?>()

                if (event.parameters.containsKey("prApp")) {
                    campaignPairMap["prApp"] = event.parameters["prApp"]
                }
                if (event.parameters.containsKey("prStoreUrl")) {
                    campaignPairMap["prStoreUrl"] = event.parameters["prStoreUrl"]
                }

                map["cp"] = campaignPairMap
            }

            "_rem_discover_discoverpreview_tap", "_rem_discover_discoverpage_tap" -> {
                if (event.parameters.containsKey("prApp")) {
                    val campaignPairMap = hashMapOf<String, Any?>()
                    campaignPairMap["prApp"] = event.parameters["prApp"]
                    map["cp"] = campaignPairMap
                }
            }

            "_rem_iam_impressions" -> {
                val campaignPairMap = hashMapOf<String, Any?>() // "cp"
                campaignPairMap["impressions"] = event.parameters["impressions"]
                campaignPairMap["campaign_id"] = event.parameters["campaign_id"]
                campaignPairMap["subscription_id"] = event.parameters["subscription_id"]
                map["cp"] = campaignPairMap
            }

            else -> {
                // "rat."-prefixed events become raw payloads. For example, "rat.click" gets etype
                // "click", and every parameter is copied to the top level, where it can supply
                // "acc", "aid", "userid" or "easyid".
                if (event.name.startsWith("rat.")) {
                    map.remove("etype")
                    map["etype"] = event.name.replace("rat.", "")
                    map.putAll(event.parameters)
                } else if (event.name[0] == '_') {
                    // non-control fixed set of events should be pushed in cp field
                    if (event.parameters.isNotEmpty()) {
                        // The parameters map itself is stored as "cp", not a copy. With no
                        // parameters, "cp" is left out.
                        map["cp"] = event.parameters
                    }
                } else {
                    // Names that match no case, lack the "rat." prefix and do not start with '_'
                    // are not tracked.
                    return false
                }
            }
        }

        // The shared formatter is locked so that concurrent sendEvent calls do not format through
        // it at the same time.
        synchronized(staticInfo.dateFormat) {
            map["ltm"] = staticInfo.dateFormat.format(metaData.timestamp)
        }
        map["cks"] = metaData.cookieSession
        map["ckp"] = metaData.cookiePage
        map["gas"] = metaData.gas

        map["app_ver"] = metaData.appVersion
        // When advertising-id tracking is off, the id is left out of both deviceid_list and "cka".
        map["deviceid_list"] = buildDeviceIds(if (trackAdvertisingId) metaData.advertisingId else null)
        map["ua"] = "${staticInfo.appName}/${metaData.appVersion}"

        metaData.location?.let {
            val location = hashMapOf<String, Any?>()
            location["long"] = it.longitude
            location["lat"] = it.latitude
            location["speed"] = it.speed
            location["accu"] = it.accuracy
            location["altitude"] = it.altitude
            location["tms"] = it.time
            map["loc"] = location
        }

        if (trackAdvertisingId) {
            // "cka" is omitted when disabled, as is the advertising id in deviceid_list above.
            map["cka"] = metaData.advertisingId
        }
        if (metaData.userId != null && map["userid"] == null) {
            map["userid"] = metaData.userId
        }
        // The value -1.0 is turned into an empty string. Any other level is sent as its string
        // form, for example 0.85 becomes "0.85".
        map["mbat"] = device.batteryLevel.let { if (it == -1.0) "" else it.toString() }
        map["tzo"] = device.timeZoneOffset
        map["res"] = device.resolution
        map["mos"] = device.osVersion
        map["mori"] = device.orientation
        map["dln"] = device.language
        map["model"] = device.model
        map["powerstatus"] = if (device.isPowerConnected) 1 else 0
        map["online"] = device.online
        map["mcn"] = device.carrierName
        map["mcnd"] = device.carrierNameDisplay
        // As with battery level, -1 becomes an empty string, while other codes are sent as
        // numbers.
        map["mnetw"] = device.networkType.let { if (it == -1) "" else it }
        map["mnetwd"] = device.networkTypeDetail.let { if (it == -1) "" else it }
        // Converts milliseconds to whole seconds by integer division, so 12345 becomes 12.
        map["ts1"] = event.timestamp / 1000
        map["app_name"] = staticInfo.appName
        map["ver"] = "9.1.0"
        // Without a valid "acc" or "aid" in the payload, the tracker account's values are used
        if (coerceIntValue(map, "acc").not()) {
            map["acc"] = ratAccount.accountId
        }
        if (coerceIntValue(map, "aid").not()) {
            map["aid"] = ratAccount.applicationId
        }
        // An "easyid" already in the payload is not overwritten.
        if (metaData.easyId.isNullOrEmpty().not() && map["easyid"] == null) {
            map["easyid"] = metaData.easyId
        }

        if (trackMnoParams) {
            // "mno" field
            val mno = hashMapOf<String, Any?>()
            mno["device_mbat_volt"] = device.batteryVolt
            mno["device_mbat_temp"] = device.batteryTemp
            mno["device_baseband"] = device.baseband
            val cellInfos = cellular.cellInfos
            // At most two cell entries are reported, as sim1 and sim2. Extra entries are ignored,
            // and a missing entry simply adds no keys.
            cellInfos.getOrNull(0)?.let { // sim1
                putCellData(mno, "sim1", it)
            }
            cellInfos.getOrNull(1)?.let { // sim2
                putCellData(mno, "sim2", it)
            }
            device.wifiInfo?.let { // WiFi
                mno["wifi_ssid"] = it.getSsid()
                mno["wifi_rssi"] = it.getRssi()
                mno["wifi_standard"] = it.getStandardName()
            }

            map["mno"] = mno
        }

        try {
            // The main payload is serialized before the map is changed for the deep-link copy, so
            // it keeps its own etype, acc and aid.
            val eventJson = jsonMapper.toJson(map)
            // shouldDuplicate is true only for the primary-account call from track, so a deep-link
            // visit yields one extra "deeplink" payload, not one per duplicate account.
            if (deepLinkRef != null && shouldDuplicate) {
                // duplicate visit for deep link.
                // change etype
                map["etype"] = "deeplink"
                // change acc aid
                map["acc"] = deepLinkRef.accountId
                map["aid"] = deepLinkRef.applicationId
                deepLinkEvent = jsonMapper.toJson(map)
            }

            // The flag is read under the same lock the flush uses. Both payloads of a deep-link
            // visit are therefore queued together or sent together.
            synchronized(pendingEvents) {
                if (bufferingFlag.get()) {
                    pendingEvents += eventJson
                    if (deepLinkEvent != null) {
                        pendingEvents += deepLinkEvent
                    }
                } else {
                    eventDelivery.send(eventJson)
                    if (deepLinkEvent != null) {
                        eventDelivery.send(deepLinkEvent)
                    }
                }
            }
        } catch (e: Exception) {
            AnalyticsManager.getErrorHandler()?.invoke(
                AnalyticsException(
                    "The ${event.name} event is discarded due to unexpected payload " + "creation issue.",
                    e
                )
            )
            logger.error(
                e,
                "The ${event.name} event is discarded due to unexpected payload creation issue."
            )
            return false
        }
        return true
    }

    @Suppress("UnsafeCast")
    override fun track(event: AnalyticsEvent, metaData: EventMetaData): Boolean {

        // The primary account is always sent first and is the only call that may add a deep-link
        // copy.
        var result = sendEvent(event, metaData, primaryAccount, true)
        if (eventFilter != null) {
            @Suppress("UnsafeCallOnNullableType")
            for (duplicateAccount in duplicateAccounts) {
                if (eventFilter?.invoke(event.name, duplicateAccount.accountId) == true) {
                    // sendEvent is evaluated before the &&, so every eligible account is still
                    // sent even after an earlier failure. The result is true only if all sends
                    // succeeded. For example, primary true and one duplicate false gives false.
                    result = sendEvent(event, metaData, duplicateAccount) && result
                }
            }
        } else {
            for (duplicateAccount in duplicateAccounts) {
                // Without a filter, an account receives the event unless its name is listed in
                // that account's nonDuplicatedEvents.
                if (duplicateAccount.nonDuplicatedEvents.contains(event.name).not()) {
                    result = sendEvent(event, metaData, duplicateAccount) && result
                }
            }
        }
        return result
    }

    override fun setTrackAdvertisingId(trackAdvertisingIdentifier: Boolean) {
        // Affects only events built after this call. Payloads already queued keep what they were
        // built with.
        trackAdvertisingId = trackAdvertisingIdentifier
    }

    override fun setTrackMnoParams(trackMnoParams: Boolean) {
        this.trackMnoParams = trackMnoParams
    }
}

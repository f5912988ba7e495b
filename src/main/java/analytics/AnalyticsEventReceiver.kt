/*
 * Turns local broadcasts about user login state, push notifications and discover screens into
 * tracked AnalyticsEvent calls, and keeps login state in the shared LocalCache. register
 * subscribes this one receiver to twelve actions through FactoryLoader, and onReceive branches on
 * the action. User actions write to the cache through one editor per broadcast, and login and
 * logout also track an event. Push actions derive a tracking id with extractTrackingId and drop
 * the broadcast when none is found. Discover actions copy optional string extras into event
 * properties.
 */
package analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.HashMap
import hashing.Hasher

@Deprecated("Support for LocalBroadcastManager will be removed. Apps should use " +
        "{@link Event} instead")
internal class AnalyticsEventReceiver(private val cache: LocalCache) : BroadcastReceiver() {
    private val logger = AnalyticsModule()

    /**
     * True only when the extra exists and holds a non-empty string, so a present but null or empty
     * value never reaches the push_request_id property.
     */
    private fun hasPushRequestId(intent: Intent): Boolean {
        return intent.hasExtra("push_request_id") && !intent.getStringExtra("push_request_id")
            .isNullOrEmpty()
    }

    /**
     * Picks the first id source in the order rid, notification_id, message, title, and prefixes it
     * by kind. For example, an intent carrying both rid "42" and a message gives "rid:42". rid and
     * notification_id are used as soon as the key exists, so a key with a null value still
     * produces "rid:null" or "nid:null". Message and title text are hashed with Hasher.md5 and
     * both get the "msg:" prefix.
     */
    private fun extractTrackingId(intent: Intent): String? {
        val trackingId: String?
        when {
            intent.hasExtra("rid") ->
                trackingId = "rid:${intent.getStringExtra("rid")}"
            intent.hasExtra("notification_id") ->
                trackingId = "nid:${intent.getStringExtra("notification_id")}"
            // Once the message key exists, the title is never consulted. A null message value
            // yields null here, and both push branches then drop the broadcast.
            intent.hasExtra("message") -> {
                trackingId = when (val hash =
                    intent.getStringExtra("message")?.let { Hasher.md5(it) }) {
                    null -> null
                    else -> "msg:$hash"
                }
            }
            else -> {
                trackingId = when (val hash =
                    intent.getStringExtra("title")?.let { Hasher.md5(it) }) {
                    null -> null
                    else -> "msg:$hash"
                }
            }
        }
        return trackingId
    }

    companion object

    /**
     * The same instance is registered for every action below. onReceive has a branch for each one,
     * and any other action falls through its when without effect.
     */
    fun register(ctx: Context) {
        val localAnalyticsFilter = IntentFilter()
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.user.login")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.user.easyid")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.user.logout")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.push.notify")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.push.received")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.visitpreview")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.redirectpreview")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.showmorepreview")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.tappreview")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.visitpage")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.redirectpage")
        localAnalyticsFilter.addAction("com.valvilio.esd.sdk.events.discover.tappage")
        FactoryLoader.registerLocalReceiver(ctx, this, localAnalyticsFilter)
    }

    /**
     * context is not used. Each branch builds its own properties and tracks at most one event.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            "com.valvilio.esd.sdk.events.user.login" -> {
                // The login method may be null, which SharedPreferences treats as removing that
                // key, so getLoginMethod then returns null.
                cache.edit()
                    .setLoggedIn(true)
                    .setLoginMethod(intent.getStringExtra("loginMethod"))
                    .apply()
                AnalyticsEvent("_rem_login", null).track()
            }
            "com.valvilio.esd.sdk.events.user.logout" -> {
                // Logout stages the flag, the method keys, the broadcasted user id and the easy id
                // in one editor, so a single apply writes them together.
                cache.edit()
                    .setLoggedIn(false)
                    .setLoginMethod(null)
                    .setLogoutMethod(intent.getStringExtra("logoutMethod"))
                    .setBroadcastedUserId(null)
                    .setEasyId(null)
                    .apply()
                AnalyticsEvent("_rem_logout", null).track()
            }
            "com.valvilio.esd.sdk.events.user.easyid" -> {
                // Stores the broadcast value as the broadcasted user id, which getUserId falls
                // back to, and clears the easy id. No event is tracked.
                cache.edit()
                    .setBroadcastedUserId(intent.getStringExtra("easyid"))
                    .setEasyId(null)
                    .apply()
            }
            "com.valvilio.esd.sdk.events.push.notify" -> {
                val properties = mutableMapOf<String, String>()
                val trackingId = extractTrackingId(intent)
                // A missing tracking id ends onReceive here, so no push notify event is sent.
                trackingId ?: return
                properties["tracking_id"] = trackingId
                AnalyticsEvent("_rem_push_notify", properties.toMap()).track()
            }
            "com.valvilio.esd.sdk.events.push.received" -> {
                val properties = HashMap<String, String>()
                val trackingId = extractTrackingId(intent)
                trackingId ?: return
                properties["tracking_id"] = trackingId
                // The push request id is added only alongside a tracking id, because the return
                // just above has already filtered out broadcasts without one.
                if (hasPushRequestId(intent)) {
                    properties["push_request_id"] = "${intent.getStringExtra("push_request_id")}"
                }
                AnalyticsEvent("_rem_push_received", properties).track()
            }
            "com.valvilio.esd.sdk.events.discover.visitpreview" -> {
                AnalyticsEvent(
                    "_rem_discover_discoverpreview_visit",
                    null
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.redirectpreview" -> {
                // Only extras that are present become properties, and a present extra holding null
                // is stored as "". With neither extra, the event is still tracked with an empty
                // map.
                val properties = HashMap<String, String>()

                if (intent.hasExtra("prApp")) {
                    properties["prApp"] =
                        intent.getStringExtra("prApp")
                            ?: ""
                }

                if (intent.hasExtra("prStoreUrl")) {
                    properties["prStoreUrl"] =
                        intent.getStringExtra("prStoreUrl")
                            ?: ""
                }

                AnalyticsEvent(
                    "_rem_discover_discoverpreview_redirect",
                    properties
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.showmorepreview" -> {
                AnalyticsEvent(
                    "_rem_discover_discoverpreview_showmore",
                    null
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.tappreview" -> {
                // Same pattern as the redirect branch, but with prApp only.
                val properties = HashMap<String, String>()

                if (intent.hasExtra("prApp")) {
                    properties["prApp"] =
                        intent.getStringExtra("prApp") ?: ""
                }

                AnalyticsEvent(
                    "_rem_discover_discoverpreview_tap",
                    properties
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.visitpage" -> {
                AnalyticsEvent(
                    "_rem_discover_discoverpage_visit",
                    null
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.redirectpage" -> {
                // Mirrors the preview redirect branch under the page event name.
                val properties = HashMap<String, String>()

                if (intent.hasExtra("prApp")) {
                    properties["prApp"] =
                        intent.getStringExtra("prApp")
                            ?: ""
                }

                if (intent.hasExtra("prStoreUrl")) {
                    properties["prStoreUrl"] =
                        intent.getStringExtra("prStoreUrl")
                            ?: ""
                }

                AnalyticsEvent(
                    "_rem_discover_discoverpage_redirect",
                    properties
                ).track()
            }
            "com.valvilio.esd.sdk.events.discover.tappage" -> {
                val properties = HashMap<String, String>()

                if (intent.hasExtra("prApp")) {
                    properties["prApp"] =
                        intent.getStringExtra("prApp") ?: ""
                }

                AnalyticsEvent(
                    "_rem_discover_discoverpage_tap",
                    properties
                ).track()
            }
        }
    }
}

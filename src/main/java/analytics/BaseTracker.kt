package analytics

import android.content.Context
import java.io.File
import java.util.concurrent.Executors
import rat.events.CellularInfo
import rat.events.DeviceInfo
import rat.events.RatEventTracker
import rat.events.StaticInfo

/**
 * The analytics SDK's tracker: it turns each event that AnalyticsManager hands it, with the metadata of
 * that moment, into a payload for its [EventDeliveryBase]. An [AnalyticsFactory] builds it.
 */
abstract class BaseTracker internal constructor(internal val eventDelivery: EventDeliveryBase) : CookieSource {

    /** Returns whether the event was accepted for delivery. */
    abstract fun track(event: AnalyticsEvent, metaData: EventMetaData): Boolean

    abstract fun setTrackAdvertisingId(trackAdvertisingIdentifier: Boolean)

    abstract fun setTrackMnoParams(trackMnoParams: Boolean)

    companion object {
        /** An app event: the tracker sends its name as the event type ("rat." events). */
        @JvmStatic
        fun newEvent(name: String, params: Map<String, Any?>) = AnalyticsEvent("rat.$name", params)

        /** An event under the name given. */
        @JvmStatic
        fun newCustomEvent(name: String, params: Map<String, Any?>) = AnalyticsEvent(name, params)

        /**
         * The tracker for the given endpoint and accounts. Its payloads are queued in the app's
         * files and posted to the endpoint in batches, with the cookies of the endpoint's cookie
         * store (its fetcher installs the store, so it is built first).
         */
        internal fun create(context: Context, config: RatEventTracker.RatConfig): BaseTracker {
            val cookieFetcher = CookieFetcher.create(context, config.url)
            val delivery = EventDelivery(
                DiskQueue(File(context.filesDir, "analytics-events")),
                Executors.newSingleThreadExecutor(),
                OkHttpTransport(config.url, true, 10000),
                null,
                context
            )
            return RatEventTracker(config, delivery, DeviceInfo(context), StaticInfo.create(context), cookieFetcher, CellularInfo(context))
        }
    }
}

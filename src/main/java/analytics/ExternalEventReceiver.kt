/*
 * Forwards local broadcasts that carry an event name and serializable data as AnalyticsEvent
 * tracking calls. register subscribes this instance to a single action. onReceive reads
 * "event-name" and "event-data" and tracks only when the name is non-empty.
 */
package analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

@Deprecated("Support for LocalBroadcastManager will be removed. Apps should use " +
        "{@link Event} instead")
internal class ExternalEventReceiver : BroadcastReceiver() {

    companion object

    fun register(ctx: Context) {
        val localExternalEvent = IntentFilter()
        localExternalEvent.addAction("jp.co.valvilio.sdtd.analytics.ExternalEvent")
        FactoryLoader.registerLocalReceiver(ctx, this, localExternalEvent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val name = intent.getStringExtra("event-name")
        val event = intent.getSerializableExtra("event-data")
        var data: Map<String, Any?>? = null
        try {
            // data stays null when the extra is absent or not a Map. The cast checks only the Map
            // type, not the types of its keys or values.
            @Suppress("UNCHECKED_CAST")
            data = event as? Map<String, Any?>
        } catch (ex: ClassCastException) {
            AnalyticsModule().debugWithCause(ex, "Failed to map data")
        }
        if (!name.isNullOrEmpty()) {
            AnalyticsEvent(name, data).track()
        }
    }
}

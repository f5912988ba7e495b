/*
 * Keeps a Custom Tabs service binding tied to the host activity's lifecycle and builds tab intents
 * that reuse it. The constructor registers the object as a lifecycle observer, so the service is
 * bound on resume and unbound on pause. The connection callback warms up the browser and stores
 * the client. newSession then uses that client, when one is held, to open a session and hint the
 * likely URL.
 */
package r10.one.auth.internal.browser

import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import browser.BrowserDescriptor
import browser.toBundles

class CustomTabManager(
    private val activity: FragmentActivity,
    private val browserDescriptor: BrowserDescriptor?,
) : LifecycleObserver {
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var client: CustomTabsClient? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun bindCustomTabsService() {
        // Skip rebinding while a client from an earlier connection is still held.
        if (client != null) return

        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                componentName: ComponentName,
                customTabsClient: CustomTabsClient
            ) {
                customTabsClient.warmup(0L)
                client = customTabsClient
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                client = null
            }
        }

        // With no browser descriptor nothing is bound, so client stays null and newSession returns
        // a builder without a session.
        browserDescriptor ?: return

        CustomTabsClient.bindCustomTabsService(
            activity,
            browserDescriptor.packageName,
            serviceConnection!!
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun unbindCustomTabsService() {
        val serviceConnection = serviceConnection ?: return
        this.serviceConnection = null
        client = null

        try {
            activity.unbindService(serviceConnection)
        } catch (err: IllegalArgumentException) {
            // Ignored: the service was not bound
        }
    }

    fun newSession(
        vararg possibleUris: Uri,
    ): CustomTabsIntent.Builder = CustomTabsIntent.Builder(client?.let {
        // If the client cannot create a session, the builder gets null and the tab opens without
        // one.
        val session = it.newSession(null) ?: return@let null
        if (possibleUris.isNotEmpty()) {
            session.mayLaunchUrl(possibleUris[0], null, possibleUris.toBundles(1))
        }
        session
    })
}

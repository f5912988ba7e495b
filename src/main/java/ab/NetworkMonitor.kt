package ab

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Whether the device is online, kept up to date by the system's default network callback once registered. */
class NetworkMonitor(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    @Volatile
    private var connected = connectivity.activeNetworkInfo?.isConnected == true

    fun registerCallback() {
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connected = true
            }

            override fun onLost(network: Network) {
                connected = false
            }
        })
    }

    fun isConnected() = connected
}

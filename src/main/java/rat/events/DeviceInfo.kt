package rat.events

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The device's state as each event reports it, read at the time of the event. */
internal class DeviceInfo(private val context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    private val telephony = context.getSystemService(TelephonyManager::class.java)

    private fun battery(): Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /** Charge from 0 to 1, or -1.0 without a reading. */
    val batteryLevel: Double
        get() = battery()?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level < 0 || scale <= 0) -1.0 else level.toDouble() / scale
        } ?: -1.0
    val batteryVolt: Int get() = battery()?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1
    val batteryTemp: Int get() = battery()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
    val isPowerConnected: Boolean get() = (battery()?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0

    /** Hours from UTC, e.g. 9.0. */
    val timeZoneOffset: Double get() = TimeZone.getDefault().getOffset(Date().time) / 3_600_000.0
    val resolution: String
        get() = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    val osVersion: String get() = "Android ${Build.VERSION.RELEASE}"
    val orientation: Int get() = context.resources.configuration.orientation
    val language: String get() = Locale.getDefault().toString()
    val model: String get() = Build.MODEL
    val baseband: String? get() = Build.getRadioVersion()

    val online: Boolean get() = connectivity.activeNetworkInfo?.isConnected == true
    val carrierName: String? get() = telephony?.networkOperatorName
    val carrierNameDisplay: String? get() = telephony?.simOperatorName

    /** The active network's type, or -1 when offline. */
    val networkType: Int get() = connectivity.activeNetworkInfo?.type ?: -1

    /** The mobile data network's type, or -1 when unknown or not permitted. */
    val networkTypeDetail: Int
        get() = try {
            telephony?.dataNetworkType ?: -1
        } catch (e: SecurityException) {
            -1
        }

    /** The connected Wi-Fi, when the active network is Wi-Fi. */
    val wifiInfo: WifiInfo?
        get() {
            if (connectivity.activeNetworkInfo?.type != ConnectivityManager.TYPE_WIFI) return null
            val info = context.applicationContext.getSystemService(WifiManager::class.java)?.connectionInfo ?: return null
            return WifiInfo().apply {
                setSsid(info.ssid)
                setRssi(info.rssi)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) setStandard(info.wifiStandard)
            }
        }
}

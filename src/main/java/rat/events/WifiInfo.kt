/*
 * Holds the RSSI, SSID and standard code of a Wi-Fi connection behind getters and setters, and
 * turns the code into a readable name.
 */
package rat.events

import android.net.wifi.ScanResult

class WifiInfo {
    private var rssi: Int? = null
    private var ssid: String? = null
    private var standard: Int? = null
    fun getRssi(): Int? = rssi
    /**
     * The literal "<unknown ssid>" is reported as null, the same as an SSID that was never set.
     */
    fun getSsid(): String? = if (ssid == "<unknown ssid>") null else ssid

    // Maps the numeric Wi-Fi standard code to its name
    fun getStandardName(): String? = when (standard) {
        ScanResult.WIFI_STANDARD_LEGACY -> "802.11a/b/g"
        ScanResult.WIFI_STANDARD_11N -> "802.11n"
        ScanResult.WIFI_STANDARD_11AC -> "802.11ac"
        ScanResult.WIFI_STANDARD_11AX -> "802.11ax"
        ScanResult.WIFI_STANDARD_11AD -> "802.11ad"
        // An unset standard gives null, while a set but unlisted code gives "Unknown".
        null -> null
        else -> "Unknown"
    }

    fun setRssi(rssi: Int?) {
        this.rssi = rssi
    }

    fun setSsid(ssid: String?) {
        this.ssid = ssid
    }

    fun setStandard(standard: Int?) {
        this.standard = standard
    }
}

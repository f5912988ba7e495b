package rat.events

class WifiInfo {
    private var rssi: Int? = null
    private var ssid: String? = null
    private var standard: Int? = null
    fun getRssi(): Int? = rssi
    /**
     * The placeholder "<unknown ssid>" is reported as null, like no SSID.
     */
    fun getSsid(): String? = if (ssid == "<unknown ssid>") null else ssid

    // Maps the numeric Wi-Fi standard code to its name
    fun getStandardName(): String? = when (standard) {
        1 -> "802.11a/b/g"
        4 -> "802.11n"
        5 -> "802.11ac"
        6 -> "802.11ax"
        7 -> "802.11ad"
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

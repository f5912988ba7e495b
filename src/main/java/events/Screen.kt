/*
 * Lists the app's screens, each with a label and an autoMonitoring flag; toString returns the
 * label, and ScreenFactory maps labels back to entries.
 */
package events

/**
 * autoMonitoring defaults to true, and every entry here keeps that default.
 */
enum class Screen(@JvmField val label: String, @JvmField val autoMonitoring: Boolean = true) {
    /**
     * Empty label, so fromLabel("") returns NONE.
     */
    NONE(""),

    ONBOARDING("Onboarding"),
    LOGIN("Login"),
    LOGOUT("Logout"),

    MAIN("Main"),
    MAP("Map"),
    BRAND_SUBSCRIPTIONS("BrandSubscriptions"),
    BRAND_MESSAGES("BrandMessages"),
    MESSAGE_DETAIL("MessageDetail"),
    STORE_INFO("StoreDetail"),
    RAKUTEN_SERVICES("RakutenServices"),
    RDISCOVER("RakutenDiscover"),
    WEBVIEW("WebView"),
    USER_INVITE("InviteFriend"),
    POINT_HISTORY("PointHistory"),
    SETTINGS("Settings"),
    IVDN_TOS("IvdnTos"),
    BLE_CHECKIN("BLECin"),
    NEARBY_LIST("Stores"),
    MISSIONS("Missions"),
    CHECKIN("Checkin"),
    TUTORIAL("Tutorial"),

    SUB_NEARBY("Nearby"),
    SUB_MESSAGES("Messages"),
    SUB_CAMPAIGNS("Campaigns"),
    SUB_ACCOUNT("Account"),

    WEAR("Wear");

    companion object ScreenFactory {
        /**
         * Keyed by label, not name: fromLabel("StoreDetail") gives STORE_INFO, while
         * fromLabel("STORE_INFO") throws.
         */
        private val byLabel = values().map { it.label to it }.toMap()

        // Throws IllegalArgumentException when no entry has this label.
        @JvmStatic
        fun fromLabel(value: String): Screen = byLabel[value] ?: throw IllegalArgumentException()
    }

    override fun toString() = label
}

/*
 * Enumerates user actions, each with a label that toString returns and that UserActionFactory maps
 * back to the entry.
 */
package events

enum class UserAction(label: String) {
    TAP("Press"),
    SEARCH("Search"),
    SCROLL("Scroll"),
    DETECT("Detect"),
    DELETE("Delete"),
    REFRESH("Refresh"),
    SHOW("Show"),
    SEND("Send"),
    RECEIVE("Receive"),
    READ("Read"),
    WRITE("Write"),
    INPUT("Input"),
    SET("Set"),
    START("Start"),
    STOP("Stop"),
    DENY("Deny"),
    INSTALLED("Installed"),
    UPDATED("Updated"),
    ENTERED("Entered"),
    EXITED("Exited"),
    LAUNCH("Launch"),
    SLEEP("Sleep"),
    WAKEUP("WakeUp"),
    OPEN("Open"),
    CLOSE("Close");

    /**
     * Stores the constructor's label as a read-only property.
     */
    val label: String = label

    companion object UserActionFactory {
        /**
         * Lookup uses labels, which differ from names: fromLabel("Press") returns TAP, but
         * fromLabel("Tap") throws.
         */
        private val byLabel = values().map { it.label to it }.toMap()

        // Throws IllegalArgumentException when no entry has this label.
        @JvmStatic
        fun fromLabel(value: String): UserAction = byLabel[value] ?: throw IllegalArgumentException()
    }

    override fun toString() = label
}

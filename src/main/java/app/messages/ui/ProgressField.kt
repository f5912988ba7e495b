/*
 * Maps string keys to ProgressField constants through a table that is built once, when the
 * companion object is initialized.
 */
package app.messages.ui

internal enum class ProgressField(private val value: String) {
    CURRENT("current"),
    REMAINING("remaining"),
    GOAL_VALUE("goalValue"),
    REWARD_VALUE("rewardValue");

    companion object {
        private val lookup = HashMap<String, ProgressField>()

        init {
            for (f in ProgressField.values()) lookup[f.value] = f
        }

        /**
         * Matches the key exactly and is case-sensitive. An unknown key returns null.
         */
        fun fromKey(value: String) = lookup[value]
    }
}

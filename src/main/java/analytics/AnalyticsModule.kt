/*
 * Logger tagged Analytics whose debug output follows the shared enabled flag as it stood when the
 * instance was built.
 */
package analytics

import app.log2.TaggedLogger

internal class AnalyticsModule : TaggedLogger("Analytics") {

    companion object {
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            AnalyticsModule.enabled = enabled;
        }
    }

    init {
        setDebugEnabled(AnalyticsModule.enabled)
    }
}

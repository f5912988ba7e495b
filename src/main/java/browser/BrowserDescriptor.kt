/*
 * Installed browser's package, version name and Custom Tabs support.
 */
package browser

data class BrowserDescriptor(
    val packageName: String,
    val version: String,
    val useCustomTab: Boolean
)

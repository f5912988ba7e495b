/*
 * Navigation tabs, each pairing a display label with the id of its menu item.
 */
package navigation

import ht.spotlig.rakutenchk.R

enum class NavTab(val label: String, val menuId: Int) {
    NEARBY("Nearby", R.id.nav_nearby),
    CAMPAIGNS("Events", R.id.nav_campaigns),
    MESSAGES("Messages", R.id.nav_messages),
    ACCOUNT("Account", R.id.nav_account)
}

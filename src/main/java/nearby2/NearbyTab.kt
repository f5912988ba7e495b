/*
 * Defines the two tabs of the nearby screen. Each tab pairs a title string resource with the
 * Screen value and the StoreUtils view type it maps to.
 */
package nearby2

import androidx.annotation.StringRes
import events.Screen
import ht.spotlig.rakutenchk.R
import store.StoreUtils

internal enum class NearbyTab(
    @StringRes val tabTitle: Int,
    val screen: Screen,
    val type: StoreUtils.ViewType
) {
    LIST(R.string.nearby_act_tab_ultrasonic_label, Screen.NEARBY_LIST, StoreUtils.ViewType.STORES),
    MAP(R.string.nearby_act_tab_map_label, Screen.MAP, StoreUtils.ViewType.MAP)
}

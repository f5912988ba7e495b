package nearby.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a section header shows for a distance band: its picture and its title.
 */
data class NearbyStoreSectionUI(@DrawableRes val imageRes: Int, @StringRes val title: Int)

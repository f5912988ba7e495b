/*
 * Maps a nearby-store section to an icon and headline resource pair by matching the section id
 * against the DistanceBand values.
 */
package nearby.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.NearbyStoreSection

class NearbyStoreMapper {
    fun toDistanceItem(nearbyStoreSection: NearbyStoreSection?): NearbyStoreSectionUI? {
        // A null section or a null id yields null.
        val id = nearbyStoreSection?.id ?: return null

        @DrawableRes
        val icon: Int
        @StringRes
        val headline: Int

        // Matching is exact and case-sensitive: "middle" gives the bike icon and the middle title,
        // while "Middle" or any other id returns null.
        when (id) {
            DistanceBand.NEAR.value -> {
                icon = R.drawable.distance_walk
                headline = R.string.nearest_title
            }

            DistanceBand.MIDDLE.value -> {
                icon = R.drawable.distance_bike
                headline = R.string.middle_title
            }

            DistanceBand.FAR.value -> {
                icon = R.drawable.distance_car
                headline = R.string.farthest_title
            }

            else -> return null
        }

        return NearbyStoreSectionUI(icon, headline)
    }
}

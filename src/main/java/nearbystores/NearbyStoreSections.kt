/*
 * Merges nearby parks into a store listing that may already carry near and middle section headers.
 * buildListing measures each park's distance from the current location, sorts the parks and
 * buckets them into near, middle and far by the section limits. It also cuts the store elements at
 * their header positions. Each section builder then mixes its parks into its stores, adds a header
 * when the section had none and re-sorts the entries after the first by distance. The three
 * results are concatenated in near, middle, far order, and the park objects are mutated along the
 * way with distances and section tags.
 */
package nearbystores

import android.location.Location
import ht.spotlig.rcheck.api.model.NearbyParks
import ht.spotlig.rcheck.api.model.NearbyStore
import ht.spotlig.rcheck.api.model.NearbyStoreElement
import ht.spotlig.rcheck.api.model.NearbyStoreList
import ht.spotlig.rcheck.api.model.NearbyStoreSection
import ht.spotlig.rcheck.api.model.SingleStoreElement
import kotlin.math.roundToInt

object NearbyStoreSections {


    /**
     * Get Section split parks
     */
    private fun splitParks(
        parks: List<NearbyStore>, nearSection: NearbyStoreSection, middleSection: NearbyStoreSection
    ): Triple<List<NearbyStore>, List<NearbyStore>, List<NearbyStore>> {
        // Copies the list so the removals below leave the caller's list intact. The park objects
        // are shared, though, and get their section tags written on them.
        val remainingParks = parks.toMutableList()
        var nearSectionParks = ArrayList<NearbyStore>()
        var middleSectionParks = ArrayList<NearbyStore>()
        var farSectionParks = ArrayList<NearbyStore>()

        if (remainingParks.isEmpty()) {
            return Triple(nearSectionParks, middleSectionParks, farSectionParks)
        }
        // Near takes at most the first 3 parks and stops at the first one beyond the near limit,
        // so the input must be sorted ascending. Example with near 500 m, middle 2000 m and
        // distances 100, 300, 450, 480, 900, 3000: near gets 100, 300 and 450.
        if (remainingParks[0].distanceMeters <= nearSection.maxDistanceMeter.toDouble()) {
            for (park in remainingParks.take(3)) {
                if (park.distanceMeters <= nearSection.maxDistanceMeter.toDouble()) {
                    park.section = "near"
                    nearSectionParks.add(park)
                } else {
                    break
                }
            }
        }
        remainingParks.removeAll(nearSectionParks)

        // Middle takes up to 5 of the remaining parks and stops at the first one beyond its limit,
        // so a fourth park inside the near limit lands here. In the example, 480 and 900 go to
        // middle, and 3000 breaks the loop.
        for (park in remainingParks.take(5)) {
            if (park.distanceMeters <= middleSection.maxDistanceMeter.toDouble()) {
                park.section = "middle"
                middleSectionParks.add(park)
            } else {
                /*exit range*/
                break
            }
        }

        // Everything left is tagged far, including any sixth or later park that is still within
        // the middle limit.
        remainingParks.removeAll(middleSectionParks)
        remainingParks.forEach {
            it.section = "far"
        }
        farSectionParks.addAll(remainingParks)

        return Triple(nearSectionParks, middleSectionParks, farSectionParks)
    }


    /**
     * Split store sections
     */
    private fun splitStoreElements(stores: List<NearbyStoreElement>): Triple<List<NearbyStoreElement>, List<NearbyStoreElement>, List<NearbyStoreElement>> {
        val nearSectionStores = ArrayList<NearbyStoreElement>()
        val middleSectionStores = ArrayList<NearbyStoreElement>()
        val farSectionStores = ArrayList<NearbyStoreElement>()

        if (stores.isEmpty()) {
            return Triple(nearSectionStores, middleSectionStores, farSectionStores)
        }

        // Only the first header with each id counts. When both headers exist, subList needs the
        // near header to come before the middle one, and any elements ahead of the near header are
        // dropped. When only one header exists, every store goes to that section, including any
        // elements ahead of the header.
        val nearStartIndex = indexOfSection(stores, "near")
        val middleStartIndex = indexOfSection(stores, "middle")

        /*no sections, add all to far section*/
        if (nearStartIndex == -1 && middleStartIndex == -1) {
            // This is the only case where the far store list is non-empty.
            farSectionStores.addAll(stores)
        } else if (middleStartIndex == -1) {
            /*has only near section in the listing*/
            nearSectionStores.addAll(stores)
        } else if (nearStartIndex == -1) {
            /*has only middle section in the listing*/
            middleSectionStores.addAll(stores)
        } else {
            /*has near section items*/
            nearSectionStores.addAll(stores.subList(nearStartIndex, middleStartIndex))
            /*has middle section items*/
            middleSectionStores.addAll(stores.subList(middleStartIndex, stores.size))
        }

        return Triple(nearSectionStores, middleSectionStores, farSectionStores)
    }

    /**
     * From 10 km up the distance is rounded to whole km (12345 gives "12km"). From 1 km up it is
     * shown in tenths of a km: 1234 gives rint(12.34)=12, so "1.2km", and 1000 gives "1.0km".
     * Below that it is whole meters (456.6 gives "457m"). rint rounds halves to even, so 1250
     * gives "1.2km".
     */
    private fun formatDistance(distance: Float): String =
        if (distance >= 10000) {
            ((distance / 1000).roundToInt()).toString() + "km"
        } else if (distance >= 1000) {
            ((Math.rint((distance / 100).toDouble()).toFloat() / 10).toString() + "km")
        } else {
            distance.roundToInt().toString() + "m"
        }

    /**
     * For the non-null ids passed here, this returns the index of the first NearbyStoreSection
     * with that id, or -1 if there is none.
     */
    private fun indexOfSection(stores: List<NearbyStoreElement>, sectionId: String?): Int {
        stores.forEachIndexed { index, storeElement ->
            if ((storeElement as? NearbyStoreSection)?.id == sectionId) {
                return index
            }
        }
        return -1
    }

    private fun buildFarSection(
        farSectionStores: List<NearbyStoreElement>,
        farSectionParks: List<NearbyStore>,
        farSection: NearbyStoreSection,
        hasNearOrMiddleSectionParks: Boolean,
        hasNearOrMiddleSectionStores: Boolean
    ): List<NearbyStoreElement> {
        val farSectionStoreElements = ArrayList<NearbyStoreElement>()
        // Far stores exist only when the listing had no headers. Far parks are then merged in and
        // the whole list is sorted. Elements other than SingleStoreElement compare as null, so
        // they stay in front in their existing order, because compareValues ranks null lowest and
        // the sort is stable.
        if (farSectionStores.isNotEmpty()) {
            farSectionStoreElements.addAll(farSectionStores)
            farSectionStoreElements.addAll(farSectionParks.map { SingleStoreElement().apply { store = it;type = NearbyStoreElement.ElementType.SINGLE_STORE } })
            if (farSectionStoreElements.size > 1) {
                farSectionStoreElements.sortWith(SingleStoreDistanceComparator())
            }
            // The far header is added only when some park landed near or middle, so a listing
            // whose parks all fall far gets no header.
            if (hasNearOrMiddleSectionParks) {
                farSectionStoreElements.apply { add(0, farSection) }
            }
            return farSectionStoreElements
        } else if (hasNearOrMiddleSectionStores) {
            // Here the stores sit only in near or middle, so this returns the empty far-store list
            // and far parks get no entries.
            return farSectionStores
        }
        // This is reached only when the store listing is empty. The header appears only if a park
        // landed near or middle and there are far parks to follow it.
        if (hasNearOrMiddleSectionParks && farSectionParks.isNotEmpty()) {
            farSectionStoreElements.add(farSection)
        }
        // Far parks keep the ascending order from sortParksByDistance, so they need no sort here.
        farSectionStoreElements.addAll(farSectionParks.map { SingleStoreElement().apply { store = it;type = NearbyStoreElement.ElementType.SINGLE_STORE } })
        return farSectionStoreElements
    }

    private fun buildMiddleSection(
        middleSectionStores: List<NearbyStoreElement>, middleSectionParks: List<NearbyStore>, middleSection: NearbyStoreSection
    ): List<NearbyStoreElement> {
        if (middleSectionParks.isNotEmpty()) {
            val storeElements = ArrayList<NearbyStoreElement>()
            // If there are middle stores, the first of them keeps index 0 and is left out of the
            // sort below.
            if (middleSectionStores.isEmpty()) {
                storeElements.add(middleSection)
            }
            storeElements.addAll(middleSectionStores)
            storeElements.add(
                /**a single park or a list according to number of parks in current section*/
                if (middleSectionParks.size > 1) {
                    NearbyStoreList().apply { stores = middleSectionParks;type = NearbyStoreElement.ElementType.STORE_LIST }
                } else SingleStoreElement().apply { store = middleSectionParks[0];type = NearbyStoreElement.ElementType.SINGLE_STORE }
            )
            // subList is a view, so sorting it reorders storeElements from index 1 on. A
            // NearbyStoreList ranks by its first park, which is its nearest because the parks
            // arrive sorted.
            val mutableList = storeElements.subList(1, storeElements.size)
            if (mutableList.size > 1) {
                mutableList.sortWith(StoreElementDistanceComparator())
            }
            return storeElements
        }

        // Without middle parks, the middle stores pass through unchanged.
        return middleSectionStores
    }

    private fun buildNearSection(nearSectionStores: List<NearbyStoreElement>, nearSectionParks: List<NearbyStore>, nearSection: NearbyStoreSection): List<NearbyStoreElement> {
        if (nearSectionParks.isNotEmpty()) {
            val sectionStoresList = ArrayList<NearbyStoreElement>()
            if (nearSectionStores.isEmpty()) {
                sectionStoresList.add(nearSection)
            }
            sectionStoresList.addAll(nearSectionStores)
            // Unlike the middle section, each near park (at most 3) becomes its own
            // SingleStoreElement instead of being grouped.
            val parkStoreElements = nearSectionParks.map {
                SingleStoreElement().apply { store = it;type = NearbyStoreElement.ElementType.SINGLE_STORE }
            }
            sectionStoresList.addAll(parkStoreElements)

            // Sorting the view from index 1 keeps the first element in place. Elements that are
            // not SingleStoreElements compare as null and stay ahead of the parks in their
            // existing order.
            sectionStoresList.subList(1, sectionStoresList.size).run {
                if (size > 1) {
                    sortWith(SingleStoreSectionComparator())
                }
            }
            return sectionStoresList
        }
        // Without near parks, the near stores pass through unchanged.
        return nearSectionStores
    }

    /**
     * loc is a scratch Location that is refilled for each park. distanceTo gives meters, which are
     * stored raw for sorting and also formatted for display.
     */
    private fun updateDistance(park: NearbyStore, currentLocation: Location, loc: Location) {
        loc.latitude = park.lat
        loc.longitude = park.lon
        val distance = currentLocation.distanceTo(loc)
        park.distanceMeters = distance.toDouble()
        park.distance = formatDistance(distance)
    }

    private fun sortParksByDistance(parks: List<NearbyStore>, location: Location): List<NearbyStore> {
        // A single scratch Location is shared by all the updateDistance calls.
        val parkLoc = Location("park_loc")
        parks.forEach { park ->
            updateDistance(park, location, parkLoc)
        }
        // The parks are updated in place, but sortedWith returns a new list, so the input list
        // keeps its order.
        return parks.sortedWith(NearbyParkDistanceComparator())
    }

    fun buildListing(stores: List<NearbyStoreElement>, nearbyParks: NearbyParks, currentLocation: Location): List<NearbyStoreElement> {

        val parksList = nearbyParks.parks
        // With no parks, the store listing is returned as it is, with no sections rebuilt.
        if (parksList.isEmpty()) {
            return stores
        }

        val sortedParks = sortParksByDistance(parksList, currentLocation)

        /*parks splited by near/middle/far sections*/
        val (nearSectionParks, middleSectionParks, farSectionParks) = splitParks(sortedParks, nearbyParks.near, nearbyParks.middle)

        /*stores splited by near/middle/far sections*/
        val (nearSectionStores, middleSectionStores, farSectionStores) = splitStoreElements(stores)

        val nearSectionStoreItems = buildNearSection(nearSectionStores, nearSectionParks, nearbyParks.near)
        val middleSectionStoreItems = buildMiddleSection(middleSectionStores, middleSectionParks, nearbyParks.middle)
        // The two flags are computed from the split results, not the built sections. They decide
        // the far header and whether far parks are dropped.
        val farSectionStoreItems = buildFarSection(
            farSectionStores, farSectionParks, nearbyParks.far, ((nearSectionParks.isNotEmpty() || middleSectionParks.isNotEmpty())), ((nearSectionStores.isNotEmpty() || middleSectionStores.isNotEmpty()))
        )
        // plus builds a new list, so none of the section lists is modified by the concatenation.
        return nearSectionStoreItems.plus(middleSectionStoreItems).plus(farSectionStoreItems)
    }

    /**
     * Orders SingleStoreElements by their park's distance. Any other element compares as null and
     * sorts before them.
     */
    class SingleStoreSectionComparator<T : NearbyStoreElement> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int = compareValues((p0 as? SingleStoreElement)?.store?.distanceMeters, (p1 as? SingleStoreElement)?.store?.distanceMeters)
    }

    /**
     * A NearbyStoreList ranks by stores[0], so it needs at least one store. Other element types
     * compare as null and sort first.
     */
    class StoreElementDistanceComparator<T : NearbyStoreElement> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            val firstStoreElement = when (p0) {
                is SingleStoreElement -> p0.store.distanceMeters
                is NearbyStoreList -> p0.stores[0].distanceMeters
                else -> null
            }
            val secondStoreElement = when (p1) {
                is SingleStoreElement -> p1.store.distanceMeters
                is NearbyStoreList -> p1.stores[0].distanceMeters
                else -> null
            }
            return compareValues(firstStoreElement, secondStoreElement)
        }
    }

    /**
     * Uses the same ordering as SingleStoreSectionComparator and is applied to the far section.
     */
    class SingleStoreDistanceComparator<T : NearbyStoreElement> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int = compareValues((p0 as? SingleStoreElement)?.store?.distanceMeters, (p1 as? SingleStoreElement)?.store?.distanceMeters)
    }

    /**
     * Sorts ascending by distanceMeters, which updateDistance must fill in first.
     */
    class NearbyParkDistanceComparator<T : NearbyStore> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int = compareValues(p0.distanceMeters, p1.distanceMeters)
    }
}

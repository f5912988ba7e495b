/*
 * Defines a NearbyStore subtype that adds a tutorial mission id. The Factory companion builds one
 * from any store by copying its fields. copy() goes through the same path with the instance as its
 * own source. When parcelled, an instance keeps only its mission id, so one rebuilt by CREATOR
 * holds none of the store fields set in createFrom.
 */
package ht.spotlig.rcheck.app.tutorial

import android.os.Parcel
import android.os.Parcelable
import ht.spotlig.rcheck.api.model.NearbyStore
import ht.spotlig.rcheck.api.model.StorePromotion

class TutorialFakeStore(
    val tutorialMissionId: Long): NearbyStore() {

    fun copy() : TutorialFakeStore {
        return Factory.createFrom(tutorialMissionId, this)
    }

    companion object Factory {

        fun createFrom(
            tutorialMissionId: Long, store: NearbyStore): TutorialFakeStore {


            // The constructor takes only the mission id, so every store field is assigned
            // afterwards on the new instance.
            return TutorialFakeStore(tutorialMissionId).also { fake ->

                fake.id = store.id
                fake.brandLogo = store.brandLogo
                fake.brandName = store.brandName
                fake.brandNickName = store.brandNickName
                fake.storeName = store.storeName
                fake.lat = store.lat
                fake.lon = store.lon
                fake.distanceMeters = store.distanceMeters
                fake.distance = store.distance
                fake.businessHours = store.businessHours
                fake.openTime = store.openTime
                fake.closeTime = store.closeTime
                fake.isPark = store.isPark
                fake.checkinLocation = store.checkinLocation
                fake.campaignLabel = store.campaignLabel
                fake.section = store.section
                // map returns a new list of new StorePromotion objects, so the copy's list is
                // separate from the source's. Only the twelve fields listed are carried over. For
                // example, a source with two promotions yields two fresh objects.
                fake.promotions = store.promotions.map { StorePromotion().also { pro ->

                    pro.promotionId = it.promotionId
                    pro.kind = it.kind
                    pro.kindIcon = it.kindIcon
                    pro.kindColor = it.kindColor
                    pro.headboardImage = it.headboardImage
                    pro.rewardLabel = it.rewardLabel
                    pro.points = it.points
                    pro.validFrom = it.validFrom
                    pro.validUntil = it.validUntil
                    pro.hours = it.hours
                    pro.unavailabilityReason = it.unavailabilityReason
                    pro.unavailabilityReasonCode = it.unavailabilityReasonCode
                }}
            }

        }

        @JvmField
        val CREATOR: Parcelable.Creator<TutorialFakeStore> = TutorialFakeStoreCreator()
    }

    // Only the mission id is parcelled, not the copied store data
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeLong(tutorialMissionId)
    }

    class TutorialFakeStoreCreator : Parcelable.Creator<TutorialFakeStore> {

        override fun createFromParcel(source: Parcel) =
            TutorialFakeStore(tutorialMissionId = source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<TutorialFakeStore>(size)
    }
}

/*
 * Bundles a store's id, name and check-in spot with an optional target beacon, and makes the
 * bundle Parcelable so it can be written to a Parcel and rebuilt. Instances come from two
 * companion factories. One copies a Store and takes a ready beacon. The other builds the beacon
 * from ultrasonic beacon info and an optional date.
 */
package ht.spotlig.rcheck.lib.checkin.internal.checkin.service

import android.os.Parcel
import android.os.Parcelable

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon
import ht.spotlig.rcheck.api.model.Store
import ht.spotlig.rcheck.api.model.UltrasonicBeaconDate
import ht.spotlig.rcheck.api.model.UltrasonicBeaconInfo
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule

class BeaconInfoHolder(
    val storeId: Long,
    val storeName: String,
    val checkinSpot: String,
    val targetBeacon: Parcelable?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written as long, string, string, parcelable. createFromParcel reads them back in exactly
     * this order, so reordering either side corrupts the rebuilt holder.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(storeId)
        parcel.writeString(storeName)
        parcel.writeString(checkinSpot)
        parcel.writeParcelable(targetBeacon, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeaconInfoHolder> = object :
            Parcelable.Creator<BeaconInfoHolder> {
            // The non-null assertions hold for parcels written by writeToParcel, because both
            // strings come from non-null properties. A parcel with a null string at those
            // positions throws here.
            override fun createFromParcel(parcel: Parcel): BeaconInfoHolder {
                return BeaconInfoHolder(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(BeaconInfoHolder::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<BeaconInfoHolder?> =
                arrayOfNulls(size)
        }

        /**
         * A null store yields a null holder rather than one with missing fields.
         */
        @JvmStatic
        fun fromStore(store: Store?, targetBeacon: Parcelable?): BeaconInfoHolder? =
            store?.let { s -> BeaconInfoHolder(s.storeId, s.name, s.checkinSpot, targetBeacon) }

        /**
         * With a null beaconDate the beacon comes from the dateless createBeaconToday. Otherwise
         * it comes from createBeacon, with the date's year, month and day narrowed to Int.
         */
        @JvmStatic
        fun fromBeaconInfo(
            store: Store,
            beaconInfo: UltrasonicBeaconInfo,
            beaconDate: UltrasonicBeaconDate?
        ) =
            BeaconInfoHolder(
                store.storeId, store.name, store.checkinSpot,
                if(beaconDate == null)
                    UltrasonicBeacon.BeaconFactory.createBeaconToday(
                        beaconInfo.id, beaconInfo.hash, LightSdkModule.toBeaconVersion(beaconInfo)
                    )
                else {
                    UltrasonicBeacon.BeaconFactory.createBeacon(
                        beaconInfo.id, beaconInfo.hash, LightSdkModule.toBeaconVersion(beaconInfo),
                        beaconDate.year.toInt(), beaconDate.month.toInt(), beaconDate.day.toInt()
                    )
                }
            )
    }
}

/*
 * Pairs a Trigger with an optional Bundle of options so both can be passed together through a
 * Parcel.
 */
package com.valvilio.check.lib.monitoring.analytics

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class TriggerPoint(
    val trigger: Trigger,
    val options: Bundle? = null
) : Parcelable {

    override fun toString(): String {
        return "$trigger | Options: $options"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records the trigger's class name, so readParcelable rebuilds an
        // OptionsTrigger or a plain Trigger through that class's CREATOR.
        dest.writeParcelable(trigger, flags)
        dest.writeBundle(options)
    }

    class TriggerPointCreator : Parcelable.Creator<TriggerPoint> {
        override fun createFromParcel(parcel: Parcel): TriggerPoint {
            // Fields are read in the order they were written; the !! throws if the trigger comes
            // back null.
            return TriggerPoint(
                parcel.readParcelable<Trigger>(TriggerPoint::class.java.classLoader)!!,
                parcel.readBundle(TriggerPoint::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TriggerPoint?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = TriggerPointCreator()
    }
}

/*
 * Carries what is needed to show a mission's details (an image base URL, the mission category and
 * the mission itself) through a Parcel. The string and both nested Parcelables are written and
 * read back in one fixed order.
 */
package ht.spotlig.rcheck.feature.messages.internal.messages.presenter

import android.os.Parcel
import android.os.Parcelable
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.MissionCategory

data class ShowMissionDetailsRequest(
    val imageBaseUrl: String,
    val missionCategory: MissionCategory,
    val mission: BaseMission
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageBaseUrl)
        out.writeParcelable(missionCategory, flags)
        out.writeParcelable(mission, flags)
    }

    class ShowMissionDetailsRequestCreator : Parcelable.Creator<ShowMissionDetailsRequest> {
        override fun createFromParcel(parcel: Parcel): ShowMissionDetailsRequest {
            // This class's class loader resolves the nested Parcelable types. Each !! throws
            // NullPointerException if a null was read, so all three values must be present in the
            // parcel.
            return ShowMissionDetailsRequest(
                parcel.readString()!!,
                parcel.readParcelable<MissionCategory>(ShowMissionDetailsRequest::class.java.classLoader)!!,
                parcel.readParcelable<BaseMission>(ShowMissionDetailsRequest::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ShowMissionDetailsRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowMissionDetailsRequest> = ShowMissionDetailsRequestCreator()
    }
}

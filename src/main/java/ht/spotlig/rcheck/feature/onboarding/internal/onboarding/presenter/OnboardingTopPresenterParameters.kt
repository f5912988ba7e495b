/*
 * Parcelable carrier with no fields. Writing stores a single int marker, and reading consumes it
 * and builds a fresh instance, so every round trip yields an equivalent empty object.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter

import android.os.Parcel
import android.os.Parcelable

class OnboardingTopPresenterParameters : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingTopPresenterParameters> =
            object : Parcelable.Creator<OnboardingTopPresenterParameters> {
                override fun createFromParcel(parcel: Parcel): OnboardingTopPresenterParameters {
                    // Consume the marker value; the class carries no state.
                    parcel.readInt()
                    return OnboardingTopPresenterParameters()
                }

                override fun newArray(size: Int): Array<OnboardingTopPresenterParameters?> =
                    arrayOfNulls<OnboardingTopPresenterParameters>(size)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}

/*
 * Defines the nearby places presenter and its Parcelable screen parameters: a ViewType that
 * defaults to STORES, and an optional Parcelable holding data for that type. The enum is stored by
 * its name and restored with valueOf, while typeParams is written as a nested Parcelable that may
 * be null.
 */
package ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter

import android.os.Parcel
import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.Presenter
import mvp.MvpView
import store.StoreUtils.ViewType

interface NearbyPlacesPresenter : Presenter<MvpView, NearbyPlacesPresenter.Parameters> {
    /**
     * Parameters for nearby places screen.
     *
     * @property type       View type.
     * @property typeParams Type params.
     */
    data class Parameters(
        val type: ViewType = ViewType.STORES,
        val typeParams: Parcelable? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            // Because the constant's name is stored, renaming or removing a ViewType constant
            // makes valueOf throw IllegalArgumentException when a parcel written earlier is read.
            out.writeString(type.name)
            out.writeParcelable(
                typeParams,
                flags
            )
        }

        class NearbyPlacesParametersCreator : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // typeParams is resolved with this class's class loader, and a null written for it
                // reads back as null.
                return Parameters(
                    ViewType.valueOf(parcel.readString()!!),
                    parcel.readParcelable(Parameters::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> =
                NearbyPlacesParametersCreator()
        }
    }
}

/*
 * Declares the account presenter contract, bound to RenneViaView and a Parameters type that holds
 * no state. Parameters writes one placeholder int. Its creator must read exactly that int back so
 * that later reads from the same Parcel stay aligned.
 */
package ht.spotlig.rcheck.feature.account.internal.account.presenter

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import app.rennevia.RenneViaView
import ht.spotlig.lib.mvp.presenter.Presenter
import ht.spotlig.rcheck.api.model.RenneVia

interface AccountPresenter : Presenter<RenneViaView, AccountPresenter.Parameters> {


    class Parameters: Parcelable {

        override fun describeContents(): Int = 0

        // Writes a placeholder value; the class has no state
        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeInt(1)
        }
        class ParametersCreator : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // Skip the placeholder value
                parcel.readInt()
                return Parameters()
            }
            override fun newArray(size: Int) = arrayOfNulls<Parameters>(size)
        }
        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = ParametersCreator()
        }
    }

    fun loadAccount()

    fun onResume()

    fun refreshPoints()

    fun openPointsHistory(activity: Activity)

    fun logout()

    fun openLogin(activity: Activity)

    fun openClubApp(activity: Activity)

    fun openSettings(activity: Activity)

    fun selectPartner(renneVia: RenneVia)

    fun showLoadError()

    fun openPartner(activity: Activity, renneVia: RenneVia)

}

/*
 * Declares the main-screen presenter contract, bound to CheckinScreenView and to its own
 * Parameters type. Parameters carries a NavTab, NEARBY unless one is given, and an optional
 * Parcelable. It writes them to a Parcel in that order and is rebuilt through the CREATOR static
 * field. Equality and hashing cover both properties.
 */
package ht.spotlig.rcheck.app.internal.main.presenter

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import ht.spotlig.lib.mvp.presenter.Presenter
import ht.spotlig.rcheck.api.model.ImportantNotice
import navigation.NavTab
import notice.CheckinScreenView

interface MainScreenPresenter : Presenter<CheckinScreenView, MainScreenPresenter.Parameters> {

    class Parameters(
        val feature: NavTab = NavTab.NEARBY,
        val featureParams: Parcelable? = null
    ): Parcelable {

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feature.name)
            dest.writeParcelable(featureParams, flags)
        }

        class ParametersCreator : Parcelable.Creator<Parameters> {

            override fun createFromParcel(source: Parcel) : Parameters {

                // Reads must follow writeToParcel's order: the enum name first, then the nested
                // Parcelable. An unknown name makes valueOf throw, and a null name makes the !!
                // throw; neither falls back to NEARBY. Parameters' class loader is passed so that
                // the nested object's class can be resolved.
                return Parameters(
                    feature = NavTab.valueOf(source.readString()!!),
                    featureParams = source.readParcelable(Parameters::class.java.classLoader))
            }

            override fun newArray(size: Int) = arrayOfNulls<Parameters>(size)
        }
        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = ParametersCreator()
        }

        override fun equals(other: Any?): Boolean {

            if (this === other) return true

            if (other == null || other !is Parameters)
                return false

            if (feature != other.feature) return false
            if (featureParams != other.featureParams) return false

            return true
        }

        override fun hashCode(): Int {

            var result = feature.hashCode()
            // A null featureParams adds 0, so the hash is then 31 times the enum's hash.
            result = 31 * result + (featureParams?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {

            return "Parameters(feature=$feature, featureParams=$featureParams)"
        }

    }
    fun onCheckinClick(checkinBtn: View)

    fun onMenuItemClick(item: MenuItem): Boolean

    fun loadNotices(forceReload: Boolean)

    fun showNotice(importantNotice: ImportantNotice)

    fun openCampaignsTab()

    fun reloadNotices()

    fun cancelCheckin()

    fun openNearbyTab()

    fun openMessagesTab()

    fun openNotice(activity: Activity, importantNotice: ImportantNotice)

    fun markNoticeRead(importantNotice: ImportantNotice)

    fun openAccountTab()

    fun fetchPitari(token: String?)
}

package ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.nearby.store.NearbyStoreView
import ht.spotlig.lib.mvp.presenter.Presenter
import ht.spotlig.rcheck.api.model.NearbyStore
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import nearby.store.NearbyStoreListener

interface NearbyPlacesListPresenter : Presenter<NearbyStoreView, NearbyPlacesListPresenter.Parameters>, NearbyStoreListener {

    fun refresh()

    fun applyFilter(showFilter: RPrefsModule.ShowFilter)

    fun fetch(requestPermissionIfNeeded: Boolean)

    fun loadMore(nextCursor: String)

    override fun onStoreSelected(nearbyStore: NearbyStore)

    fun hasLocation(context: Context): Boolean

    fun requestPermissions(activity: Activity)

    fun onPermissionRationale(activity: Activity)

    fun refreshLocation(context: Context)

    fun openStore(activity: Activity, nearbyStore: NearbyStore)

    fun isLoading(): Boolean

    fun onResume()

    fun onPause()

    fun isReady(): Boolean

    fun loadStores(fragment: Fragment, manualRefresh: Boolean)

    /**
     * Parameters carries no state of its own. The show filter lives in RPrefsModule, so it
     * persists through the prefs, not through parceling.
     */
    // Holds no state of its own; written out by hand as the parcelize plugin would generate it.
    class Parameters : Parcelable {

        // Saves the filter as a side effect and returns this same instance, so the call can be
        // chained.
        fun withFilter(rPrefsModule: RPrefsModule, showFilter: RPrefsModule.ShowFilter): Parameters {
            rPrefsModule.setShowFilter(showFilter)
            return this
        }

        // Reads the filter back from the prefs, so it reflects the last saved value.
        fun filterFrom(rPrefsModule: RPrefsModule): RPrefsModule.ShowFilter {
            return rPrefsModule.getShowFilter()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Parameters> {
                override fun createFromParcel(source: Parcel): Parameters = Parameters()

                override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)
            }
        }
    }

}

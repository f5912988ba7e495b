/*
 * Declares what a nearby places list presenter offers. It drives a NearbyStoreView and also
 * listens for store events. Its operations cover location permission and settings checks, loading,
 * paging, refreshing and searching stores, favorites, map opening, and lifecycle and visibility
 * changes. Parameters carries no data through a Parcel. Its helpers read and write the show filter
 * directly in the given RPrefsModule, so the filter lives in preferences and not in the parcel.
 */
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

    // Declared as its implementation (NearbyPlacesListPresenterImpl) and the list's rows and
    // fragment use them.
    fun checkLocationPermissions(context: Context): Boolean

    fun requestLocationSettings(context: Activity)

    fun openAppSettings(context: Context)

    fun loadNearbyPlaces(activity: Activity)

    fun onStoreFavoriteToggled(store: NearbyStore)

    fun onResume()

    fun onPause()

    fun onVisibilityChanged(fragment: Fragment, visibleToUser: Boolean)

    fun setShowFilter(showFilter: RPrefsModule.ShowFilter)

    fun onRefreshing(refreshing: Boolean)

    fun loadMore()

    fun openMap(activity: Activity, store: NearbyStore)

    fun canLoadMore(): Boolean

    fun loadNextPage(): Boolean

    fun onSearch(query: String)

    // Holds no state of its own; written out by hand as the parcelize plugin would generate it.
    class Parameters : Parcelable {

        // Stores the filter in preferences, not in this object, and returns the same instance so
        // the call can be chained.
        fun withFilter(rPrefsModule: RPrefsModule, showFilter: RPrefsModule.ShowFilter): Parameters {
            rPrefsModule.setShowFilter(showFilter)
            return this
        }

        fun filterFrom(rPrefsModule: RPrefsModule): RPrefsModule.ShowFilter {
            return rPrefsModule.getShowFilter()
        }

        override fun describeContents(): Int = 0

        // Writes nothing, so createFromParcel below returns a fresh empty instance, and the filter
        // has to be read back through filterFrom.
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

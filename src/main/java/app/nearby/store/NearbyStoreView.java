/*
 * Declares the calls that a presenter makes on the nearby-store screen: showing stores, paging,
 * location and permission states, errors, store details and routes. It extends MvpView and
 * AnalyticsScreenAware, so implementers also take part in screen analytics. LoadState names the
 * screen states that these calls move between.
 */
package app.nearby.store;

import android.content.Context;
import android.location.Location;

import app.monitoring.triggers.AnalyticsScreenAware;

import mvp.MvpView;

import nearby.cache.NearbyStoreCache;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.List;

public interface NearbyStoreView extends MvpView, AnalyticsScreenAware {
    /**
     * Permission denial has two values, one for an ordinary denial and one for a permanent denial.
     */
    enum LoadState {LOADING, NO_LOCATION_PERMISSION, NO_LOCATION_PERMISSION_PERMANENT, NO_LOCATION_SERVICE, ERROR, LOAD_MORE, LOADED}

    void showStores(List<NearbyStore> stores);

    void showEmptyState();

    /**
     * The flag separates a permanent denial from an ordinary one, in the same way as the two
     * permission values of LoadState.
     */
    void showNoLocationPermission(boolean permanentlyDenied);

    /**
     * The flag tells the load of a next page from a first load.
     */
    void showStoresLoading(boolean loadingMore);

    void showStoreListDialog();

    void loadNextPage();

    void onLastPageLoaded();

    /**
     * Takes the list of denied permission names.
     */
    void onLocationPermissionDenied(Context context, List<String> deniedPermissions);

    void showLocationLoading();

    void showRoute(NearbyStore store);

    void showStoreListLoading();

    /**
     * Takes the filter from RPrefsModule and the list source from NearbyStoreCache, so reloads
     * depend on both.
     */
    void reloadNearbyPlaces(RPrefsModule.ShowFilter showFilter, NearbyStoreCache.CacheListener.ListSource listSource);

    /**
     * The pagination flag separates a page appended to the list from a first set of elements.
     */
    void showStoreElements(NearbyStoreElements nearbyStoreElements, boolean pagination);

    void showLocation(Location location);

    void openStore(NearbyStore store);

    void showStoreListError();

    void showLocationServiceDisabled();

    void showLocationError();

    void showStoresError();

    void onLocationPermissionGranted();

    /**
     * The flag lets a reload skip the location check.
     */
    void reloadStores(boolean skipLocationCheck);
}

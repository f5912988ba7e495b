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
     * Permanent permission denial is a separate state from ordinary denial. A disabled location
     * service is also separate from a missing permission.
     */
    enum LoadState {LOADING, NO_LOCATION_PERMISSION, NO_LOCATION_PERMISSION_PERMANENT, NO_LOCATION_SERVICE, ERROR, LOAD_MORE, LOADED}

    void showStores(List<NearbyStore> stores);

    void showEmptyState();

    void setLoading(boolean isDisplay);

    /**
     * The flag selects the permanent-denial case over the ordinary one.
     */
    void setLocationDenied(boolean isPermanentlyDenied);

    void showLocationPermissionRationale();

    void showLoadingIndicator();

    void showError();

    /**
     * Takes the list of permission names to request.
     */
    void requestPermissions(Context context, List<String> list);

    void showLocationServiceDisabled();

    void showStoreDetail(NearbyStore store);

    void hideLoading();

    void updateSetting(RPrefsModule.ShowFilter showFilter, NearbyStoreCache.CacheListener.ListSource listSource);

    void showStoreElements(NearbyStoreElements nearbyStoreElements, boolean isInit);

    void showLocation(Location location);

    void showStoreMarker(NearbyStore store);

    void showNoStores();

    void showNoPermission();

    void showLocationSettings();

    void hideStores();

    void clearStores();

    void setSwipeEnabled(boolean canSwipe);
}

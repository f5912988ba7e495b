package map2;

import android.location.Address;
import android.location.Location;

import app.monitoring.triggers.AnalyticsScreenAware;

import com.google.android.gms.maps.model.LatLng;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;

import java.util.Collection;
import java.util.List;

import mvp.MvpView;

/**
 * View contract for the store map screen. The caller drives loading, search progress, network
 * errors, location, clusters, markers, store selection, routes, addresses and camera moves through
 * these methods.
 */
public interface StoreMapView extends MvpView, AnalyticsScreenAware {

    void showSearchProgress(String query);

    void reloadVisibleStores();

    void onNetworkError();

    void showMyLocation();

    void hideSearchProgress();

    void showMapStores(Collection<StoreItem> clusterItems, long maxRange);

    void setZoom(int zoom);

    void showClusterDialog(Collection<StoreItem> clusterItems);

    void showAddresses(List<Address> addresses);

    void updateClusters(Collection<StoreItem> clusterItems);

    void showNearbyStores(Collection<NearbyStore> nearbyStores);

    void selectStore(NearbyStore currentStore);

    void refreshMap();

    void drawRoute(List<LatLng> latLngList);

    void onLocationPermissionRequired();

    void moveCamera(Location lastLocation, boolean currentSearchRepeated);

    void hideStoreList();

    void onLocationDisabled();

    void onClusterStoresError();
}

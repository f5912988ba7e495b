/*
 * Declares store lookups: nearby stores with or without an explicit centre Location, map stores
 * around a point, and clusters for a code at a zoom level. Each returns a long and reports
 * success, an error response or a throwable, with one callback type per result model.
 */
package api;

import android.location.Location;

import ht.spotlig.rcheck.api.model.ClusterStores;
import ht.spotlig.rcheck.api.model.MapStores;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

/**
 * Enables fetching a list of stores.
 */
public interface StoresApi {

    enum StoreListType {NEARBY_STORES, MAP}

    long getNearbyStores(long id,
                         RPrefsModule.ShowFilter showStores,
                         String groupCode,
                         NearbyCallback callback);

    long getClusterStores(String code,
                          int zoomLevel,
                          ClusterCallback callback);

    /**
     * Works like getNearbyStores, but is centred at the given Location and takes no group code.
     */
    long getNearbyStoresAt(long id,
                           Location centeredAt,
                           RPrefsModule.ShowFilter showStores,
                           NearbyCallback callback);

    /**
     * multiStores, radius and distance are sent as given, together with the centre point and the
     * group code.
     */
    long getMapStores(boolean multiStores,
                      double lat,
                      double lon,
                      float radius,
                      float distance,
                      String groupCode,
                      MapCallback callback);

    interface NearbyCallback {
        void onSuccess(long id, NearbyStoreElements nearby);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }

    interface MapCallback {
        void onSuccess(long id, MapStores mapStores);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }

    interface ClusterCallback {
        void onSuccess(long id, ClusterStores clusterStores);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }
}

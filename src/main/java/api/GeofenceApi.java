/*
 * Mixes synchronous and asynchronous calls. getGeofencePushes and getSpots return their models
 * directly, and getGeofenceFootprint returns a Disposable. The footprint and store heartbeat posts
 * return a Single of ApiResult, and store enter and exit return a long with a success-only
 * callback. getStoreSpots returns only a long and takes no callback.
 */
package api;

import ht.spotlig.rcheck.api.model.Footprints;
import ht.spotlig.rcheck.api.model.Footprints__1;
import ht.spotlig.rcheck.api.model.GeofencePushes;
import ht.spotlig.rcheck.api.model.Spots;
import ht.spotlig.rcheck.api.model.StoreEnter;
import ht.spotlig.rcheck.api.model.StoreEnterBody;
import ht.spotlig.rcheck.api.model.StoreExit;
import ht.spotlig.rcheck.api.model.StoreExitBody;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;

import api.result.ApiResult;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * Sends/receive geofencing data and provides the list of spots by a group.
 */
public interface GeofenceApi {

    GeofencePushes getGeofencePushes();

    Disposable getGeofenceFootprint(String groupCode);

    Spots getSpots(String appGroupCode);

    Single<ApiResult<Footprints__1>> postFootprints(Footprints body);

    Single<ApiResult<StoreHeartbeat>> postStoreHeartbeat(StoreHeartbeatBody body, long storeId);

    long enterStore(StoreEnterBody body, StoreEnterCallback callback);

    long exitStore(StoreExitBody body, StoreExitCallback callback);

    long getStoreSpots(String appGroupCode);

    /**
     * Reports success only; there is no error or failure method to implement.
     */
    interface StoreEnterCallback {
        void onSuccess(long id, StoreEnter storeEnter);
    }

    interface StoreExitCallback {
        void onSuccess(long id, StoreExit storeExit);
    }
}

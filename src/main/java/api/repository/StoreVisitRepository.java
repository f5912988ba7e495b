/*
 * Runs store visit and geofence requests through ApiRepository in three ways. Callback requests
 * forward only success. Blocking reads return the body or null. Single-returning calls are left to
 * the caller to subscribe. No NetworkResponseReceiver is held, so nothing here shows errors to the
 * user. getGeofencePushes and getSpots block the calling thread through blockingGet and catch
 * every Throwable, logging it and returning null. getGeofenceFootprint subscribes at once and
 * hands back the Disposable.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.Footprints;
import ht.spotlig.rcheck.api.model.Footprints__1;
import ht.spotlig.rcheck.api.model.GeofencePushes;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.SendReferrer;
import ht.spotlig.rcheck.api.model.Spots;
import ht.spotlig.rcheck.api.model.StoreEnter;
import ht.spotlig.rcheck.api.model.StoreEnterBody;
import ht.spotlig.rcheck.api.model.StoreExit;
import ht.spotlig.rcheck.api.model.StoreExitBody;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import api.GeofenceApi;
import api.repository2.ApiRepository;
import api.result.ApiResult;
import api.result.OkResult;
import api.result.ResultDispatcher;
import app.util2.Logger;

/**
 * Wrapper class to hide underlying details of API.
 */
public class StoreVisitRepository implements GeofenceApi {

    private final ApiRepository api;

    protected StoreVisitRepository(ApiRepository api) {
        this.api = api;
    }

    @Override
    public long enterStore(StoreEnterBody body, final StoreEnterCallback callback) {
        // The request id is the hash of the StoreEnter class, a constant. Only onSuccess is
        // overridden, so the callback hears of nothing but success.
        return this.api.requestById(this.api.getStoreApi().enterStore(body), StoreEnter.class, StoreEnter.class.hashCode(), new ResultDispatcher<StoreEnter, ResponseError>() {

            @Override
            public void onSuccess(long parentId, StoreEnter enterStore) {
                callback.onSuccess(parentId, enterStore);
            }
        });
    }

    @Override
    public long exitStore(StoreExitBody body, final StoreExitCallback callback) {
        // This also uses a class-hash id, from StoreExit, and forwards only success to the
        // callback.
        return this.api.requestById(this.api.getStoreApi().exitStore(body), StoreExit.class, StoreExit.class.hashCode(), new ResultDispatcher<StoreExit, ResponseError>() {
            @Override
            public void onSuccess(long parentId, StoreExit storeExit) {
                callback.onSuccess(parentId, storeExit);
            }
        });
    }

    @Override
    public GeofencePushes getGeofencePushes() {
        try {
            // Blocks until the result arrives. The id is the Spots class hash, the same id that
            // getSpots uses. The flags are false, true, false.
            ApiResult<GeofencePushes> result = (ApiResult<GeofencePushes>) api.fetchPageWithFlags(api.getStoreApi().fetchGeofencePushes(), GeofencePushes.class, ResponseError.class,
                    Spots.class.hashCode(), false, true, false).blockingGet();
            // Any result that is not an OkResult yields null, so callers must handle null for both
            // error bodies and unavailability.
            return result instanceof OkResult ? ((OkResult<GeofencePushes>) result).getBody() : null;
        } catch (Throwable t) {
            // The exception is logged under the "DiscoveryModule" tag and swallowed; callers see
            // the same null as for a non-OK result.
            Logger.errorWithThrowable("DiscoveryModule", t, t.getMessage());
            return null;
        }
    }

    @Override
    public Single<ApiResult<Footprints__1>> postFootprints(Footprints payload) {
        // Returns the Single unsubscribed; the request only runs once the caller subscribes. All
        // three flags are false.
        return api.fetchPageWithFlags(api.getFootprintApi().postFootprints(payload),
                Footprints__1.class, ResponseError.class, Footprints__1.class.hashCode(),
                false, false, false);
    }

    @Override
    public Single<ApiResult<StoreHeartbeat>> postStoreHeartbeat(StoreHeartbeatBody heartbeatBody, long requestId) {
        // The caller picks the request id; the final fetchPage flag is false, where the parks and
        // stores fetches pass true.
        return api.fetchPage(api.getStoreApi().sendStoreHeartbeat(heartbeatBody), StoreHeartbeat.class, ResponseError.class, requestId, false);
    }

    @Override
    public Spots getSpots(String ids) {
        try {
            // Same blocking pattern and same id as getGeofencePushes, but it asks fetchSpots for
            // the given ids.
            ApiResult<Spots> result = (ApiResult<Spots>) api.fetchPageWithFlags(api.getStoreApi().fetchSpots(ids), Spots.class, ResponseError.class,
                    Spots.class.hashCode(), false, true, false).blockingGet();
            return result instanceof OkResult ? ((OkResult<Spots>) result).getBody() : null;
        } catch (Throwable t) {
            Logger.errorWithThrowable("DiscoveryModule", t, t.getMessage());
            return null;
        }
    }

    @Override
    public long getStoreSpots(String spot) {
        // The empty anonymous dispatcher overrides no handler, so this class forwards the
        // SendReferrer result nowhere. The method returns the long from requestIfChanged.
        return api.requestIfChanged(api.getFootprintApi().sendReferrer(spot),
                SendReferrer.class, false, new ResultDispatcher<SendReferrer, ResponseError>() {
                });
    }

    @Override
    public Disposable getGeofenceFootprint(String ids) {
        // Subscribing with no consumers discards the result, and in RxJava 2 an error would go to
        // the global RxJavaPlugins error handler. The caller can dispose the returned Disposable
        // to cancel the call.
        return api.fetchPageWithFlags(api.getFootprintApi().updateMessagingToken(ids, ""), Object.class,
                Object.class, 0L, false, false, false)
                .subscribe();
    }

}

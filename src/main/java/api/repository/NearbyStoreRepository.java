/*
 * Adapts the callback-based StoresApi onto ApiRepository: each method builds a call from
 * api.getStoreApi(), passes it to api.requestById or api.zipRequests with a ResultDispatcher, and
 * returns the long that call returns. The dispatchers forward success, error bodies and failures
 * to the caller's callback, and also report error bodies and failures to the shared
 * NetworkResponseReceiver. An unavailable result goes only to the receiver. getNearbyStoresAt runs
 * two Single fetches, one for stores at the coordinates and one for parks at a geohash prefix,
 * zips them, and merges parks into the store list before the shared NearbyStoresCallback
 * dispatches it.
 */
package api.repository;

import android.location.Location;

import ht.spotlig.rcheck.api.model.ClusterStores;
import ht.spotlig.rcheck.api.model.MapStores;
import ht.spotlig.rcheck.api.model.NearbyParks;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.StoresApi;
import api.repository2.ApiRepository;
import api.result.ApiResult;
import api.result.OkResult;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;
import geohash.GeoHashEncoder;
import geohash.LatLng;
import nearbystores.NearbyStoreSections;
import store.StoreUtils;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Wrapper class to hide underlying details of API.
 * Results are dispatched to the given callback; failures are also reported to the {@link NetworkResponseReceiver}.
 */
public class NearbyStoreRepository implements StoresApi {

    /**
     * Source of the service objects and of the request runners (requestById, zipRequests,
     * fetchPage) that every method delegates to.
     */
    private final ApiRepository api;
    /**
     * Shared error reporter: it shows server errors and error bodies and handles failure
     * throwables for every request made through this class.
     */
    private final NetworkResponseReceiver receiver;

    protected NearbyStoreRepository(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long getMapStores(boolean filtered, double lat, double lng, float nwLat, float seLat, String microAppId, MapCallback callback) {
        // The id argument is the hash of StoreListType.MAP, a constant, so every map request uses
        // the same id whatever its bounds or filter. Note that fetchMapStores takes the filtered
        // flag after the bounds, not first as in this method's signature.
        return api.requestById(api.getStoreApi().fetchMapStores(lat, lng, nwLat, seLat, filtered, microAppId), MapStores.class, StoreListType.MAP.hashCode(), new ResultDispatcher<MapStores, ResponseError>() {
            @Override
            public void onUnavailable(long parentId, Class<MapStores> responseType, UnavailableResult data) {
                // Only the receiver learns of an unavailable result; the MapCallback gets no call
                // in this case.
                receiver.showServerError(data);
            }

            @Override
            public void onFailure(long parentId, int action, Class<MapStores> responseType, String errorMessage, Throwable t) {
                // The callback is told first, and the receiver then handles the same throwable.
                callback.onFailure(parentId, t);
                receiver.handleTimeout(t);
            }

            @Override
            public void onErrorBody(long parentId, int action, Class<MapStores> responseType, ResponseError requestModel) {
                callback.onError(parentId, requestModel);
                receiver.showResponseErrorNoType(requestModel, action, responseType);
            }

            @Override
            public void onSuccess(long parentId, MapStores stores) {
                callback.onSuccess(parentId, stores);
            }
        });
    }

    /**
     * Shared by getNearbyStores and getNearbyStoresAt, so a plain fetch and a zipped
     * stores-and-parks fetch report their outcomes the same way. It follows the same routing as
     * the map and cluster dispatchers.
     */
    private static final class NearbyStoresCallback extends ResultDispatcher<NearbyStoreElements, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final NearbyCallback callback;

        NearbyStoresCallback(NetworkResponseReceiver receiver, NearbyCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long parentId, Class<NearbyStoreElements> responseType, UnavailableResult data) {
            receiver.showServerError(data);
        }

        @Override
        public void onFailure(long parentId, int action, Class<NearbyStoreElements> responseType, String errorMessage, Throwable t) {
            callback.onFailure(parentId, t);
            receiver.handleTimeout(t);
        }

        @Override
        public void onErrorBody(long parentId, int action, Class<NearbyStoreElements> responseType, ResponseError body) {
            callback.onError(parentId, body);
            receiver.showResponseErrorNoType(body, action, responseType);
        }

        @Override
        public void onSuccess(long parentId, NearbyStoreElements data) {
            callback.onSuccess(parentId, data);
        }
    }

    @Override
    public long getNearbyStores(long parentId, RPrefsModule.ShowFilter showFilter, String query, NearbyCallback callback) {
        // Looks up places by the query string and uses the caller's parentId as the request id.
        return api.requestById(api.getStoreApi().fetchMyPlaces(query), NearbyStoreElements.class, parentId, new NearbyStoresCallback(receiver, callback));
    }

    @Override
    public long getClusterStores(String zoomLatLng, int listTypeId, ClusterCallback callback) {
        // The caller's listTypeId is the request id, so cluster requests for different zoom
        // strings under one list type share an id.
        return api.requestById(api.getStoreApi().fetchStoreCluster(zoomLatLng), ClusterStores.class, listTypeId, new ResultDispatcher<ClusterStores, ResponseError>() {
            @Override
            public void onUnavailable(long parentId, Class<ClusterStores> responseType, UnavailableResult data) {
                receiver.showServerError(data);
            }

            @Override
            public void onFailure(long parentId, int action, Class<ClusterStores> responseType, String errorMessage, Throwable t) {
                callback.onFailure(parentId, t);
                receiver.handleTimeout(t);
            }

            @Override
            public void onErrorBody(long parentId, int action, Class<ClusterStores> responseType, ResponseError body) {
                callback.onError(parentId, body);
                receiver.showResponseErrorNoType(body, action, responseType);
            }

            @Override
            public void onSuccess(long parentId, ClusterStores data) {
                callback.onSuccess(parentId, data);
            }
        });
    }

    /**
     * Merging happens only when both results are OkResult. In every other case the stores result
     * is returned as it is, so a failed parks fetch still delivers the stores, and a failed stores
     * fetch passes its own failure through. The body is changed in place and the same stores
     * instance is returned. Declared throws Exception to fit the BiFunction that getNearbyStoresAt
     * passes to zipRequests.
     */
    private static ApiResult mergeNearbyResults(Location location, ApiResult<NearbyStoreElements> stores, ApiResult<NearbyParks> parks) throws Exception {
        if (stores instanceof OkResult && parks instanceof OkResult) {
            NearbyStoreElements nearbyStores = ((OkResult<NearbyStoreElements>) stores).getBody();
            NearbyParks nearbyParks = ((OkResult<NearbyParks>) parks).getBody();
            // If the parks body has no parks list, the stores are returned without building a
            // combined listing.
            if (nearbyParks.getParks() == null) {
                return stores;
            }
            // Builds the combined listing from the store elements, the parks and the same location
            // that was queried. The result replaces the elements inside the stores body.
            List<NearbyStoreElement> storesWithParks = NearbyStoreSections.INSTANCE.buildListing(nearbyStores.getElements(), nearbyParks, location);
            ((OkResult<NearbyStoreElements>) stores).getBody().setElements(storesWithParks);
            return stores;
        }
        return stores;
    }

    @Override
    public long getNearbyStoresAt(long parentId, Location location, RPrefsModule.ShowFilter showFilter, NearbyCallback callback) {
        Single<ApiResult<NearbyStoreElements>> storesSingle = getNearbyStores(parentId, location, showFilter);
        // Encodes the device position as a geohash for the parks query. The substring below
        // requires the encoded hash to have at least six characters, or it throws
        // StringIndexOutOfBoundsException.
        String geoHash = GeoHashEncoder.encode(new LatLng(location.getLatitude(), location.getLongitude()));
        Single<ApiResult<NearbyParks>> parksSingle = getNearbyParks(parentId, geoHash.substring(0, 6), showFilter);
        // The lambda captures location, so the merge sorts or places parks against the same
        // position the two fetches used.
        BiFunction merge = (BiFunction<ApiResult<NearbyStoreElements>, ApiResult<NearbyParks>, ApiResult<NearbyStoreElements>>) (stores, parks)
                -> mergeNearbyResults(location, stores, parks);
        // zipRequests combines both Singles with the merge function and sends the merged result
        // through a NearbyStoresCallback under parentId.
        return api.zipRequests(parentId, storesSingle, parksSingle, merge, new NearbyStoresCallback(receiver, callback));
    }

    public Single<ApiResult<NearbyParks>> getNearbyParks(long parentId, String geoHash, RPrefsModule.ShowFilter showFilter) {
        // Returns a Single that the caller must subscribe to; showFilter.getValue() goes into the
        // request. Both Singles in getNearbyStoresAt pass true as the last fetchPage flag.
        return api.fetchPage(api.getStoreApi().fetchNearbyParks(geoHash, showFilter.getValue()), NearbyParks.class, ResponseError.class, parentId, true);
    }

    public Single<ApiResult<NearbyStoreElements>> getNearbyStores(long parentId, Location location, RPrefsModule.ShowFilter showFilter) {
        // Asks only for the STORES view type at the location's latitude and longitude.
        return api.fetchPage(api.getStoreApi().fetchNearbyStores(location.getLatitude(),
                location.getLongitude(), StoreUtils.ViewType.STORES.label, showFilter.getValue()), NearbyStoreElements.class, ResponseError.class, parentId, true);
    }
}

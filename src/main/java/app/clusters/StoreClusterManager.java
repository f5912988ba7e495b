/*
 * Loads store data for a map through a single shared instance. requestNearby asks the API for map
 * stores with this instance as the callback. On success every registered listener is told, and
 * then the result is cached for getMapStores. loadClusters fetches stores per cluster, skips
 * clusters whose request is already in flight using a shared table under its own lock, and merges
 * the results into one callback. A listener must be added before a response arrives in order to
 * hear of it.
 */
package app.clusters;

import api.StoresApi;

import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.ClusterStores;
import ht.spotlig.rcheck.api.model.MapStores;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.ResponseError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

public final class StoreClusterManager implements StoresApi.MapCallback {
    /**
     * Created eagerly; the synchronized getInstance only returns this object.
     */
    private static final StoreClusterManager INSTANCE = new StoreClusterManager();

    public interface ClusterListener {
        void onStoresUpdated(MapStores stores, boolean clearFirst);

        void onClusterError();
    }

    public interface ClusterCallback {
        void onStores(Collection<NearbyStore> stores);

        void onError();
    }

    /**
     * In-flight cluster requests keyed by the hash of the cluster id. Access is guarded by locking
     * on this array itself, not on the manager.
     */
    private final SparseArrayCompat<ClusterRequest> requests = new SparseArrayCompat<>();
    private final List<ClusterListener> listeners = new ArrayList<>();
    private MapStores mapStores = null;

    private StoreClusterManager() {}

    private synchronized void setMapStores(MapStores stores) {
        mapStores = stores;
    }

    public static synchronized StoreClusterManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onError(long requestId, ResponseError error) {
        // Every listener gets onClusterError; the request id and the error details are not passed
        // on.
        for (ClusterListener listener : listeners) {
            listener.onClusterError();
        }
    }

    @Override
    public void onFailure(long requestId, Throwable error) {
        for (ClusterListener listener : listeners) {
            listener.onClusterError();
        }
    }

    @Override
    public void onSuccess(long requestId, MapStores stores) {
        List<ClusterListener> snapshot;
        // Listeners are copied under the manager's lock and then called outside it. A listener
        // that adds or removes itself during the callback therefore does not disturb the loop.
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (ClusterListener listener : snapshot) {
            listener.onStoresUpdated(stores, false);
        }
        // The cache is replaced only after the listeners are notified. A listener that calls
        // getMapStores inside onStoresUpdated still gets the previous result.
        clearMapStores();
        setMapStores(stores);
    }

    public synchronized void addListener(ClusterListener listener) {
        listeners.add(listener);
    }

    public synchronized void clearMapStores() {
        mapStores = null;
    }

    /**
     * Always returns true. A cluster whose key is already pending is skipped, and its stores are
     * not part of this call's result. Two ids with equal hashCode share one key, so the second
     * counts as already pending.
     */
    public boolean loadClusters(StoresApi api, Collection<Cluster> clusters, ClusterCallback callback) {
        List<NearbyStore> stores = new ArrayList<>();
        Map<String, ClusterRequest> pending = new ArrayMap<>();
        synchronized (requests) {
            for (Cluster cluster : clusters) {
                ClusterRequest request = ClusterRequest.fromId(cluster.getId());
                int key = request.getKey();
                if (requests.indexOfKey(key) < 0) {
                    requests.put(key, request);
                    pending.put(cluster.getQueryParam(), request);
                }
            }
            if (!pending.isEmpty()) {
                // Counts outstanding responses. With three clusters sent, callback.onStores fires
                // only after the third success, carrying all merged stores.
                AtomicInteger remaining = new AtomicInteger(pending.size());
                for (Map.Entry<String, ClusterRequest> entry : pending.entrySet()) {
                    final ClusterRequest request = entry.getValue();
                    String queryParam = entry.getKey();
                    final int requestKey = request.getKey();
                    // send runs while this thread holds the requests lock. Java monitors are
                    // reentrant, so a response delivered synchronously on the same thread can take
                    // the lock again.
                    request.send(api, queryParam, new ClusterCallback() {
                        @Override
                        public void onStores(Collection<NearbyStore> nearbyStores) {
                            synchronized (getRequests(StoreClusterManager.this)) {
                                // The identity check drops a response whose key was already
                                // removed or now holds a different request object.
                                if (getRequests(StoreClusterManager.this).indexOfKey(requestKey) >= 0 && getRequests(StoreClusterManager.this).get(requestKey) == request) {
                                    getRequests(StoreClusterManager.this).remove(requestKey);
                                    // The shared result list is only changed while holding the
                                    // requests lock.
                                    stores.addAll(nearbyStores);
                                    if (remaining.decrementAndGet() == 0) {
                                        callback.onStores(stores);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            synchronized (getRequests(StoreClusterManager.this)) {
                                if (getRequests(StoreClusterManager.this).indexOfKey(requestKey) >= 0 && getRequests(StoreClusterManager.this).get(requestKey) == request) {
                                    getRequests(StoreClusterManager.this).remove(requestKey);
                                    // The count is decremented but not tested here. Take two
                                    // clusters: a success followed by an error gives only onError.
                                    // An error followed by a success gives onError and then
                                    // onStores with the partial list.
                                    remaining.decrementAndGet();
                                    callback.onError();
                                }
                            }
                        }
                    });
                }
            } else {
                // When no new request is needed, the callback gets an empty list at once, on the
                // caller's thread, while the lock is still held.
                callback.onStores(new ArrayList<NearbyStore>());
            }
            return true;
        }
    }

    /**
     * Always returns true; the result arrives later through this manager's onSuccess, onError or
     * onFailure.
     */
    public boolean requestNearby(StoresApi api, boolean forceRefresh, double lat, double lng, float accuracy, float distance, String format) {
        api.getMapStores(forceRefresh, lat, lng, accuracy, distance, format, this);
        return true;
    }

    public synchronized void removeListener(ClusterListener listener) {
        listeners.remove(listener);
    }

    /**
     * lat, lng and accuracy are not used. The method returns the cached result, or a new empty
     * MapStores when nothing is cached.
     */
    public synchronized MapStores getMapStores(double lat, double lng, float accuracy) {
        MapStores result = mapStores;
        return result == null ? new MapStores() : result;
    }

    static SparseArrayCompat<ClusterRequest> getRequests(StoreClusterManager manager) {
        return manager.requests;
    }

    /**
     * One per cluster fetch. It forwards the API outcome to the callback set by send; a response
     * that arrives while no callback is set is dropped.
     */
    private static final class ClusterRequest implements StoresApi.ClusterCallback {
        private ClusterCallback callback = null;
        private final int key;

        private ClusterRequest(int key) {
            this.key = key;
        }

        static ClusterRequest fromId(String id) {
            // The key is the id's hashCode, so different ids can map to the same key.
            return new ClusterRequest(id.hashCode());
        }

        @Override
        public void onError(long requestId, ResponseError error) {
            ClusterCallback cb = callback;
            if (cb != null) {
                cb.onError();
            }
        }

        @Override
        public void onSuccess(long requestId, ClusterStores response) {
            ClusterCallback cb = callback;
            if (cb != null) {
                cb.onStores(response.getStores());
            }
        }

        @Override
        public void onFailure(long requestId, Throwable t) {
            ClusterCallback cb = callback;
            if (cb != null) {
                cb.onError();
            }
        }

        boolean send(StoresApi api, String queryParam, ClusterCallback cb) {
            // The callback is stored before the API call so that a synchronous response still
            // finds it.
            callback = cb;
            api.getClusterStores(queryParam, key, this);
            return true;
        }

        int getKey() {
            return key;
        }
    }
}

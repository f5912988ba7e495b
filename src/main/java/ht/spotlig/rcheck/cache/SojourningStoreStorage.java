/*
 * Caches one SojourningStore in a process-wide singleton and delivers it to registered listeners.
 * It fetches through a DataLoader only when a refresh is due or nothing is cached. load marks the
 * request type pending before calling loadSojourningStore, and the callbacks act only when they
 * can take that mark back out, which drops duplicate or stale answers. A cache hit is replayed at
 * once with cached=true, while a fresh answer arrives with cached=false.
 */
package ht.spotlig.rcheck.cache;

import android.support.annotation.Keep;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.SojourningStore;
import ht.spotlig.rcheck.internal.api.loader.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class SojourningStoreStorage implements DataLoader.SojourningStoreCallback {

    public interface SojourningStoreListener {
        void onStoreReady(SojourningStore store, boolean cached);
        void onReset();
        void onFailed();
    }

    private static final SojourningStoreStorage instance = new SojourningStoreStorage();

    private final Set<DataLoader.RequestType> pendingTypes = new TreeSet<>();
    private final List<SojourningStoreListener> listeners = new ArrayList<>();
    private boolean needsRefresh = true;
    private SojourningStore store = null;

    public static synchronized SojourningStoreStorage getInstance() {
        return instance;
    }

    @Override
    public void onStoreLoaded(long id, SojourningStore store) {
        // The loop walks a copy of the listeners taken under the lock, so a listener may add or
        // remove listeners from inside onStoreReady without disturbing it.
        if (takePendingType(id) == DataLoader.RequestType.SOJOURNING_STORE) {
            setStore(store);

            for (SojourningStoreListener listener : snapshotListeners()) {
                listener.onStoreReady(store, false);
            }
        }
    }


    @Override
    public void onLoadError(long id, ResponseError error) {
        // An error for a request that is not pending is ignored, so listeners hear onFailed at
        // most once per request.
        if (takePendingType(id) != null) {
            for (SojourningStoreListener listener : listeners) {
                listener.onFailed();
            }
        }
    }

    @Override
    public void onLoadError(long id, Throwable error) {
        if (takePendingType(id) != null) {
            for (SojourningStoreListener listener : listeners) {
                listener.onFailed();
            }
        }
    }

    public synchronized void addListener(SojourningStoreListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(SojourningStoreListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isRefreshNeeded() {
        return needsRefresh;
    }

    public synchronized void invalidate() {
        needsRefresh = true;
        for (SojourningStoreListener listener : listeners) {
            listener.onReset();
        }
    }

    public boolean replayCached() {
        if (store != null) {
            for (SojourningStoreListener listener : listeners) {
                listener.onStoreReady(store, true);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean load(DataLoader loader) {
        // Returns true when a request was started or the cache was replayed, and false when this
        // request type is already in flight. Listeners hear nothing until the answer arrives,
        // since no loading notice is sent here.
        if (needsRefresh || store == null) {
            needsRefresh = false;
            if (markPending(DataLoader.RequestType.SOJOURNING_STORE)) {
                loader.loadSojourningStore(this);
                return true;
            } else {
                return false;
            }
        } else {
            return replayCached();
        }
    }

    @Keep
    public synchronized void clear() {
        store = null;
        // An answer to a request made before clear then finds no mark and is dropped. The next
        // load fetches because the store is null.
        pendingTypes.clear();
    }

    private synchronized void setStore(SojourningStore store) {
        this.store = store;
    }

    private synchronized List<SojourningStoreListener> snapshotListeners() {
        return new ArrayList<>(listeners);
    }

    private synchronized DataLoader.RequestType takePendingType(long id) {
        DataLoader.RequestType type = typeForId(id);
        // remove returns false when the type was not pending, for example on a second answer to
        // the same request, so nothing is published twice.
        if (type != null && pendingTypes.remove(type)) {
            return type;
        } else {
            return null;
        }
    }

    private synchronized boolean markPending(DataLoader.RequestType type) {
        return pendingTypes.add(type);
    }

    // A request id is the hash code of its request type.
    private DataLoader.RequestType typeForId(long id) {
        // An id that matches no type's hash code yields null, and the callbacks then do nothing.
        for (DataLoader.RequestType type : DataLoader.RequestType.values()) {
            if (type.hashCode() == id) {
                return type;
            }
        }
        return null;
    }

    private SojourningStoreStorage() {
    }
}

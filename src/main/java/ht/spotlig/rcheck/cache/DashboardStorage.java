/*
 * Caches one Dashboard in a process-wide singleton and passes load results to registered
 * listeners. load asks a DataLoader for a fresh dashboard only when a refresh is due or nothing is
 * cached; otherwise it replays the cached one. The loader answers through the callback methods
 * with a request id. Each request type is marked in a shared pending set when requested and
 * removed when its answer arrives, so a type is never requested twice at once and an answer
 * without a mark is ignored.
 */
package ht.spotlig.rcheck.cache;

import androidx.annotation.Keep;

import ht.spotlig.rcheck.api.model.Dashboard;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.internal.api.loader.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class DashboardStorage implements DataLoader.DashboardCallback {
    public interface DashboardListener {
        void onLoading();
        void onDashboardReady(Dashboard dashboard, boolean cached);
        void onReset();
        void onFailed();
    }

    private static final DashboardStorage instance = new DashboardStorage();

    private final Set<DataLoader.RequestType> pendingTypes = new TreeSet<>();
    private final List<DashboardListener> listeners = new ArrayList<>();
    private boolean needsRefresh = true;
    private Dashboard dashboard = null;

    public static synchronized DashboardStorage getInstance() {
        return instance;
    }

    @Override
    public void onDashboardLoaded(long id, Dashboard dashboard) {
        // Only a DASHBOARD answer is cached and published, with cached=false to mark fresh data.
        // Any other id, or a repeated answer whose mark was already taken, is dropped.
        if (takePendingType(id) == DataLoader.RequestType.DASHBOARD) {
            setDashboard(dashboard);

            for (DashboardListener listener : listeners) {
                listener.onDashboardReady(dashboard, false);
            }
        }
    }


    @Override
    public void onLoadError(long id, ResponseError error) {
        if (takePendingType(id) != null) {
            for (DashboardListener listener : listeners) {
                listener.onFailed();
            }
        }
    }

    @Override
    public void onLoadError(long id, Throwable error) {
        if (takePendingType(id) != null) {
            for (DashboardListener listener : listeners) {
                listener.onFailed();
            }
        }
    }

    public synchronized void addListener(DashboardListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(DashboardListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isRefreshNeeded() {
        return needsRefresh;
    }

    /**
     * The cached dashboard stays in place, so replayCached still serves it until a new load
     * replaces it.
     */
    public synchronized void invalidate() {
        needsRefresh = true;
        for (DashboardListener listener : listeners) {
            listener.onReset();
        }
    }

    public boolean replayCached() {
        if (dashboard != null) {
            for (DashboardListener listener : listeners) {
                listener.onDashboardReady(dashboard, true);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean load(DataLoader loader) {
        // Trace: on the first call needsRefresh is true, so the DASHBOARD mark is added, the
        // loader is called, listeners get onLoading and the result is true. A second call before
        // the answer returns false because the mark is already present. After the answer, a call
        // replays the cache with cached=true.
        if (needsRefresh || dashboard == null) {
            needsRefresh = false;
            if (markPending(DataLoader.RequestType.DASHBOARD)) {
                loader.loadDashboard(this);
                for (DashboardListener listener : listeners) {
                    listener.onLoading();
                }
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
        dashboard = null;
        // With the marks gone, an answer to a request made before clear finds no mark and is
        // discarded. needsRefresh is left as is, but the null dashboard alone makes the next load
        // fetch.
        pendingTypes.clear();
    }

    private synchronized void setDashboard(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    /**
     * Returns the type only if the id maps to a type that was pending, and removes its mark in the
     * same synchronized step.
     */
    private synchronized DataLoader.RequestType takePendingType(long id) {
        DataLoader.RequestType type = typeForId(id);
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
        for (DataLoader.RequestType type : DataLoader.RequestType.values()) {
            if (type.hashCode() == id) {
                return type;
            }
        }
        return null;
    }

    private DashboardStorage() {
    }
}

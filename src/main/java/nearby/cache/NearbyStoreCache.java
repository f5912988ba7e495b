/*
 * Caches pages of nearby-store results per show filter, so repeated loads can be served from
 * memory. NearbyStoreCache issues StoresApi requests whose long ids encode the list type and the
 * filter, and two callback classes decode those ids back to a cache key. Listeners are told about
 * loading, refresh, results, end of list and failures, tagged with the source that produced them.
 * The MY_PLACES path stores pages, tracks one pending request per filter and appends next pages
 * using the last page's cursor. The STORE_LIST path only forwards results. clearAll and reset
 * empty the pending set, so responses to requests already sent are then ignored.
 */
package nearby.cache;

import android.location.Location;
import android.text.TextUtils;

import api.StoresApi;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import ht.spotlig.rcheck.app.tutorial.TutorialFakeStore;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import prefs.PrefsCleaner;
import store.StoreUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;

public final class NearbyStoreCache {

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final NearbyStoreCache INSTANCE        = new NearbyStoreCache();
    /**
     * Filters with a MY_PLACES request in flight. The TreeSet orders by CacheKey.compareTo, so
     * each filter has at most one pending entry, and a response is accepted only if it can remove
     * its entry here.
     */
    private final Set<CacheKey>                    pendingKeys      = new TreeSet<>();
    /**
     * Pages for each filter, kept in arrival order; the last page holds the cursor for the next
     * request.
     */
    private final Map<CacheKey, Deque<NearbyStoreElements>> elementsByKey = new ArrayMap<>();
    private final List<CacheListener>              listeners        = new ArrayList<>();
    /**
     * True when the next loadNearby must throw away the stored pages and fetch a fresh first page.
     */
    private final Map<CacheKey, Boolean>           needsRefresh     = new ArrayMap<>();
    private final StoresApi.NearbyCallback myPlacesCallback = new MyPlacesCallback();
    private final StoresApi.NearbyCallback storeListCallback = new StoreListCallback();
    private TutorialFakeStore fakeStore    = null;

    /**
     * Seeds every filter with an empty deque and a pending refresh, so get(key) on these maps
     * returns non-null for any filter.
     */
    private NearbyStoreCache() {
        for (RPrefsModule.ShowFilter showFilter : RPrefsModule.ShowFilter.values()) {
            CacheKey key = toKey(showFilter);
            elementsByKey.put(key, new LinkedList<>());
            needsRefresh.put(key, true);
        }
    }

    // Request id: list type hash in the upper 32 bits, cache key hash in the lower 32 bits.
    private static long buildRequestId(RPrefsModule.ShowFilter showFilter) {
        long keyHash = new CacheKey(showFilter).hashCode();
        long typeHash = StoresApi.StoreListType.NEARBY_STORES.hashCode();
        // Example: with ordinal 2 and type hash h, the id is (h << 32) | 2. keyFromRequestId gets
        // h back with an arithmetic shift and 2 from the low int; ordinals are non-negative, so
        // the OR never touches the upper half.
        return (typeHash << 32) | keyHash;
    }

    /**
     * Returns null when no type's hashCode matches; keyFromRequestId then returns null and the
     * callbacks drop the response.
     */
    private static StoresApi.StoreListType typeFromRequestId(long requestId) {
        for (StoresApi.StoreListType type : StoresApi.StoreListType.values()) {
            if (type.hashCode() == requestId) {
                return type;
            }
        }
        return null;
    }

    private static CacheKey keyFromRequestId(long requestId) {
        CacheKey result = null;

        final StoresApi.StoreListType type = typeFromRequestId(requestId >> 32);
        if (type == StoresApi.StoreListType.NEARBY_STORES) {
            // The int cast keeps the lower 32 bits, the filter ordinal, which is the key REGISTRY
            // uses.
            result = CacheKey.REGISTRY.get((int)requestId);
        }

        return result;
    }

    private static CacheKey toKey(RPrefsModule.ShowFilter showFilter) {
        return new CacheKey(showFilter);
    }

    public static synchronized NearbyStoreCache getInstance() {
        return INSTANCE;
    }

    /**
     * Each page's image base URL is handed to PrefsCleaner.update before the page is stored.
     */
    private synchronized void addElements(CacheKey key, NearbyStoreElements nearbyStoreElements) {
        PrefsCleaner.update(nearbyStoreElements.getImageBaseUrl());

        elementsByKey.get(key).add(nearbyStoreElements);
    }

    private synchronized void clearElements(CacheKey key) {
        elementsByKey.get(key).clear();
    }

    /**
     * Returns null when no page is stored, otherwise the newest page's cursor; an empty cursor
     * means the last page was reached.
     */
    private synchronized String nextCursor(CacheKey key) {
        if (elementsByKey.isEmpty() || elementsByKey.get(key).isEmpty()) {
            return null;
        }

        return elementsByKey.get(key).getLast().getNextCursor();
    }

    private synchronized boolean hasNoElements(CacheKey key) {
        return elementsByKey.get(key).isEmpty();
    }

    private synchronized boolean addPending(CacheKey key) {
        return pendingKeys.add(key);
    }

    private synchronized boolean removePending(CacheKey key) {
        return pendingKeys.remove(key);
    }

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * Drops the fake store and all pages and pending requests, then marks every filter stale and
     * notifies listeners.
     */
    public  void reset(){
        fakeStore = null;
        clearAll();
        refreshAll();
    }

    /**
     * Clearing makes the next load a first page, which is the only page injectFakeStore touches.
     */
    public void setFakeStore(TutorialFakeStore fakeStore) {
        this.fakeStore = fakeStore;
        clearAll();
    }

    /**
     * Leaves needsRefresh as it is; clearing pendingKeys makes the callbacks discard responses to
     * requests sent before this call.
     */
    public synchronized void clearAll() {
        for (RPrefsModule.ShowFilter showFilter : RPrefsModule.ShowFilter.values()) {
            CacheKey key = toKey(showFilter);
            elementsByKey.get(key).clear();
        }

        pendingKeys.clear();
    }


    /**
     * Returns true when a first-page request was sent. Returns false when that filter already had
     * one pending. When the cache is current and non-empty, the cached pages are replayed and the
     * result of notifyCached is returned.
     */
    public boolean loadNearby(Location location, StoresApi api,
                              RPrefsModule.ShowFilter showFilter) {
        CacheKey key = toKey(showFilter);
        if (needsRefresh.get(key) || hasNoElements(key)) {
            // Stale pages are dropped so the fresh first page is not appended to them.
            if (!hasNoElements(key)) {
                clearElements(key);
            }

            // Cleared before the request is sent, so later calls replay the cache instead of
            // fetching again.
            needsRefresh.put(key, false);
            if (addPending(key)) {
                api.getNearbyStoresAt(buildRequestId(showFilter), location, showFilter, myPlacesCallback);
                for (CacheListener listener : listeners) {
                    // The loading flag is false for a first page here and true for next pages in
                    // loadNextPage.
                    listener.onLoadingChanged(key.preference, false,
                            CacheListener.ListSource.MY_PLACES);
                }
                return true;
            }
        } else {
            return notifyCached(showFilter);
        }
        return false;
    }

    /**
     * Sends all stored pages as one merged result with fromCache true. Returns false when nothing
     * is stored, otherwise true only if the filter is not marked for refresh.
     */
    public boolean notifyCached(RPrefsModule.ShowFilter showFilter) {
        CacheKey key = toKey(showFilter);
        if (!hasNoElements(key)) {
            NearbyStoreElements result = collectElements(showFilter);
            boolean isLastPage = TextUtils.isEmpty(result.getNextCursor());

            for (CacheListener listener : listeners) {
                listener.onElementsLoaded(key.preference, result, true, false,
                        CacheListener.ListSource.MY_PLACES);
                if (isLastPage) {
                    // onEmpty marks that no further cursor exists, whatever the number of
                    // elements.
                    listener.onEmpty(key.preference, CacheListener.ListSource.MY_PLACES);
                }
            }

            return !needsRefresh.get(key);
        }
        return false;
    }

    /**
     * Returns true whenever pages exist and a cursor remains, even if a request for this filter is
     * already pending and no new call is made.
     */
    public boolean loadNextPage(StoresApi api, RPrefsModule.ShowFilter showFilter) {
        CacheKey key = toKey(showFilter);
        String cursor = nextCursor(key);

        if (!hasNoElements(key) && !TextUtils.isEmpty(cursor)) {
            if (addPending(key)) {
                api.getNearbyStores(buildRequestId(showFilter), showFilter, cursor, myPlacesCallback);

                for (CacheListener listener : listeners) {
                    listener.onLoadingChanged(key.preference, true,
                            CacheListener.ListSource.MY_PLACES);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Bypasses the cache: no pending tracking and no storage. Results reach listeners only through
     * StoreListCallback, tagged STORE_LIST.
     */
    public boolean loadStoreList(StoresApi api, RPrefsModule.ShowFilter showFilter, String cursor) {
        if (!TextUtils.isEmpty(cursor)) {
            api.getNearbyStores(buildRequestId(showFilter), showFilter, cursor, storeListCallback);
            for (CacheListener listener : listeners) {
                listener.onLoadingChanged(showFilter, false, CacheListener.ListSource.STORE_LIST);
            }
            return true;
        }

        return false;
    }

    /**
     * Only marks filters stale and notifies; stored pages stay until each filter's next loadNearby
     * clears them.
     */
    public synchronized void refreshAll() {
        for (CacheKey key : needsRefresh.keySet()) {
            refresh(key.preference);
        }
    }

    public synchronized void refresh(RPrefsModule.ShowFilter showFilter) {
        CacheKey key = toKey(showFilter);
        needsRefresh.put(key, true);

        for (CacheListener listener : listeners) {
            listener.onRefreshed(key.preference, CacheListener.ListSource.MY_PLACES);
        }
    }


    /**
     * True before the first page arrives or while a next cursor remains.
     */
    public synchronized boolean canLoad(RPrefsModule.ShowFilter showFilter) {
        CacheKey key = toKey(showFilter);
        return hasNoElements(key) || !TextUtils.isEmpty(nextCursor(key));
    }

    /**
     * Concatenates every stored page, in order, into a new NearbyStoreElements carrying the newest
     * page's cursor; expects at least one stored page, since getLast supplies that cursor.
     */
    public synchronized NearbyStoreElements collectElements(RPrefsModule.ShowFilter showFilter) {
        NearbyStoreElements result = new NearbyStoreElements();

        CacheKey key = toKey(showFilter);

        if (!elementsByKey.isEmpty()) {
            Deque<NearbyStoreElements> nearbyStoreElementsList = elementsByKey.get(key);

            result.setNextCursor(nearbyStoreElementsList.getLast().getNextCursor());

            List<NearbyStoreElement> elements = new ArrayList<>();
            for (NearbyStoreElements current : nearbyStoreElementsList) {
                elements.addAll(current.getElements());
            }

            result.setElements(elements);
        }

        return result;
    }

    /**
     * Example: a first page [section, storeA] becomes [section, fake, storeA], keeping a leading
     * header on top; [storeA] becomes [fake, storeA], and an empty page becomes [fake].
     */
    private void injectFakeStore(NearbyStoreElements resultList) {
        if (fakeStore != null) {
            SingleStoreElement storeElement = new SingleStoreElement();
            storeElement.setType(NearbyStoreElement.ElementType.SINGLE_STORE);
            storeElement.setStore(fakeStore.copy());
            List<NearbyStoreElement> list = resultList.getElements();
            if (list.size() == 0) {
                list.add(storeElement);
            } else {
                NearbyStoreElement element = list.get(0);
                if (element instanceof NearbyStoreSection) {
                    list.add(1, storeElement);
                } else {
                    list.add(0, storeElement);
                }
            }
        }
    }

    public interface CacheListener {
        void onRefreshed(RPrefsModule.ShowFilter showFilter, ListSource source);

        void onElementsLoaded(RPrefsModule.ShowFilter showFilter, NearbyStoreElements elements,
                              boolean fromCache, boolean isAppend, ListSource source);

        void onLoadingChanged(RPrefsModule.ShowFilter showFilter, boolean loading,
                              ListSource source);

        void onEmpty(RPrefsModule.ShowFilter showFilter, ListSource source);

        void onLoadFailed(RPrefsModule.ShowFilter showFilter, ListSource source);

        enum ListSource {
            MY_PLACES,
            STORE_LIST
        }
    }

    /**
     * Keys are equal and hashed by filter ordinal. REGISTRY maps each ordinal back to its key, so
     * a request id's low 32 bits can be decoded.
     */
    static final class CacheKey implements Comparable<CacheKey>{
        public static final SparseArrayCompat<CacheKey> REGISTRY = new SparseArrayCompat<>();

        public final RPrefsModule.ShowFilter preference;

        static {
            for (RPrefsModule.ShowFilter preference : RPrefsModule.ShowFilter.values()) {
                CacheKey key = new CacheKey(preference);
                REGISTRY.put(key.hashCode(), key);
            }
        }

        CacheKey(RPrefsModule.ShowFilter preference) {
            this.preference = preference;
        }

        @Override
        public int compareTo(CacheKey another) {
            // Ordinals are small, so the subtraction cannot overflow; this orders keys by filter
            // order inside the TreeSet.
            return this.hashCode() - another.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CacheKey other = (CacheKey) o;
            return this.preference == other.preference;
        }

        @Override
        public int hashCode() {
            return this.preference.ordinal();
        }
    }

    private class MyPlacesCallback implements StoresApi.NearbyCallback {

        @Override
        public void onSuccess(long id, NearbyStoreElements resultList) {
            CacheKey key = keyFromRequestId(id);
            // Drops responses for unknown ids and for requests whose pending entry was already
            // consumed or cleared by clearAll.
            if (key != null && removePending(key)) {
                // Read before the page is stored: only a first page gets the fake store and
                // reports isAppend false.
                boolean isAppend = !hasNoElements(key);
                if (!isAppend) {
                    injectFakeStore(resultList);
                }
                // Listeners and the cache receive the adjusted page, not the raw response.
                NearbyStoreElements result = StoreUtils.adjustElements(resultList);
                addElements(key, result);

                // The end-of-list check uses the raw response's cursor.
                boolean isLastPage = TextUtils.isEmpty(resultList.getNextCursor());
                for (CacheListener listener : listeners) {
                    listener.onElementsLoaded(key.preference, result, false,
                            isAppend, CacheListener.ListSource.MY_PLACES);
                    if (isLastPage) {
                        listener.onEmpty(key.preference, CacheListener.ListSource.MY_PLACES);
                    }
                }
            }
        }

        @Override
        public void onFailure(long id, Throwable cause) {
            CacheKey key = keyFromRequestId(id);
            // Only the pending entry is freed and listeners told; nothing is stored, so a later
            // loadNearby or loadNextPage can send the request again.
            if (key != null && removePending(key)) {
                for (CacheListener listener : listeners) {
                    listener.onLoadFailed(key.preference, CacheListener.ListSource.MY_PLACES);
                }
            }
        }

        @Override
        public void onError(long id, ResponseError error) {
            CacheKey key = keyFromRequestId(id);
            if (key != null && removePending(key)) {
                for (CacheListener listener : listeners) {
                    listener.onLoadFailed(key.preference, CacheListener.ListSource.MY_PLACES);
                }
            }
        }
    }

    private class StoreListCallback implements StoresApi.NearbyCallback {

        @Override
        public void onSuccess(long id, NearbyStoreElements resultList) {
            CacheKey key = keyFromRequestId(id);
            // There is no pending check here, so every response whose id decodes to a key is
            // forwarded as a non-cached, non-append STORE_LIST result.
            if (key != null) {
                for (CacheListener listener : listeners) {
                    listener.onElementsLoaded(key.preference, resultList, false,
                            false, CacheListener.ListSource.STORE_LIST);
                }
            }
        }

        @Override
        public void onFailure(long id, Throwable cause) {
            CacheKey key = keyFromRequestId(id);
            if (key != null) {
                for (CacheListener listener : listeners) {
                    listener.onLoadFailed(key.preference, CacheListener.ListSource.STORE_LIST);
                }
            }
        }

        @Override
        public void onError(long id, ResponseError error) {
            CacheKey key = keyFromRequestId(id);
            if (key != null) {
                for (CacheListener listener : listeners) {
                    listener.onLoadFailed(key.preference, CacheListener.ListSource.STORE_LIST);
                }
            }
        }
    }
}

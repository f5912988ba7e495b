package history.accumulate;

import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.api.model.ResponseError;

import api.HistoryApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Singleton history store.
 */
public final class HistoryStore implements HistoryApi.HistoryCallback {

    private final static HistoryStore INSTANCE = new HistoryStore();
    /**
     * An ordered set of enum types allows at most one pending request per type. add() returning
     * false is what deduplicates loads.
     */
    private final Set<HistoryApi.HistoryType> pendingRequests = new TreeSet<HistoryApi.HistoryType>();
    private final List<History> histories = new ArrayList<History>();
    private final List<HistoryListener> listeners = new ArrayList<HistoryListener>();
    private boolean initialFetch = true;

    private HistoryStore() {
    }

    /**
     * Gets singleton instance.
     *
     * @return the singleton instance
     */
    public static synchronized HistoryStore getInstance() {
        return INSTANCE;
    }

    private synchronized boolean markPending(HistoryApi.HistoryType type) {
        return pendingRequests.add(type);
    }

    /**
     * Lookup and removal happen under one lock. An id matching no type returns null, so no
     * listener is called.
     */
    private synchronized HistoryApi.HistoryType takePending(long requestId) {
        HistoryApi.HistoryType historyType = findRequestType(requestId);
        if (historyType != null) {
            pendingRequests.remove(historyType);
            return historyType;
        }
        return null;
    }

    /**
     * Ids are matched against each type's hashCode(), so the api must report the id as exactly
     * that value.
     */
    private static HistoryApi.HistoryType findRequestType(long requestId) {
        for (HistoryApi.HistoryType value : HistoryApi.HistoryType.values()) {
            if (value.hashCode() == requestId) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void onError(long requestId, ResponseError error) {
        HistoryApi.HistoryType historyType = takePending(requestId);
        // Only HISTORY responses reach listeners. Both the initial load and loadMore mark HISTORY.
        if (HistoryApi.HistoryType.HISTORY == historyType) {
            for (HistoryListener listener : listeners) {
                listener.onServerError();
            }
        }
    }

    @Override
    public void onFailure(long requestId, Throwable exc) {
        HistoryApi.HistoryType historyType = takePending(requestId);
        if (HistoryApi.HistoryType.HISTORY == historyType) {
            for (HistoryListener listener : listeners) {
                listener.onNetworkError();
            }
        }
    }

    @Override
    public void onSuccess(long requestId, History history) {
        HistoryApi.HistoryType requestType = takePending(requestId);
        if (HistoryApi.HistoryType.HISTORY == requestType) {
            // handle history by adding it to the list of history parts
            histories.add(history);
            for (HistoryListener listener : listeners) {
                listener.onHistoryLoaded(history);
                if (!canLoadMore()) {
                    listener.onEmpty();
                }
            }
        }
    }

    /**
     * Adds a listener to this store.
     *
     * @param listener to be added
     */
    public synchronized void addListener(HistoryListener listener) {
        listeners.add(listener);
    }

    /**
     * Clears current store.
     */
    public synchronized void clear() {
        // Clearing pending lets a new request go out while an older one is still in flight. The
        // older response is still accepted, because takePending matches by id and not by pending
        // state.
        histories.clear();
        pendingRequests.clear();
    }

    /**
     * Loads the initial history part, or delivers the already loaded parts to the listeners.
     *
     * @param historyApi the api to be used for fetching history data
     * @return <tt>true</tt> when loaded parts were delivered or loading is in progress, <tt>false</tt> when a
     * load request is already issued.
     */
    public boolean loadHistory(HistoryApi historyApi) {
        // A fresh fetch happens on the first call, after reset(), or when no parts are stored.
        // Otherwise the stored parts are replayed without a request.
        boolean freshLoad = initialFetch || histories.isEmpty();
        if (!freshLoad) {
            History history = mergeHistories();
            for (HistoryListener listener : listeners) {
                listener.onHistoryLoaded(history);
                if (!canLoadMore()) {
                    listener.onEmpty();
                }
            }
            return true;
        } else {
            // Old parts are dropped so they are not merged with the new fetch.
            if (!histories.isEmpty()) {
                histories.clear();
            }
            // The flag is cleared before the request, so the next call with stored parts replays
            // them. If HISTORY is already pending, the method returns false and the flag stays
            // cleared.
            initialFetch = false;
            if (markPending(HistoryApi.HistoryType.HISTORY)) {
                historyApi.getHistoryTypes(this);
                for (HistoryListener listener : listeners) {
                    // The initial load signals false here; loadMore signals true.
                    listener.onLoadingChanged(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Loads more history. Repetitive calls while a request is pending will not add extra fetch requests.
     *
     * @param historyApi the api to be used for fetching history data
     * @param beforeDate the before date for the fetch request
     * @return <tt>true</tt> if more history will be fetched
     */
    public boolean loadMore(HistoryApi historyApi, long beforeDate) {
        // loadMore is refused once the newest page is empty, but allowed when nothing is stored
        // yet.
        if (canLoadMore()) {
            if (markPending(HistoryApi.HistoryType.HISTORY)) {
                historyApi.getHistory(beforeDate, this);
                for (HistoryListener listener : listeners) {
                    listener.onLoadingChanged(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the history store.
     */
    public synchronized void reset() {
        // Parts are kept until the next loadHistory, which fetches afresh and clears them.
        initialFetch = true;
        for (HistoryListener listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Checks if this store can fetch more history. This check is based on the last history part fetched and
     * whether this history has an empty point list or not.
     *
     * @return <tt>true</tt> when there is more history available
     */
    public synchronized boolean canLoadMore() {
        // Example: no parts gives true; a newest part with an empty point list gives false.
        return histories.isEmpty() || !histories.get(histories.size() - 1).getHistory().isEmpty();
    }

    /**
     * Merges the current history parts in this store.
     *
     * @return a history holding the complete merge
     */
    public synchronized History mergeHistories() {
        // A new History is built on each call, with the parts' points appended in arrival order.
        History mergedHistory = new History();
        if (!histories.isEmpty()) {
            for (History history : histories) {
                mergedHistory.getHistory().addAll(history.getHistory());
            }
        }
        return mergedHistory;
    }

    /**
     * Removes a listener from the store.
     *
     * @param listener to be removed
     */
    public synchronized void removeListener(HistoryListener listener) {
        listeners.remove(listener);
    }

    public interface HistoryListener {
        void onLoadingChanged(boolean loadingMore);

        void onHistoryLoaded(History history);

        void onServerError();

        void onNetworkError();

        void onEmpty();

        void onReset();
    }
}

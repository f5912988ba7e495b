/*
 * Fetches history pages and the plain history list from the auth endpoint through requestById,
 * tagging both requests with the hash code of HistoryType.HISTORY. Both methods share the
 * HistoryCallback class. It sends failures and error bodies to the caller and the
 * NetworkResponseReceiver, unavailable results only to the receiver, and successes only to the
 * caller.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

public final class HistoryApi implements api.HistoryApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    protected HistoryApi(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long getHistory(long token, api.HistoryApi.HistoryCallback callback) {
        int type = HistoryType.HISTORY.hashCode();
        // The long token is narrowed to int before fetchHistoryPage, and values outside the int
        // range wrap, so 4294967297 (2^32 + 1) becomes 1.
        return api.requestById(api.getAuthApi().fetchHistoryPage((int) token), History.class, type,
                new HistoryCallback(receiver, callback));
    }

    @Override
    public long getHistoryTypes(api.HistoryApi.HistoryCallback callback) {
        int type = HistoryType.HISTORY.hashCode();
        // fetchHistory takes no arguments; the result is read as the same History type and sent to
        // the same kind of dispatcher as a page.
        return api.requestById(api.getAuthApi().fetchHistory(), History.class, type,
                new HistoryCallback(receiver, callback));
    }

    private static final class HistoryCallback extends ResultDispatcher<History, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final api.HistoryApi.HistoryCallback callback;

        HistoryCallback(NetworkResponseReceiver receiver, api.HistoryApi.HistoryCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<History> type, UnavailableResult unavailable) {
            // Unavailable results reach only the receiver, not the caller.
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<History> type, String message, Throwable throwable) {
            callback.onFailure(key, throwable);
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<History> type, ResponseError body) {
            callback.onError(key, body);
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, History body) {
            callback.onSuccess(key, body);
        }
    }
}

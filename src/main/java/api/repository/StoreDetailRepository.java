/*
 * Fetches one StoreDetail in three ways: by id, by id for a given user, or by id plus a code. Each
 * passes storeId as the requestById id and uses a new StoreDetailDispatcher. The dispatcher
 * forwards success, error bodies and failures to the StoreDetailCallback, and also reports error
 * bodies and failures to the shared NetworkResponseReceiver. An unavailable result goes only to
 * the receiver.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import api.StoreDetailApi;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

/**
 * Wrapper class to hide underlying details of API.
 * All results will be dispatched to specified callback.
 */
public class StoreDetailRepository implements StoreDetailApi {

    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    protected StoreDetailRepository(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long getStoreDetail(long storeId, StoreDetailCallback callback) {
        // storeId is both the lookup key and the request id.
        return api.requestById(api.getStoreApi().fetchStoreDetailById(storeId), StoreDetail.class, storeId, new StoreDetailDispatcher(receiver, callback));
    }

    @Override
    public long getStoreDetailByUser(long storeId, long parentId, StoreDetailCallback callback) {
        // parentId is sent to fetchStoreDetail, but storeId stays the request id, so this and
        // getStoreDetail use the same id for the same store.
        return api.requestById(api.getStoreApi().fetchStoreDetail(storeId, parentId), StoreDetail.class, storeId, new StoreDetailDispatcher(receiver, callback));
    }

    @Override
    public long getStoreDetailByCheckin(long storeId, long code, StoreDetailCallback callback) {
        // code is passed to fetchTutorialStoreDetail; storeId is still the request id.
        return api.requestById(api.getStoreApi().fetchTutorialStoreDetail(storeId, code), StoreDetail.class, storeId, new StoreDetailDispatcher(receiver, callback));
    }

    /**
     * Unlike the other dispatchers, it passes responseType to the callback on failure and on
     * error.
     */
    private static final class StoreDetailDispatcher extends ResultDispatcher<StoreDetail, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final StoreDetailCallback callback;

        StoreDetailDispatcher(NetworkResponseReceiver receiver, StoreDetailCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long parentId, Class<StoreDetail> responseType, UnavailableResult data) {
            // The StoreDetailCallback is not invoked for an unavailable result.
            receiver.showServerError(data);
        }

        @Override
        public void onFailure(long parentId, int action, Class<StoreDetail> responseType, String errorMessage, Throwable t) {
            // The callback gets the failure first, then the receiver handles the throwable.
            callback.onFailure(parentId, responseType, t);
            receiver.handleTimeout(t);
        }

        @Override
        public void onErrorBody(long parentId, int action, Class<StoreDetail> responseType, ResponseError errorBody) {
            callback.onError(parentId, responseType, errorBody);
            receiver.showResponseErrorNoType(errorBody, action, responseType);
        }

        @Override
        public void onSuccess(long parentId, StoreDetail responseBody) {
            callback.onSuccess(parentId, responseBody);
        }
    }
}

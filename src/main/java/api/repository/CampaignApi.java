/*
 * Fetches the campaign list, its pages and the count of new campaigns from the store endpoint,
 * each through requestById. Two private dispatchers split every outcome between the caller's
 * callback and the NetworkResponseReceiver. Failures and error bodies go to both, an unavailable
 * result goes only to the receiver, and a success goes only to the callback. The list and page
 * methods share CampaignsCallback, so a page result reaches the same kind of onSuccess as the
 * first list.
 */
package api.repository;

import ht.spotlig.rcheck.api.model.CampaignNewCount;
import ht.spotlig.rcheck.api.model.Campaigns;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

public class CampaignApi implements api.CampaignApi {
    private final ApiRepository api;
    private final NetworkResponseReceiver receiver;

    CampaignApi(ApiRepository api, NetworkResponseReceiver receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public long getCampaigns(CampaignCallback callback) {
        // Its id is 0, the same as the other two requests in this class.
        return api.requestById(api.getStoreApi().fetchCampaigns(), Campaigns.class, 0,
                new CampaignsCallback(receiver, callback));
    }

    @Override
    public long getCampaignCount(long since, api.CampaignApi.CampaignCountCallback callback) {
        // The unread count since that time goes through the count callback.
        return api.requestById(api.getStoreApi().fetchUnreadCampaignCount(since), CampaignNewCount.class, 0,
                new CampaignCountCallback(receiver, callback));
    }

    @Override
    public long getCampaignsPage(String cursor, CampaignCallback callback) {
        // The cursor goes unchanged to fetchCampaignsPage, and the body is read as the same
        // Campaigns type as the first list.
        return api.requestById(api.getStoreApi().fetchCampaignsPage(cursor), Campaigns.class, 0,
                new CampaignsCallback(receiver, callback));
    }

    /**
     * Dispatcher for both list requests; it keeps the receiver and callback it was built with.
     */
    private static final class CampaignsCallback extends ResultDispatcher<Campaigns, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final CampaignCallback callback;

        CampaignsCallback(NetworkResponseReceiver receiver, CampaignCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<Campaigns> type, UnavailableResult unavailable) {
            // An unavailable result reaches only the receiver; the caller's callback is not
            // called.
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<Campaigns> type, String message, Throwable throwable) {
            // The callback hears of the failure before the receiver handles the throwable through
            // handleTimeout.
            callback.onFailure(key, throwable);
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<Campaigns> type, ResponseError body) {
            callback.onError(key, body);
            // The receiver shows the error with its code and the Campaigns class after the caller
            // has the body.
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, Campaigns body) {
            // Success is passed only to the callback; the receiver is not told.
            callback.onSuccess(key, body);
        }
    }

    /**
     * Same routing as CampaignsCallback, but for the CampaignNewCount body and the count callback.
     */
    private static final class CampaignCountCallback extends ResultDispatcher<CampaignNewCount, ResponseError> {
        private final NetworkResponseReceiver receiver;
        private final api.CampaignApi.CampaignCountCallback callback;

        CampaignCountCallback(NetworkResponseReceiver receiver, api.CampaignApi.CampaignCountCallback callback) {
            this.receiver = receiver;
            this.callback = callback;
        }

        @Override
        public void onUnavailable(long key, Class<CampaignNewCount> type, UnavailableResult unavailable) {
            receiver.showServerError(unavailable);
        }

        @Override
        public void onFailure(long key, int code, Class<CampaignNewCount> type, String message, Throwable throwable) {
            // Failure order matches the list dispatcher: callback first, then handleTimeout on the
            // receiver.
            callback.onFailure(key, throwable);
            receiver.handleTimeout(throwable);
        }

        @Override
        public void onErrorBody(long key, int code, Class<CampaignNewCount> type, ResponseError body) {
            callback.onError(key, body);
            receiver.showResponseErrorNoType(body, code, type);
        }

        @Override
        public void onSuccess(long key, CampaignNewCount body) {
            // The count body goes only to the caller.
            callback.onSuccess(key, body);
        }
    }
}

/*
 * Declares the campaign requests: a count since a given value, one page picked by cursor, and the
 * full list. Each returns a long and answers through a callback whose methods all take a long id
 * first, keeping success, an error response and a thrown failure apart.
 */
package api;

import ht.spotlig.rcheck.api.model.CampaignNewCount;
import ht.spotlig.rcheck.api.model.Campaigns;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Enables fetching campaigns.
 */
public interface CampaignApi {

    long getCampaignCount(long since, CampaignCountCallback callback);

    long getCampaignsPage(String cursor,
                          CampaignCallback callback);

    long getCampaigns(CampaignCallback callback);

    interface CampaignCallback {
        void onSuccess(long id, Campaigns campaigns);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }

    /**
     * Used by getCampaignCount, while getCampaigns takes CampaignCallback.
     */
    interface CampaignCountCallback {
        void onSuccess(long id, CampaignNewCount campaigns);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }
}

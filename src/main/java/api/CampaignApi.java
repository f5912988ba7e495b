package api;

import ht.spotlig.rcheck.api.model.CampaignNewCount;
import ht.spotlig.rcheck.api.model.Campaigns;
import ht.spotlig.rcheck.api.model.ResponseError;

/**
 * Enables fetching campaigns.
 */
public interface CampaignApi {

    long getCampaigns(long id, CampaignCountCallback callback);

    long getCampaignDetails(String campaignId,
                            CampaignCallback callback);

    long getCampaignCount(CampaignCallback callback);

    /**
     * Every callback method receives a long id, matching the long returned by the request methods.
     */
    interface CampaignCallback {
        void onSuccess(long id, Campaigns campaigns);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }

    /**
     * Used by getCampaigns, while getCampaignCount takes CampaignCallback.
     */
    interface CampaignCountCallback {
        void onSuccess(long id, CampaignNewCount campaigns);

        void onError(long id, ResponseError error);

        void onFailure(long id, Throwable t);
    }
}

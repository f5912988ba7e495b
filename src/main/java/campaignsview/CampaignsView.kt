package campaignsview

import ht.spotlig.rcheck.api.model.Campaigns
import mvp.MvpView

/**
 * The Events list screen (campaigns.CampaignsFragment) as CampaignsPresenterImpl drives it.
 */
interface CampaignsView : MvpView {
    fun showLoading(additionalData: Boolean)
    fun showCampaigns(campaignList: Campaigns, fromCache: Boolean, targetIndex: Int)
    fun updateScrollState()
    fun onError()
    fun onLoadFailed()
    fun onCampaignLinkClicked(campaignId: Long, link: String)
    fun loadMore()
    fun refreshCampaigns()
}

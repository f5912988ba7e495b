package campaignsview

import ht.spotlig.rcheck.api.model.Campaigns
import mvp.MvpView

/**
 * The Events list screen as CampaignsPresenterImpl drives it.
 */
interface CampaignsView : MvpView {
    fun showRefreshProgress(additionalData: Boolean)
    fun showCampaigns(campaignList: Campaigns, fromCache: Boolean, targetIndex: Int)
    fun showEmpty()
    fun showLoadMore()
    fun showRefresh()
    fun openLink(campaignId: Long, link: String)
    fun clearList()
    fun showError()
}

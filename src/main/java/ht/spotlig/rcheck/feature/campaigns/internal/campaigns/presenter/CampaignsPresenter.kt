/*
 * Defines the presenter contract for a campaigns screen, covering what the view can ask for:
 * opening a campaign, paging, refresh, reload and retry, plus a query for whether more pages
 * remain. Parameters carries a single campaign id through a Bundle or across process recreation by
 * writing it to a Parcel.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter

import android.os.Parcel
import android.os.Parcelable
import campaignsview.CampaignsView
import ht.spotlig.lib.mvp.presenter.Presenter
import ht.spotlig.rcheck.api.model.Campaign
import util.minLongValue

interface CampaignsPresenter : Presenter<CampaignsView, CampaignsPresenter.Parameters> {
    fun openCampaign(campaign: Campaign)
    fun loadNextPage()
    fun loadMore()
    fun requestRefresh()
    fun hasMoreData(): Boolean
    fun reload(forceReload: Boolean)
    fun retry()

    data class Parameters(
        val campaignId: Long = Long.minLongValue()
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = CampaignsParametersCreator()

            internal class CampaignsParametersCreator : Parcelable.Creator<Parameters> {
                // Reads back exactly the one Long that writeToParcel writes, so any new field must
                // be added to both in the same order.
                override fun createFromParcel(inParcel: Parcel) = Parameters(inParcel.readLong())
                override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(campaignId)
        }
    }
}

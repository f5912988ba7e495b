/*
 * Shows the footer row at the end of the campaigns list. When it is bound while more data exists
 * and nothing is loading, it asks the presenter to load more. The presenter's hasMoreData decides
 * between a spinner and an all-loaded message.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.ViewType

class CampaignsLoadMoreViewHolder(itemView: View) : BaseViewHolder(
    itemView
) {
    override val viewType = ViewType.LOAD_MORE

    @BindView(R.id.pb_loading) lateinit var pbLoading: ProgressBar
    @BindView(R.id.tv_no_more_to_load) lateinit var tvAllLoaded: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Binding the footer is the trigger: every bind with more data and isLoading false calls
     * loadMore again.
     */
    fun updateLoadingState(isLoading: Boolean, campaignsPresenter: CampaignsPresenter) {
        // More data to be loaded?
        if (campaignsPresenter.hasMoreData()) {
            if (!isLoading) {
                // Trigger load more:
                campaignsPresenter.loadMore()
            }
            // The spinner shows only when isLoading is true. On the bind that triggers loadMore it
            // stays hidden until a later bind passes isLoading true.
            pbLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
            tvAllLoaded.visibility = View.GONE
        } else {
            // All data has been loaded - Replace progress bar with an "all loaded" message:
            pbLoading.visibility = View.GONE
            tvAllLoaded.visibility = View.VISIBLE
        }
    }
}

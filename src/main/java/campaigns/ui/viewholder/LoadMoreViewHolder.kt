package campaigns.ui.viewholder

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import campaigns.ui.CampaignViewType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter

class LoadMoreViewHolder(itemView: View) : CampaignBaseViewHolder(itemView) {

	private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
	private val noMoreText: TextView = itemView.findViewById(R.id.tv_no_more_to_load)
	private val viewType = CampaignViewType.LOAD_MORE

	override fun getViewType() = viewType

	/**
	 * While more pages are left and not loading, binding this row requests more items, and the progress bar
	 * shows only during loading; otherwise the no-more text is shown.
	 */
	fun bind(isLoading: Boolean, campaignsPresenter: CampaignsPresenter) {
		if (campaignsPresenter.hasMoreData()) {
			if (!isLoading) {
				campaignsPresenter.loadMore()
			}
			progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
			noMoreText.visibility = View.GONE
		} else {
			progressBar.visibility = View.GONE
			noMoreText.visibility = View.VISIBLE
		}
	}

}

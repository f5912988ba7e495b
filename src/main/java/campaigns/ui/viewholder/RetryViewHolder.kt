/*
 * ERROR row of the campaign list. bind sets the retry button's listener, replacing any listener
 * from an earlier bind, so each tap calls retry on the given presenter.
 */
package campaigns.ui.viewholder

import android.view.View
import android.widget.Button
import campaigns.ui.CampaignViewType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter

class RetryViewHolder(itemView: View) : CampaignBaseViewHolder(itemView) {

	private val retryButton: Button = itemView.findViewById(R.id.btn_retry)
	private val viewType = CampaignViewType.ERROR

	override fun getViewType() = viewType

	fun bind(campaignsPresenter: CampaignsPresenter) {
		retryButton.setOnClickListener {
			campaignsPresenter.retry()
		}
	}

}

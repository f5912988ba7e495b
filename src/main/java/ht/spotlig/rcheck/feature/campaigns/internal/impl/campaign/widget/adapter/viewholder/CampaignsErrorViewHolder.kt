/*
 * Holds the error row of the campaigns list, whose retry button hands control back to the
 * presenter.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder

import android.view.View
import android.widget.Button
import butterknife.BindView
import butterknife.ButterKnife
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.ViewType

class CampaignsErrorViewHolder(itemView: View) : BaseViewHolder(
    itemView
) {
    override val viewType = ViewType.ERROR

    @BindView(R.id.btn_retry) lateinit var btnRetry: Button

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Each call replaces the button's earlier click listener, so only the presenter passed last is
     * asked to retry.
     */
    fun setRetryListener(campaignsPresenter: CampaignsPresenter) {
        btnRetry.setOnClickListener { campaignsPresenter.retry() }
    }
}

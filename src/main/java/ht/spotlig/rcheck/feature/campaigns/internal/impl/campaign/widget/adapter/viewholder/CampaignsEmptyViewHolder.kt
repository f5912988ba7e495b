/*
 * Fills the empty-state row of the campaigns list with a fixed image, title and info text.
 * ButterKnife binds the three views once when the holder is created, so bindEmptyState can run on
 * every later bind.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.ViewType

class CampaignsEmptyViewHolder(itemView: View) : BaseViewHolder(
    itemView
) {
    override val viewType = ViewType.EMPTY
    @BindView(R.id.iv_image) lateinit var ivImage: ImageView
    @BindView(R.id.tv_title) lateinit var tvTitle: TextView
    @BindView(R.id.tv_info) lateinit var tvInfo: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Reads the context from the image view. The content never depends on any data, so repeated
     * binds give the same result.
     */
    fun bindEmptyState() {
        val context = ivImage.context

        ivImage.setImageResource(R.drawable.img_no_event)
        tvTitle.text = context.getString(R.string.empty_title_campaigns)
        tvInfo.text = context.getString(R.string.empty_info_campaigns)
    }
}

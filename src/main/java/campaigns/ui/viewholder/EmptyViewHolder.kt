/*
 * EMPTY row of the campaign list. bind fills its image, title and info text from fixed resources,
 * so the row renders the same on every bind and needs no campaign data.
 */
package campaigns.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import campaigns.ui.CampaignViewType
import ht.spotlig.rakutenchk.R

class EmptyViewHolder(itemView: View) : CampaignBaseViewHolder(itemView) {

	private val emptyImage: ImageView = itemView.findViewById(R.id.iv_empty_image)
	private val emptyTitle: TextView = itemView.findViewById(R.id.tv_empty_title)
	private val emptyInfo: TextView = itemView.findViewById(R.id.tv_empty_info)
	private val viewType = CampaignViewType.EMPTY

	override fun getViewType() = viewType

	fun bind() {
		val context = emptyImage.context
		emptyImage.setImageResource(R.drawable.img_no_event)
		emptyTitle.text = context.getString(R.string.empty_title_campaigns)
		emptyInfo.text = context.getString(R.string.empty_info_campaigns)
	}

}

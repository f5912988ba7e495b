/*
 * INITIAL_LOAD row with no views to bind; it only reports its type.
 */
package campaigns.ui.viewholder

import android.view.View
import campaigns.ui.CampaignViewType

class InitialLoadViewHolder(itemView: View) : CampaignBaseViewHolder(itemView) {

	private val viewType = CampaignViewType.INITIAL_LOAD

	override fun getViewType() = viewType

}

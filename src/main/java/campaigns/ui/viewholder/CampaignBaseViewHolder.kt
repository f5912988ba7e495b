/*
 * Sealed base for the campaign list rows; each subclass reports one fixed CampaignViewType.
 */
package campaigns.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import campaigns.ui.CampaignViewType

sealed class CampaignBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	abstract fun getViewType(): CampaignViewType

}

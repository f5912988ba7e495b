/*
 * Shows a list of campaign labels in a RecyclerView. Each row inflates the store_campaign_label
 * layout into a StoreCampaignLabel holder, which binds the label at its position. setLabels
 * replaces the whole list.
 */
package campaign

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder.StoreCampaignLabel
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.CampaignLabel

class CampaignLabelAdapter : RecyclerView.Adapter<StoreCampaignLabel>() {

    private val campaignLabels: MutableList<CampaignLabel> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreCampaignLabel {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.store_campaign_label, parent, false)
        return StoreCampaignLabel(view)
    }

    override fun onBindViewHolder(holder: StoreCampaignLabel, position: Int) {
        holder.bind(campaignLabels[position])
    }

    override fun getItemCount(): Int {
        return campaignLabels.size
    }


    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list are not
     * shown until the next call. Every row is then redrawn, with no diffing.
     */
    fun setLabels(campaignLabelList: List<CampaignLabel>) {
        campaignLabels.clear()
        campaignLabels.addAll(campaignLabelList)
        notifyDataSetChanged()
    }

}

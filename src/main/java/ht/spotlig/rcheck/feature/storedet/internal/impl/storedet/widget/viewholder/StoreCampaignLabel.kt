/*
 * Shows a campaign label in a list row, coloring its text with a color parsed from the label's
 * color string.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import app.core.view.util.TextStyleUtils
import app.deeplink.AppUtils

import ht.spotlig.rcheck.api.model.CampaignLabel

class StoreCampaignLabel(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var tvCampaignLabel: TextView



    init {
        // ButterKnife must fill tvCampaignLabel here, before bind runs, or reading the lateinit
        // field throws.
        ButterKnife.bind(this, itemView)
    }

    fun bind(campaignLabel: CampaignLabel) {
        val color = AppUtils.parseColorSafe(campaignLabel.color)
        tvCampaignLabel.setText(campaignLabel.label)
        tvCampaignLabel.setTextColor(color)
        TextStyleUtils.applyColor(tvCampaignLabel, color)

    }
}

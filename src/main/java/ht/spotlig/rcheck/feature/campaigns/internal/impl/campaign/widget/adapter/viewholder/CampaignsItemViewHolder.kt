/*
 * Renders one campaign card with its date range, cover image, title, optional description, PR
 * badge and starting-soon or ending-soon overlays. Theme colours are resolved once in init and
 * reused on every bind. Holders are recycled, so bind first resets the date colour and the cover's
 * colour filter, then sets both overlays for the campaign's status. This keeps state from the
 * previous campaign off the card. Clicks on the card are forwarded to the presenter with the
 * campaign link.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.viewholder

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import butterknife.BindView
import butterknife.ButterKnife
import ht.spotlig.core.theme.ThemeUtils
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Campaign
import ht.spotlig.rcheck.common.presentation.ui.util.CampaignDateFormatter
import ht.spotlig.rcheck.common.presentation.ui.util.ImageLoader
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.adapter.ViewType
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.widget.drawable.LoadingPlaceholderDrawable

class CampaignsItemViewHolder(itemView: View) : BaseViewHolder(
    itemView
) {
    override val viewType = ViewType.ITEM

    @BindView(R.id.card) lateinit var card: c.d.f.a
    @BindView(R.id.iv_cover) lateinit var ivCover: ImageView
    @BindView(R.id.tv_title) lateinit var tvTitle: TextView
    @BindView(R.id.tv_description) lateinit var tvDescription: TextView
    @BindView(R.id.tv_campaign_dates) lateinit var tvCampaignDates: TextView
    @BindView(R.id.placeholder_starting_soon) lateinit var startingSoon: View
    @BindView(R.id.placeholder_ending_soon) lateinit var endingSoon: View
    @BindView(R.id.pr) lateinit var pr: View

    /**
     * Set once in init from the item view's theme, so bind does not resolve attributes on every
     * call.
     */
    private val primaryColor: Int
    private val secondaryTextColor: ColorStateList
    private val surfaceColor: Int

    init {
        ButterKnife.bind(this, itemView)

        // Only the starting-soon overlay gets the loading placeholder drawable; the ending-soon
        // view keeps whatever background its layout gives it.
        startingSoon.background = LoadingPlaceholderDrawable(itemView.context)

        primaryColor = ThemeUtils.resolveColor(itemView.context, R.attr.colorPrimary)
        secondaryTextColor = ThemeUtils.resolveColorStateList(itemView.context, android.R.attr.textColorSecondary)
        surfaceColor = ThemeUtils.resolveColor(itemView.context, R.attr.colorSurface)
    }

    fun bind(imageBaseUrl: String, campaign: Campaign, campaignsPresenter: CampaignsPresenter) {
        val campaignEndDate = campaign.endDate
        val campaignStartDate = campaign.startDate
        // The start date drops its year only when both dates fall in the same year. For a range
        // inside one year, only the end date shows a year. A range that crosses a year boundary
        // shows the year on both dates.
        val formattedDates = if (CampaignDateFormatter.getYear(campaignEndDate) == CampaignDateFormatter.getYear(campaignStartDate)) {
            CampaignDateFormatter.formatWithoutYear(campaignStartDate)
        } else {
            CampaignDateFormatter.formatWithYear(campaignStartDate)
        }
        // The end date is the first template argument (^1) and the start date the second (^2), so
        // the campaign_dates string decides where each appears.
        tvCampaignDates.text = TextUtils.expandTemplate(card.context.getText(R.string.campaign_dates), CampaignDateFormatter.formatWithYear(campaignEndDate), formattedDates)
        // Reset before the status switch, because only CLOSING_SOON recolours the dates and only
        // OPENING_SOON tints the cover. A recycled card would otherwise keep the previous
        // campaign's look.
        tvCampaignDates.setTextColor(secondaryTextColor)

        ivCover.clearColorFilter()
        pr.visibility = if (campaign.isPr) View.VISIBLE else View.GONE

        // Set "starting soon" and "ending soon" placeholders status:
        when (campaign.status) {
            Campaign.Status.OPENING_SOON -> {
                startingSoon.visibility = View.VISIBLE
                // Dims the cover with the surface colour at alpha 150 of 255, about 59% opaque.
                ivCover.setColorFilter(ColorUtils.setAlphaComponent(surfaceColor, 150))
                endingSoon.visibility = View.GONE
            }
            Campaign.Status.CLOSING_SOON -> {
                startingSoon.visibility = View.GONE
                endingSoon.visibility = View.VISIBLE
                tvCampaignDates.setTextColor(primaryColor)
            }
            else -> {
                startingSoon.visibility = View.GONE
                endingSoon.visibility = View.GONE
            }
        }

        val coverImage = campaign.cover
        ImageLoader.loadImage(ivCover, imageBaseUrl, coverImage, R.drawable.loading_bg)
        tvTitle.text = campaign.title
        // Hidden for both null and empty descriptions. The text is still assigned, so a recycled
        // view never keeps the previous campaign's description.
        tvDescription.visibility = if (campaign.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvDescription.text = campaign.description

        // The lambda captures this campaign, and the listener from the latest bind replaces the
        // old one, so a click reports the current link.
        card.setOnClickListener { campaignsPresenter.onCampaignClicked(campaign.link) }
    }
}

/*
 * Binds one Campaign to a recycled card row. Theme colours are resolved once when the holder is
 * built. bind then fills in the date range, PR marker, status banner and label, cover image, title
 * and description, and routes card taps to the presenter. Because holders are reused, bind first
 * resets the date colour and cover filter, and every branch of the status switch sets the
 * visibility of both the banner and the label container.
 */
package campaigns.ui.viewholder

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.deeplink.loadImage
import app.deeplink.DateLocationUtils
import androidx.core.graphics.ColorUtils
import app.util2.ThemeAttrs
import campaigns.ui.CampaignViewType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Campaign
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ui.drawable.CornerTriangleDrawable

class CampaignViewHolder(itemView: View) : CampaignBaseViewHolder(itemView) {

	private val messageCard: CardView = itemView.findViewById(R.id.card_message_item)
	private val coverImage: ImageView = itemView.findViewById(R.id.iv_cover)
	private val statusBanner: TextView = itemView.findViewById(R.id.status_banner)
	private val titleText: TextView = itemView.findViewById(R.id.tv_title)
	private val prLabel: View = itemView.findViewById(R.id.pr)
	private val descriptionText: TextView = itemView.findViewById(R.id.tv_description)
	private val statusLabelContainer: View = itemView.findViewById(R.id.status_label_container)
	private val campaignDatesText: TextView = itemView.findViewById(R.id.tv_campaign_dates)
	private val statusLabel: TextView = itemView.findViewById(R.id.status_label)
	private val statusLabelFoot: View = itemView.findViewById(R.id.status_label_foot)
	private val viewType = CampaignViewType.ITEM
	/**
	 * These theme colours are looked up from the item's context only once, here, and reused on
	 * every bind.
	 */
	private val primaryTint: ColorStateList = ThemeAttrs.getColorStateList(itemView.context, R.attr.colorPrimary)
	private val secondaryTextColor: ColorStateList = ThemeAttrs.getColorStateList(itemView.context, android.R.attr.textColorSecondary)
	private val surfaceColor: Int = ThemeAttrs.resolveAttrData(itemView.context, R.attr.colorSurface)
	private val neutralTint: ColorStateList = ThemeAttrs.getColorStateList(itemView.context, R.attr.colorNeutral)

	override fun getViewType() = viewType

	fun bind(imageBaseUrl: String, campaign: Campaign, campaignsPresenter: CampaignsPresenter) {

		// The end date is shortened to month and day when start and end fall in the same year;
		// zero or negative timestamps count as absent.
		val endDate = if (campaign.endDate > 0) {
			if (DateLocationUtils.toDateTime(campaign.startDate).year == DateLocationUtils.toDateTime(campaign.endDate).year) {
				DateLocationUtils.formatMonthDay(campaign.endDate)
			} else {
				DateLocationUtils.formatYearMonthDayJapanese(campaign.endDate)
			}
		} else {
			""
		}
		val startDate = if (campaign.startDate > 0) {
			DateLocationUtils.formatYearMonthDayJapanese(campaign.startDate)
		} else {
			""
		}
		// The dates line appears only when a start date is present; an absent end date leaves the
		// second template slot empty.
		if (startDate.isNotEmpty()) {
			campaignDatesText.text = TextUtils.expandTemplate(
				messageCard.context.getText(R.string.campaign_dates),
				startDate,
				endDate,
			)
			campaignDatesText.visibility = View.VISIBLE
		} else {
			campaignDatesText.visibility = View.GONE
		}
		// The date colour and cover filter are reset before the status switch, because a recycled
		// holder may still carry the CLOSING_SOON or CLOSED colour, or a dimming filter, from an
		// earlier campaign.
		campaignDatesText.setTextColor(secondaryTextColor)
		coverImage.clearColorFilter()

		// pr
		prLabel.visibility = if (campaign.isPr) View.VISIBLE else View.GONE

		// Upcoming campaigns get the starting-soon banner and a dimmed cover, plus a
		// primary-tinted label only while pre-entry is open. ENTRY_CLOSED and CLOSING_SOON show a
		// label but no banner. CLOSED shows a neutral banner. Any other status hides both.
		when (campaign.status) {
			Campaign.Status.OPENING_SOON, Campaign.Status.ACCEPTING_PREENTRY -> {
				statusBanner.visibility = View.VISIBLE
				statusBanner.text = statusBanner.context.getString(R.string.status_banner_starting_soon)
				statusBanner.background = CornerTriangleDrawable(itemView.context)
				// The surface colour at alpha 150 out of 255 is laid over the cover to dim it;
				// CLOSED uses the same overlay.
				coverImage.setColorFilter(ColorUtils.setAlphaComponent(surfaceColor, 150))
				if (campaign.status == Campaign.Status.ACCEPTING_PREENTRY) {
					statusLabelContainer.visibility = View.VISIBLE
					statusLabel.text = statusLabel.context.getString(R.string.status_label_accepting_preentry)
					statusLabel.backgroundTintList = primaryTint
					statusLabelFoot.backgroundTintList = primaryTint
				} else {
					statusLabelContainer.visibility = View.GONE
				}
			}

			Campaign.Status.ENTRY_CLOSED -> {
				statusBanner.visibility = View.GONE
				statusLabelContainer.visibility = View.VISIBLE
				statusLabel.text = statusLabel.context.getString(R.string.status_label_entry_closed)
				statusLabel.backgroundTintList = neutralTint
				statusLabelFoot.backgroundTintList = neutralTint
			}

			Campaign.Status.CLOSING_SOON -> {
				statusBanner.visibility = View.GONE
				statusLabelContainer.visibility = View.VISIBLE
				statusLabel.text = statusLabel.context.getString(R.string.status_label_ending_soon)
				statusLabel.backgroundTintList = primaryTint
				statusLabelFoot.backgroundTintList = primaryTint
				// Only this status recolours the date line with the primary tint.
				campaignDatesText.setTextColor(primaryTint)
			}

			Campaign.Status.CLOSED -> {
				statusBanner.visibility = View.VISIBLE
				statusBanner.text = statusBanner.context.getString(R.string.status_banner_closed)
				statusBanner.background = CornerTriangleDrawable(itemView.context, attrRes = R.attr.colorNeutral)
				statusLabelContainer.visibility = View.GONE
				coverImage.setColorFilter(ColorUtils.setAlphaComponent(surfaceColor, 150))
				campaignDatesText.setTextColor(ContextCompat.getColor(campaignDatesText.context, R.color.gray400))
			}

			else -> {
				statusBanner.visibility = View.GONE
				statusLabelContainer.visibility = View.GONE
			}
		}
		val cover = campaign.cover
		coverImage.loadImage(imageBaseUrl, cover, R.drawable.loading_bg)

		titleText.text = campaign.title
		// Visibility follows whether the description is null or empty, while the text is assigned
		// either way.
		descriptionText.visibility = if (!campaign.description.isNullOrEmpty()) View.VISIBLE else View.GONE
		descriptionText.text = campaign.description
		// The listener is replaced on each bind, so a tap opens the campaign most recently bound
		// to this holder.
		messageCard.setOnClickListener {
			campaignsPresenter.openCampaign(campaign)
		}
	}

}

/*
 * Binds one mission and its category into a recycled list row, filling the time label, the stamp
 * or progress area, the counters, the title, the description, the color, the optional link button
 * and the optional footer image. The init block must bind the view fields before bind is called.
 * Where the mission lacks a value, the category's value is used instead: stamp images, end time
 * and footer image. Because rows are reused, bind resets what an earlier mission could leave
 * behind, such as the stamp drawable and the link click listener. Link taps go through
 * ImageClickListener to the UrlSchemeHandler.
 */
package ht.spotlig.rcheck.feature.missiondetails.internal.impl.missiondetails.widget.adapter.viewholder

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import c.h.l.y

import core.android.ui.common.view.support.extension.CampaignDateFormatter
import core.android.ui.common.view.support.extension.UrlSchemeHandler
import core.android.ui.common.view.support.extension.formatNumber
import core.android.ui.common.view.support.extension.loadImage
import core.android.ui.style.text.font.TypefaceProvider

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.feature.missiondetails.internal.impl.missiondetails.view.MissionColorResolver

class MissionPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R2.id.rl_mission_root) lateinit var root: View
    @BindView(R2.id.tv_item_mission_time) lateinit var tvMissionTime: TextView
    @BindView(R2.id.iv_item_mission_stamp) lateinit var ivMissionStamp: ImageView
    @BindView(R2.id.pgv_item_mission_progress) lateinit var missionProgress: ViewGroup
    @BindView(R2.id.tv_item_mission_current) lateinit var tvMissionCurrent: TextView
    @BindView(R2.id.tv_item_mission_goal_value) lateinit var tvMissionGoalValue: TextView
    @BindView(R2.id.tv_item_mission_title) lateinit var tvMissionTitle: TextView
    @BindView(R2.id.tv_item_mission_description) lateinit var tvMissionDescription: TextView
    @BindView(R2.id.tv_item_mission_link) lateinit var tvMissionLink: Button

    init {
        // Fills every @BindView lateinit field from itemView, so reading any of them before this
        // point throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, itemView)
    }

    fun bind(
            imageBaseUrl: String,
            missionCategory: MissionCategory,
            mission: Mission,
            urlSchemeHandler: UrlSchemeHandler
    ) {
        val resources = itemView.context.resources

        // Sets mission stamp base on cleared / active state.
        if (mission.isCleared) {
            tvMissionTime.visibility = VISIBLE
            tvMissionTime.text = resources.getString(R.string.missions_dlg_tv_clearedat,
                    CampaignDateFormatter.format(mission.clearedAt))

            missionProgress.visibility = INVISIBLE
            ivMissionStamp.visibility = VISIBLE
            // Clears the stamp left by a recycled row, so no stale image shows when neither the
            // mission nor the category has a cleared stamp.
            ivMissionStamp.setImageDrawable(null)
            (mission.clearedStampImage ?: missionCategory.clearedStampImage)?.let {
                ivMissionStamp.loadImage(imageBaseUrl, it)
            }
        } else {
            // Sets mission expiry time
            val expiryTime = if (mission.endAt > 0) mission.endAt else missionCategory.endAt
            val isTimeSet = expiryTime > 0
            // The text is set only when a time exists; otherwise the old text stays but the view
            // is GONE.
            if (isTimeSet) tvMissionTime.text = resources.getString(
                    R.string.missions_dlg_tv_until,
                    CampaignDateFormatter.format(expiryTime)
            )
            tvMissionTime.visibility = if (isTimeSet) VISIBLE else GONE

            // Progress and stamp are shown one at a time, decided by hasProgress; INVISIBLE keeps
            // their layout space.
            missionProgress.visibility = if (missionCategory.hasProgress) VISIBLE else INVISIBLE
            if (!missionCategory.hasProgress) {
                ivMissionStamp.setImageDrawable(null)
                (mission.stampImage ?: missionCategory.stampImage)?.let {
                    ivMissionStamp.loadImage(imageBaseUrl, it)
                }
            }
            ivMissionStamp.visibility = if (missionCategory.hasProgress) INVISIBLE else VISIBLE
        }

        // Sets mission goal progress
        val typeface = TypefaceProvider.get(itemView.context)
        tvMissionCurrent.typeface = typeface
        // Both counters use the same typeface and are passed through formatNumber.
        tvMissionCurrent.text = formatNumber(mission.currentValue)

        tvMissionGoalValue.typeface = typeface
        tvMissionGoalValue.text = resources.getString(
                R.string.missions_frg_list_mission_goal_value_label,
                formatNumber(mission.goalValue)
        )

        tvMissionTitle.text = mission.title
        tvMissionDescription.text = mission.description

        // One resolved color is shared by the row background and both counters.
        val missionColor = MissionColorResolver.resolve(itemView.context, mission, missionCategory)
        root.setBackgroundColor(missionColor)
        tvMissionCurrent.setTextColor(missionColor)
        tvMissionGoalValue.setTextColor(missionColor)

        // Sets mission link
        val missionLink = mission.linkUrl
        val missionLinkText = mission.linkText

        // Check if link to be set
        if (missionLink.isNullOrEmpty() || missionLinkText.isNullOrEmpty()) {
            // The link is hidden when either the URL or its text is null or empty, and the
            // listener is cleared so a recycled row cannot open an earlier mission's URL.
            tvMissionLink.visibility = GONE
            tvMissionLink.setOnClickListener(null)
        } else {
            tvMissionLink.visibility = VISIBLE
            tvMissionLink.text = missionLinkText
            // isNullOrEmpty's contract smart-casts missionLink to a non-null String here.
            tvMissionLink.setOnClickListener(ImageClickListener(urlSchemeHandler, missionLink))
        }

        // Looked up again on every bind; findViewById returns null when the layout has no such
        // view, and then the footer is skipped.
        ivMissionImageFooter = itemView.findViewById(R.id.iv_mission_image_footer)
        ivMissionImageFooter?.let {
            // Mission footer image first, then the category's; an image is loaded only when one of
            // them is non-null.
            val footerImage = mission.footerImage ?: missionCategory.footerImage
            footerImage?.let { url ->
                it.loadImage(imageBaseUrl, url)
            }

            y.a(it, footerImage != null)
        }
    }

    /**
     * Holds the footer view from the latest bind, reassigned each time bind runs.
     */
    private var ivMissionImageFooter: ImageView? = null

    /**
     * Attached to the link button; it keeps the handler and the URL for the tap.
     */
    private class ImageClickListener(
            private val urlSchemeHandler: UrlSchemeHandler,
            private val url: String
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Resolves the URL in the tapped view's context, then launches the result in that same
            // context.
            urlSchemeHandler.resolve(v.context, url).launch(v.context)
        }
    }
}

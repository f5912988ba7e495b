/*
 * Binds one mission into a list row: title, reward label, activated state and icon, with taps sent
 * to the presenter as a details request. It uses the same text and icon fallbacks as the grid
 * cell. Label visibility depends on the reward type rather than grid options. The icon view gets
 * its fit ratio from the URL before the image loads. Views are bound in the constructor, so bind
 * must follow construction.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.valvilio.check.lib.widget.AutoFitImageView

import app.core.shared.feature.messages.internal.impl.messages.widget.adapter.MissionViewType
import app.core.shared.lib.ui.common.util.ImageLoader

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.api.model.MissionReward
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest

internal class MissionListViewHolder(itemView: View) : MissionViewHolderBase(itemView) {

    @BindView(R2.id.container)
    lateinit var root: View

    @BindView(R2.id.tvMissionGroupTitle)
    lateinit var tvMissionTitle: TextView

    @BindView(R2.id.icon)
    lateinit var ivMissionIcon: AutoFitImageView

    @BindView(R2.id.points)
    lateinit var points: TextView

    override val viewType = MissionViewType.LIST

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(imageBaseUrl: String, missionCategory: MissionCategory, mission: Mission, presenter: MessageItemPresenter) {
        root.setOnClickListener { presenter.showMissionDetails(ShowMissionDetailsRequest(imageBaseUrl, missionCategory, mission)) }

        tvMissionTitle.text = mission.title

        val text = mission.text ?: missionCategory.defaultText
        // The label is built before the visibility check, so RewardTextFormatter runs even when
        // the row ends up hiding it.
        val label = if (mission.isRewardTaken)
            points.resources.getString(R.string.missions_dlg_tv_reward_taken)
        else
            RewardTextFormatter.format(points.context, text, mission)

        // Hidden only when all three hold: reward not taken, reward type NONE, and no text from
        // mission or category. A taken reward always shows the taken string, and any reward type
        // other than NONE shows the formatted label even with null text.
        val hidePoints = !mission.isRewardTaken && mission.reward.type == MissionReward.Type.NONE && text.isNullOrEmpty()
        points.visibility = if (hidePoints) View.GONE else View.VISIBLE
        if (!hidePoints)
            points.text = label

        // Set on every bind so a recycled row does not keep the previous mission's activated
        // state.
        root.isActivated = mission.isRewardTaken

        val iconUrl = (if (mission.isRewardTaken) mission.takenIconUrl else mission.iconUrl)
                ?: (if (mission.isRewardTaken) missionCategory.defaultTakenIconUrl else missionCategory.defaultIconUrl)
        if (iconUrl.isNullOrEmpty())
            ivMissionIcon.setImageResource(R.drawable.ic_default_mission_status)
        else {
            // Only reached with a non-empty URL; the default-drawable branch above does not call
            // setAutoFitRatio.
            ivMissionIcon.setAutoFitRatio(iconUrl)
            ImageLoader.load(ivMissionIcon, imageBaseUrl, iconUrl, R.drawable.ic_default_mission_status)
        }
    }
}

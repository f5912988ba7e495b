/*
 * Binds one mission into a grid cell: it marks the cell activated once the reward is taken, sends
 * taps to the presenter as a details request, and shows a reward label and an icon. The label text
 * falls back from the mission to its category, and the icon URL falls back from the mission to the
 * category before a bundled drawable. Views are bound in the constructor, so bind can only run
 * after construction.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.core.shared.base.ui.font.FontProvider
import app.core.shared.feature.messages.internal.impl.messages.widget.adapter.MissionViewType
import app.core.shared.lib.ui.common.util.ImageLoader
import app.core.shared.lib.ui.common.util.TextSizer

import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.R2
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest

internal class MissionGridViewHolder(itemView: View) : MissionViewHolderBase(itemView) {

    @BindView(R2.id.container)
    lateinit var root: View

    @BindView(R2.id.icon)
    lateinit var ivMissionIcon: ImageView

    @BindView(R2.id.points)
    lateinit var points: TextView

    override val viewType = MissionViewType.GRID

    init {
        // ButterKnife fills the @BindView fields here, so the typeface line must come after it;
        // the lateinit points field is unset until this call returns.
        ButterKnife.bind(this, itemView)
        points.typeface = FontProvider.getTypeface(itemView.context)
    }

    fun bind(imageBaseUrl: String, missionCategory: MissionCategory, mission: Mission, presenter: MessageItemPresenter) {
        val gridOptions = missionCategory.gridOptions

        root.isActivated = mission.isRewardTaken
        root.setOnClickListener { presenter.showMissionDetails(ShowMissionDetailsRequest(imageBaseUrl, missionCategory, mission)) }

        val text = mission.text ?: missionCategory.defaultText
        // Points are hidden when the category's grid options turn reward text off or when neither
        // mission nor category supplies text; with null grid options only the text decides. For
        // example, showRewardText false hides the label even for a taken reward.
        val hidePoints = (gridOptions != null && !gridOptions.showRewardText) || text.isNullOrEmpty()
        if (!hidePoints) {
            val label = if (mission.isRewardTaken)
                TextSizer.relativeSize(points.resources.getString(R.string.missions_dlg_tv_reward_taken), 1f)
            else
                RewardTextFormatter.format(points.context, text, mission)

            points.text = label
        }
        // Visibility is set on every bind, so a recycled cell that was hidden shows again; when
        // hidden, the old text stays in the view but is not shown.
        points.visibility = if (hidePoints) View.GONE else View.VISIBLE

        // Picks the taken or untaken icon of the mission and falls back to the matching category
        // default only when that is null. An empty string from the mission is not replaced by the
        // category value and leads straight to the bundled drawable below.
        val iconUrl = (if (mission.isRewardTaken) mission.takenIconUrl else mission.iconUrl)
                ?: (if (mission.isRewardTaken) missionCategory.defaultTakenIconUrl else missionCategory.defaultIconUrl)
        if (iconUrl.isNullOrEmpty())
            ivMissionIcon.setImageResource(R.drawable.ic_default_mission_status)
        else
            ImageLoader.load(ivMissionIcon, imageBaseUrl, iconUrl, R.drawable.ic_default_mission_status)
    }
}

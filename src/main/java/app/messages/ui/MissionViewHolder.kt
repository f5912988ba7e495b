/*
 * Shows one mission as a list row with its title, a points or progress line and a cleared or
 * uncleared icon, and turns a tap on the row into a mission-details request to the presenter. bind
 * has to run on every reuse of the holder, because it resets the click listener, text, visibility,
 * activated state and icon from the given mission. Values the mission lacks, such as the progress
 * label and icon paths, come from the category defaults. MissionProgressFormatter formats the
 * progress text, and loadImage fetches remote icons.
 */
package app.messages.ui

import android.view.View
import android.widget.TextView
import app.deeplink.loadImage
import app.messages.MissionItemType
import com.valvilio.check.lib.widget.AutoFitImageView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.api.model.MissionReward
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest

internal class MissionViewHolder(itemView: View) : MissionBaseViewHolder(itemView) {
    /**
     * Each view is looked up once per holder. If the inflated layout lacks one of these ids, the
     * non-null property type makes construction fail.
     */
    private val rootView: View = itemView.findViewById(R.id.mission_list_item_root)
    private val titleView: TextView = itemView.findViewById(R.id.tv_mission_title)
    private val pointsView: TextView = itemView.findViewById(R.id.tv_points)
    private val iconView: AutoFitImageView = itemView.findViewById(R.id.iv_mission_icon)

    override val viewType: MissionItemType
        get() = MissionItemType.LIST

    private fun openMissionDetails(
        presenter: MessageItemPresenter,
        imageBaseUrl: String,
        missionCategory: MissionCategory,
        mission: BaseMission,
        view: View
    ) {
        // The request carries the values captured at bind time, so a recycled row always reports
        // the mission from its latest bind.
        presenter.showMissionDetails(
            ShowMissionDetailsRequest(imageBaseUrl, missionCategory, mission)
        )
    }

    fun bind(
        imageBaseUrl: String,
        missionCategory: MissionCategory,
        mission: BaseMission,
        presenter: MessageItemPresenter
    ) {
        // Every bind replaces the previous listener, so a tap never opens a mission the row showed
        // before reuse.
        rootView.setOnClickListener { view: View ->
            openMissionDetails(
                presenter,
                imageBaseUrl,
                missionCategory,
                mission,
                view
            )
        }
        titleView.text = mission.title
        // Only a concrete Mission has its own label. Any other BaseMission, or a Mission whose
        // label is null, falls back to the category default, which may also be null.
        var progressLabel: String? =
            (mission as? Mission)?.progressLabel ?: missionCategory.defaultProgressLabel

        // Hide the points of an uncleared mission whose reward type shows nothing and that has no progress label
        pointsView.visibility =
            if (!mission.isCleared
                && listOf(MissionReward.RewardType.NONE, MissionReward.RewardType.SCHEDULED_POINTS).contains(mission.reward.type)
                && progressLabel.isNullOrEmpty()
            ) View.GONE else View.VISIBLE

        // For example, a cleared mission always shows the reward-taken text, whatever its reward
        // type. An uncleared mission with a non-hidden reward type gets formatted progress even
        // when the label is null. When the view is hidden, its old text is left as it is.
        if (pointsView.visibility == View.VISIBLE) {
            pointsView.text = if (mission.isCleared) {
                pointsView.resources.getString(R.string.missions_dlg_tv_reward_taken)
            } else {
                MissionProgressFormatter.formatProgress(
                    pointsView.context, progressLabel, mission
                )
            }
        }

        rootView.isActivated = mission.isCleared
        // The icon path is the mission's own path for its current state, or else the category
        // default for that same state.
        val iconPath: String? = if (mission.isCleared) {
            mission.iconCleared ?: missionCategory.defaultIconCleared
        } else {
            mission.iconNotCleared ?: missionCategory.defaultIconNotCleared
        }
        // A null or empty path shows the bundled default drawable without any load. Otherwise the
        // aspect ratio is set from the path before loading, and the same default drawable is
        // passed to the loader.
        if (iconPath.isNullOrEmpty()) {
            iconView.setImageResource(R.drawable.ic_default_mission_status)
        } else {
            iconView.setRatioFromString(iconPath)
            iconView.loadImage(
                imageBaseUrl,
                iconPath,
                R.drawable.ic_default_mission_status
            )
        }
    }

}

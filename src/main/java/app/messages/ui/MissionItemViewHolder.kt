/*
 * Binds one mission cell inside a category list. The cell's activated state, label and icon all
 * follow whether the mission is cleared. A progress label is built through
 * MissionProgressFormatter, and a click asks the presenter to show the mission's details. Missing
 * per-mission values fall back to the category's defaults.
 */
package app.messages.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.deeplink.loadImage
import app.deeplink.SpanUtils
import app.messages.MissionItemType
import app.ui.session.getTypeface
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest

/**
 * Mission item view holder showing a mission's icon and progress.
 */
internal class MissionItemViewHolder(itemView: View) : MissionBaseViewHolder(itemView) {

    override val viewType = MissionItemType.GRID

    private var missionIconView: ImageView = itemView.findViewById(R.id.iv_mission_icon)

    private var pointsView: TextView = itemView.findViewById(R.id.tv_points)

    private var rootView: View = itemView.findViewById(R.id.mission_list_item_root)

    init {
        // The typeface does not depend on the bound mission, so it is set once when the holder is
        // created rather than on every bind.
        pointsView.typeface = itemView.context.getTypeface()
    }

    fun bindMission(
        imageBaseUrl: String,
        missionCategory: MissionCategory,
        mission: BaseMission,
        presenter: MessageItemPresenter
    ) {
        val gridOptions = missionCategory.gridOptions

        // Activated mirrors the cleared state of the mission.
        rootView.isActivated = mission.isCleared
        rootView.setOnClickListener {
            presenter.showMissionDetails(
                ShowMissionDetailsRequest(
                    imageBaseUrl, missionCategory, mission
                )
            )
        }

        // Only a Mission carries its own progressLabel. Any other mission type always uses the
        // category's defaultProgressLabel.
        val progressTemplate = (mission as? Mission)?.progressLabel
            ?: missionCategory.defaultProgressLabel
        // && binds tighter than ||. The label hides when gridOptions exists with isShowLabel
        // false, or when the template is null or empty. A null gridOptions never hides it by
        // itself.
        pointsView.visibility = if (gridOptions != null && gridOptions.isShowLabel.not() || progressTemplate.isNullOrEmpty())
            View.GONE else View.VISIBLE
        if (pointsView.visibility == View.VISIBLE) {
            // A cleared mission shows the reward-taken string at relative size 1f in place of its
            // progress.
            pointsView.text = if (mission.isCleared) {
                SpanUtils.relativeSizeSpannable(
                    pointsView.resources.getString(R.string.missions_dlg_tv_reward_taken), 1f)
            } else {
                MissionProgressFormatter.formatProgress(pointsView.context, progressTemplate, mission)
            }
        }

        // Each icon state falls back to the category's default. If the result is null or empty,
        // the bundled default drawable is set directly with no load, and that same drawable is the
        // placeholder while a URL loads.
        val iconUrl = if (mission.isCleared)
            (mission.iconCleared ?: missionCategory.defaultIconCleared)
        else
            (mission.iconNotCleared ?: missionCategory.defaultIconNotCleared)
        if (iconUrl.isNullOrEmpty()) {
            missionIconView.setImageResource(R.drawable.ic_default_mission_status)
        } else {
            missionIconView.loadImage(imageBaseUrl, iconUrl, R.drawable.ic_default_mission_status)
        }
    }
}

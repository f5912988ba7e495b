/*
 * Binds one mission to a row of a vertical list: title, points or reward text, taken state and an
 * icon with a placeholder. Points fall back to the category default, and icons fall back to the
 * category default for the mission's taken or untaken state. A tap hands the image URL, category
 * and mission to the presenter as a MissionInfo.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.lib.widget.AutoFitImageView;
import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.api.model.MissionCategory;
import ht.spotlig.rcheck.api.model.MissionReward;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.MissionLayoutType;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.RewardTextFactory;
import ht.spotlig.rcheck.util.InvitationCodeFormatter;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;

public class MissionListViewHolder extends BaseMissionViewHolder {

    @BindView(R.id.mission_list_item_root) View mRoot;
    @BindView(R.id.tv_mission_title) TextView mTvMissionTitle;
    @BindView(R.id.tv_points) AutoResizeTextView mPoints;
    @BindView(R.id.iv_mission_icon) AutoFitImageView mIvMissionIcon;

    @Override
    public MissionLayoutType getEventType() {
        return MissionLayoutType.LIST;
    }

    /**
     * Unlike the grid cell, a row sets no position-based padding, so it needs no index.
     */
    public void bind(final String imageUrl, final MissionCategory category, final Mission mission, final EventListPresenter presenter) {
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onMissionSelected(new ListPresenter.MissionInfo(imageUrl, category, mission));
                }
            }
        });

        mTvMissionTitle.setText(mission.getTitle());

        // An empty mission points value falls back to the category's default points.
        String points = TextUtils.isEmpty(mission.getPoints()) ? category.getDefaultPoints() : mission.getPoints();

        // The text is built before the visibility check; a taken mission always shows the taken
        // label, and other missions show the reward text.
        CharSequence s = mission.isTaken() ? InvitationCodeFormatter.format(mPoints.getResources().getString(R.string.missions_dlg_tv_reward_taken), 0.8f)
                                           : RewardTextFactory.create(mPoints.getContext(), points, mission);
        mRoot.setActivated(mission.isTaken());

        // The points view is hidden only when all three hold: the mission is not taken, it has no
        // reward type, and no points text exists.
        if (!mission.isTaken() && (mission.getReward().getType() == MissionReward.RewardType.NONE)
                && TextUtils.isEmpty(points)) {
            mPoints.setVisibility(View.GONE);
        } else {
            mPoints.setVisibility(View.VISIBLE);
            mPoints.setText(s);
        }

        // Auto-sizing is on only for untaken missions, so the taken label keeps its set scale.
        mPoints.setSizeToFit(!mission.isTaken());

        String url = mission.isTaken() ?
                (TextUtils.isEmpty(mission.getTakenIconUrl()) ? category.getTakenDefaultIconUrl() : mission.getTakenIconUrl()) :
                (TextUtils.isEmpty(mission.getIconUrl()) ? category.getDefaultIconUrl() : mission.getIconUrl());

        if (!TextUtils.isEmpty(url)) {
            mIvMissionIcon.parseAspectRatio(url);
            Uri uri = AppUtils.buildImageUri(imageUrl, url);
            u.a(mIvMissionIcon.getContext())
                    .a(uri)
                    .a(R.drawable.ic_default_mission_status)
                    .a(mIvMissionIcon);

        } else {
            // Without an icon path, the row shows the default mission-status drawable, which is
            // also the placeholder used while an icon loads.
            mIvMissionIcon.setImageResource(R.drawable.ic_default_mission_status);
        }
    }

    public MissionListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

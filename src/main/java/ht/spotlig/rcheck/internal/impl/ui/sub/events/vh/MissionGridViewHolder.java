/*
 * Binds one mission to a cell of a grid, setting the cell's padding from its position, its click
 * action, its taken state, its points text and its icon. The grid's column count and spacing come
 * from the category's GridOptions and fall back to 5 columns and no gap when those options are
 * absent. A click passes the image URL, category and mission to the presenter as a MissionInfo.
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
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.RakutenCheckApplication;
import ht.spotlig.rcheck.api.model.GridOptions;
import ht.spotlig.rcheck.api.model.Mission;
import ht.spotlig.rcheck.api.model.MissionCategory;
import ht.spotlig.rcheck.util.InvitationCodeFormatter;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.MissionLayoutType;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.RewardTextFactory;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;

public class MissionGridViewHolder extends BaseMissionViewHolder {

    @BindView(R.id.mission_list_item_root) View mRoot;
    @BindView(R.id.iv_mission_icon) AutoFitImageView mIvMissionIcon;
    @BindView(R.id.tv_points) TextView mPoints;

    @Override
    public MissionLayoutType getEventType() {
        return MissionLayoutType.GRID;
    }

    /**
     * index is the mission's position in category.getMissions(), and it decides which cell edges
     * count as outer edges of the grid.
     */
    public void bind(final String imageUrl, final MissionCategory category, final Mission mission, int index, final EventListPresenter presenter) {
        GridOptions gridOptions = category.getGridOptions();
        // A missing or non-positive column count falls back to 5, which also keeps the modulo
        // below from dividing by zero.
        final int VALUE_COLUMNS = ((gridOptions != null) && (gridOptions.getColumns() > 0)) ? (int) gridOptions.getColumns() : 5;
        final int VALUE_GAP = (gridOptions != null) ? (int) gridOptions.getSpacing() : 0;

        // Outer edges get the full gap and inner edges half of it, so two neighbouring cells add
        // up to one full gap. For example, with 3 columns, 6 missions, a gap of 10 and index 4:
        // column 1, top false, and bottom true because 4 is not below 6-3. That gives a padding of
        // 5,5,5,10.
        if (VALUE_GAP >= 0) {
            int column = (index) % VALUE_COLUMNS;
            boolean left = column == 0;
            boolean right = column == VALUE_COLUMNS - 1;
            boolean top = !(index >= VALUE_COLUMNS);
            boolean bottom = !(index < category.getMissions().size() - VALUE_COLUMNS);

            mRoot.setPadding(
                    left ? VALUE_GAP : VALUE_GAP / 2,
                    top ? VALUE_GAP : VALUE_GAP / 2,
                    right ? VALUE_GAP : VALUE_GAP / 2,
                    bottom ? VALUE_GAP : VALUE_GAP / 2);
        }
        
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onMissionSelected(new ListPresenter.MissionInfo(imageUrl, category, mission));
                }
            }
        });

        mRoot.setActivated(mission.isTaken());

        // The mission's own points win; when they are empty, the category default is used.
        String points = TextUtils.isEmpty(mission.getPoints()) ? category.getDefaultPoints() : mission.getPoints();

        // && binds tighter than ||, so the points are hidden when the grid options turn them off
        // or when no points text exists at all.
        if (gridOptions != null && !gridOptions.isShowPoints() || TextUtils.isEmpty(points)) {
            mPoints.setVisibility(View.GONE);
        } else {
            CharSequence s = mission.isTaken() ?
                    InvitationCodeFormatter.format(mPoints.getResources().getString(R.string.missions_dlg_tv_reward_taken), 1.0f)
                    : RewardTextFactory.create(mPoints.getContext(), points, mission);

            mPoints.setVisibility(View.VISIBLE);
            mPoints.setText(s);
        }

        String url = mission.isTaken() ?
                (TextUtils.isEmpty(mission.getTakenIconUrl()) ? category.getTakenDefaultIconUrl() : mission.getTakenIconUrl())
                : (TextUtils.isEmpty(mission.getIconUrl()) ? category.getDefaultIconUrl() : mission.getIconUrl());
        
        if (!TextUtils.isEmpty(url)) {
            Uri uri = AppUtils.buildImageUri(imageUrl, url);
            // The aspect ratio is read from the icon path before loading, so the view can size
            // itself for the image.
            mIvMissionIcon.parseAspectRatio(url);
            u.a(mIvMissionIcon.getContext())
                    .a(uri)
                    .a(mIvMissionIcon);
        } else {
            // Clearing the drawable keeps a recycled cell from showing the previous mission's
            // icon.
            mIvMissionIcon.setImageDrawable(null);
        }
    }
    
    public MissionGridViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The typeface is applied once here rather than on every bind.
        mPoints.setTypeface(RakutenCheckApplication.typeface);
    }
}

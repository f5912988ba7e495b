/*
 * Binds one row of the mission list: root, title, points and mission icon, and clears all four on
 * unbind. It uses the same root, points and icon ids as the grid cell binding, plus
 * tv_mission_title.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvilio.check.lib.widget.AutoFitImageView;

import ht.spotlig.rakutenchk.R;

public final class MissionListViewHolder_ViewBinding implements Unbinder {
    private MissionListViewHolder target;

    public MissionListViewHolder_ViewBinding(MissionListViewHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.mission_list_item_root, "field 'root'");
        target.tvMissionTitle = Utils.c(source, R.id.tv_mission_title, "field 'tvMissionTitle'", TextView.class);
        target.points = Utils.c(source, R.id.tv_points, "field 'points'", TextView.class);
        // Declared here as AutoFitImageView, whereas the grid cell binds the same id as a plain
        // ImageView.
        target.ivMissionIcon = Utils.c(source, R.id.iv_mission_icon, "field 'ivMissionIcon'", AutoFitImageView.class);
    }

    @Override
    public void unbind() {
        MissionListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.tvMissionTitle = null;
        target.points = null;
        target.ivMissionIcon = null;
    }
}

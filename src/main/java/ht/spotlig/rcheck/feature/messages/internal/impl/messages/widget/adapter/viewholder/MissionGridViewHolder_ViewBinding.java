/*
 * Binds one cell of the mission grid: the root view, the mission icon and the points text. unbind
 * clears all three after dropping its target.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class MissionGridViewHolder_ViewBinding implements Unbinder {
    private MissionGridViewHolder target;

    public MissionGridViewHolder_ViewBinding(MissionGridViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, and it throws IllegalStateException
        // naming the field if no view has this id.
        target.root = Utils.findRequiredView(source, R.id.mission_list_item_root, "field 'root'");
        target.ivMissionIcon = Utils.c(source, R.id.iv_mission_icon, "field 'ivMissionIcon'", ImageView.class);
        target.points = Utils.c(source, R.id.tv_points, "field 'points'", TextView.class);
    }

    @Override
    public void unbind() {
        MissionGridViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.ivMissionIcon = null;
        target.points = null;
    }
}

/*
 * Connects MissionListViewHolder to its layout by finding its root, title, points and icon views
 * by id in source and storing them in the holder's fields. unbind clears those fields once and
 * throws IllegalStateException on any later call.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoFitImageView;
import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public class MissionListViewHolder_ViewBinding implements Unbinder {
  private MissionListViewHolder target;

  public MissionListViewHolder_ViewBinding(MissionListViewHolder target, View source) {
    this.target = target;

    // The root is fetched without a type check because its field is a plain View.
    target.mRoot = Utils.findRequiredView(source, R.id.mission_list_item_root, "field 'mRoot'");
    target.mTvMissionTitle = Utils.findRequiredViewAsType(source, R.id.tv_mission_title, "field 'mTvMissionTitle'", TextView.class);
    // The points view must be an AutoResizeTextView, because bind calls setSizeToFit on it.
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mPoints'", AutoResizeTextView.class);
    target.mIvMissionIcon = Utils.findRequiredViewAsType(source, R.id.iv_mission_icon, "field 'mIvMissionIcon'", AutoFitImageView.class);
  }

  @Override
  public void unbind() {
    MissionListViewHolder target = this.target;
    // Detects a repeated unbind; target is then cleared before the fields so that a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mTvMissionTitle = null;
    target.mPoints = null;
    target.mIvMissionIcon = null;
  }
}

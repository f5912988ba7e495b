/*
 * Connects MissionGridViewHolder to its layout by finding its root, icon and points views by id in
 * source and storing them in the holder. unbind nulls those fields, and calling it a second time
 * throws IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoFitImageView;
import ht.spotlig.rakutenchk.R;

public class MissionGridViewHolder_ViewBinding implements Unbinder {
  private MissionGridViewHolder target;

  public MissionGridViewHolder_ViewBinding(MissionGridViewHolder target, View source) {
    this.target = target;

    // The root is fetched without a type check because the field is a plain View.
    target.mRoot = Utils.findRequiredView(source, R.id.mission_list_item_root, "field 'mRoot'");
    target.mIvMissionIcon = Utils.findRequiredViewAsType(source, R.id.iv_mission_icon, "field 'mIvMissionIcon'", AutoFitImageView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    MissionGridViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mIvMissionIcon = null;
    target.mPoints = null;
  }
}

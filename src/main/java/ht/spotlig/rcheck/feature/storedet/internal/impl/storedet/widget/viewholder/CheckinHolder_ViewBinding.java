/*
 * Binds CheckinHolder's five view fields to views found by id in a source view, and sets them back
 * to null on unbind. Each lookup is required, so a missing id or a view of the wrong type fails at
 * construction, and the field name appears in the error.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class CheckinHolder_ViewBinding implements Unbinder {
  private CheckinHolder target;

  public CheckinHolder_ViewBinding(CheckinHolder target, View source) {
    this.target = target;

    target.mPanel = Utils.findRequiredView(source, R.id.checkin_panel, "field 'mPanel'");
    target.mCheckinSpot = Utils.findRequiredViewAsType(source, R.id.checkin_spot, "field 'mCheckinSpot'", TextView.class);
    target.mKindLabel = Utils.findRequiredViewAsType(source, R.id.tv_kind_label, "field 'mKindLabel'", TextView.class);
    target.mTvCheckinStatus = Utils.findRequiredViewAsType(source, R.id.tv_checkin_status, "field 'mTvCheckinStatus'", TextView.class);
    target.mIvKindIcon = Utils.findRequiredViewAsType(source, R.id.iv_kind_icon, "field 'mIvKindIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckinHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binder as used before the view fields are released.
    this.target = null;

    target.mPanel = null;
    target.mCheckinSpot = null;
    target.mKindLabel = null;
    target.mTvCheckinStatus = null;
    target.mIvKindIcon = null;
  }
}

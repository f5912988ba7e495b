/*
 * Assigns CheckinHolder's four view fields from a root view and nulls them again on unbind. Each
 * lookup fails if its id is absent or the view has the wrong type. unbind clears its target
 * reference first, so a second call throws IllegalStateException.
 */
package ht.spotlig.rcheck.store.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.lib.widget.AutoResizeTextView;
import ht.spotlig.rakutenchk.R;

public final class CheckinHolder_ViewBinding implements Unbinder {
  private CheckinHolder target;

  public CheckinHolder_ViewBinding(CheckinHolder target, View source) {
    this.target = target;

    // mPanel is a plain View, so only its presence is checked and no cast is made.
    target.mPanel = Utils.findRequiredView(source, R.id.checkin_panel, "field 'mPanel'");
    target.mCheckinSpot = Utils.findRequiredViewAsType(source, R.id.checkin_spot, "field 'mCheckinSpot'", AutoResizeTextView.class);
    target.mKindLabel = Utils.findRequiredViewAsType(source, R.id.tv_kind_label, "field 'mKindLabel'", TextView.class);
    target.mTvCheckinStatus = Utils.findRequiredViewAsType(source, R.id.tv_checkin_status, "field 'mTvCheckinStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckinHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanel = null;
    target.mCheckinSpot = null;
    target.mKindLabel = null;
    target.mTvCheckinStatus = null;
  }
}

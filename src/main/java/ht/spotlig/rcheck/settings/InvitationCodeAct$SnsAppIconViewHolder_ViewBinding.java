/*
 * ButterKnife binding that fills the holder's mSnsItem TextView from R.id.sns_item and sets it
 * back to null on unbind; a second unbind throws IllegalStateException.
 */
package ht.spotlig.rcheck.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class InvitationCodeAct$SnsAppIconViewHolder_ViewBinding implements Unbinder {
  private InvitationCodeAct.SnsAppIconViewHolder target;

  public InvitationCodeAct$SnsAppIconViewHolder_ViewBinding(InvitationCodeAct.SnsAppIconViewHolder target,
      View source) {
    this.target = target;

    target.mSnsItem = Utils.findRequiredViewAsType(source, R.id.sns_item, "field 'mSnsItem'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so its view field can still be
    // nulled afterwards.
    InvitationCodeAct.SnsAppIconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnsItem = null;
  }
}

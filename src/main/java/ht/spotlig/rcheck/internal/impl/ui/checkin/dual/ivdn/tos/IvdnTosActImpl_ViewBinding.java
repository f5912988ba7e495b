/*
 * Copies the two views from the layout into the activity's fields and clears them again in unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.ivdn.tos;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class IvdnTosActImpl_ViewBinding implements Unbinder {
  private IvdnTosActImpl target;

  public IvdnTosActImpl_ViewBinding(IvdnTosActImpl target, View source) {
    this.target = target;

    target.mTvLink = Utils.b(source, R.id.tv_ivdn_tos_link, "field 'mTvLink'", TextView.class);
    target.mBtnAcceptTos = Utils.b(source, R.id.btn_ivdn_accept_tos, "field 'mBtnAcceptTos'", Button.class);
  }

  @Override
  public void unbind() {
    IvdnTosActImpl target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLink = null;
    target.mBtnAcceptTos = null;
  }
}

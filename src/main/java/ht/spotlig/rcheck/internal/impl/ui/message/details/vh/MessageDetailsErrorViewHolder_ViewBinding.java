/*
 * Unbinder for MessageDetailsErrorViewHolder: binds the optional btn_retry and nulls it on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsErrorViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsErrorViewHolder target;

  public MessageDetailsErrorViewHolder_ViewBinding(MessageDetailsErrorViewHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null instead of throwing when btn_retry is absent, which
    // bindPresenter checks for.
    target.mBtnRetry = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    MessageDetailsErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}

/*
 * Binds the error row's retry button to the holder and clears it on unbind; unbinding twice throws
 * IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageBrandErrorViewHolder_ViewBinding implements Unbinder {
  private MessageBrandErrorViewHolder target;

  public MessageBrandErrorViewHolder_ViewBinding(MessageBrandErrorViewHolder target, View source) {
    this.target = target;

    // Fails with an exception naming mBtnRetry if btn_retry is absent or is not a Button.
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    MessageBrandErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}

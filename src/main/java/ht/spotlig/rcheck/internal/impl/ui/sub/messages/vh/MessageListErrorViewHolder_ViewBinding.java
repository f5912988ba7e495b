/*
 * Finds the retry button by id and assigns it to the error holder, and unbind clears it. A missing
 * or wrongly typed view makes the lookup throw.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageListErrorViewHolder_ViewBinding implements Unbinder {
  private MessageListErrorViewHolder target;

  public MessageListErrorViewHolder_ViewBinding(MessageListErrorViewHolder target, View source) {
    this.target = target;

    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    MessageListErrorViewHolder target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}

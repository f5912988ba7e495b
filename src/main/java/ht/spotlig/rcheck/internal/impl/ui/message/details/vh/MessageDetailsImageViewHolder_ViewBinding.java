/*
 * Unbinder for MessageDetailsImageViewHolder: requires iv_image in the layout and nulls the field
 * on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsImageViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsImageViewHolder target;

  public MessageDetailsImageViewHolder_ViewBinding(MessageDetailsImageViewHolder target, View source) {
    this.target = target;

    target.mIvImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageDetailsImageViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException, because the target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
  }
}

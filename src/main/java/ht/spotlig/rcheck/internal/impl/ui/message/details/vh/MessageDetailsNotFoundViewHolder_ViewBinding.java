/*
 * Unbinder for MessageDetailsNotFoundViewHolder: it looks up the three empty-state views by id,
 * throwing if any is missing or has another type, and clears all three on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.details.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsNotFoundViewHolder_ViewBinding implements Unbinder {
  private MessageDetailsNotFoundViewHolder target;

  public MessageDetailsNotFoundViewHolder_ViewBinding(MessageDetailsNotFoundViewHolder target,
      View source) {
    this.target = target;

    target.mIvImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageDetailsNotFoundViewHolder target = this.target;
    // The target is cleared before the fields, so any second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}

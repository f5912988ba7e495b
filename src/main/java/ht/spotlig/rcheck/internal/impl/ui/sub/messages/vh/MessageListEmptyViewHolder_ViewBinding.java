/*
 * Looks up the empty-row image and two text views by id and assigns them to the holder's fields.
 * Lookup throws if a view is missing or of another type. unbind drops the holder reference and
 * nulls all three fields.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageListEmptyViewHolder_ViewBinding implements Unbinder {
  private MessageListEmptyViewHolder target;

  public MessageListEmptyViewHolder_ViewBinding(MessageListEmptyViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListEmptyViewHolder target = this.target;
    // With no target left, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}

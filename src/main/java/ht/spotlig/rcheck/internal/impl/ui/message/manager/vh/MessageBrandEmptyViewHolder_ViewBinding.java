/*
 * Assigns the empty row's image, title and info views, found by id under the given root, to the
 * holder's fields, and nulls all three on unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageBrandEmptyViewHolder_ViewBinding implements Unbinder {
  private MessageBrandEmptyViewHolder target;

  public MessageBrandEmptyViewHolder_ViewBinding(MessageBrandEmptyViewHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_empty_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageBrandEmptyViewHolder target = this.target;
    // The target is cleared before the fields, so a second call throws instead of nulling the
    // views again; after the first call, all three of the holder's views are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
  }
}

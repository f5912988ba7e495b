/*
 * Binds the load-more row's progress bar and "all loaded" text view to the holder's fields, and
 * unbind nulls them both. The lookup throws when either id is absent or its view has another type.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.messages.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageListLoadMoreViewHolder_ViewBinding implements Unbinder {
  private MessageListLoadMoreViewHolder target;

  public MessageListLoadMoreViewHolder_ViewBinding(MessageListLoadMoreViewHolder target,
      View source) {
    this.target = target;

    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mTvAllLoaded = Utils.findRequiredViewAsType(source, R.id.tv_no_more_to_load, "field 'mTvAllLoaded'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListLoadMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind fail with IllegalStateException.
    this.target = null;

    target.mPbLoading = null;
    target.mTvAllLoaded = null;
  }
}

/*
 * Assigns a MessageBrandSeeMoreViewHolder's loading ProgressBar and its "no more to load" TextView
 * from views found by id under the given root, and nulls both fields again in unbind. Each lookup
 * is required, so a missing or wrongly typed view fails at construction.
 */
package ht.spotlig.rcheck.internal.impl.ui.message.manager.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

/**
 * Brand "see more" view holder's view binding.
 */
public class MessageBrandSeeMoreViewHolder_ViewBinding implements Unbinder {
  private MessageBrandSeeMoreViewHolder target;

  public MessageBrandSeeMoreViewHolder_ViewBinding(MessageBrandSeeMoreViewHolder target, View source) {
    this.target = target;

    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mTvAllLoaded = Utils.findRequiredViewAsType(source, R.id.tv_no_more_to_load, "field 'mTvAllLoaded'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageBrandSeeMoreViewHolder target = this.target;
    // The target is cleared just below, so a second unbind call lands here and throws; each
    // binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoading = null;
    target.mTvAllLoaded = null;
  }
}

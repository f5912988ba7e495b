/*
 * Connects the progress bar field of a CyneTecLoadMoreViewHolder to its view, and clears it on
 * unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecLoadMoreViewHolder_ViewBinding implements Unbinder {
  private CyneTecLoadMoreViewHolder target;

  public CyneTecLoadMoreViewHolder_ViewBinding(CyneTecLoadMoreViewHolder target,
      View view) {
    this.target = target;

    // The bar is required; a layout without pb_loading throws during construction.
    target.mPbLoading = Utils.findRequiredViewAsType(view, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CyneTecLoadMoreViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoading = null;
  }
}

/*
 * Connects the retry button field of a CyneTecErrorViewHolder to its view, and clears it on
 * unbind.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class CyneTecErrorViewHolder_ViewBinding implements Unbinder {
  private CyneTecErrorViewHolder target;

  public CyneTecErrorViewHolder_ViewBinding(CyneTecErrorViewHolder target,
      View view) {
    this.target = target;

    // The button is required; a layout without btn_retry throws during construction.
    target.mBtnRetry = Utils.findRequiredViewAsType(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    CyneTecErrorViewHolder target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}

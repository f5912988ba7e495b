/*
 * Sets NearbyErrorViewHolder's retry button field from the btn_retry id in the source view, and
 * nulls it again on unbind.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyErrorViewHolder_ViewBinding implements Unbinder {
  private NearbyErrorViewHolder target;

  public NearbyErrorViewHolder_ViewBinding(NearbyErrorViewHolder target, View source) {
    this.target = target;

    target.mBtnRetry = Utils.c(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    NearbyErrorViewHolder target = this.target;
    // A repeated unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRetry = null;
  }
}

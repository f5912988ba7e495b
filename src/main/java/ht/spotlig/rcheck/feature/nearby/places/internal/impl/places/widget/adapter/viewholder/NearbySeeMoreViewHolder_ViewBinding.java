/*
 * Assigns NearbySeeMoreViewHolder's flipper and two buttons from the ids view_flipper, btn_retry
 * and btn_load_more in the source view, and nulls them on unbind.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbySeeMoreViewHolder_ViewBinding implements Unbinder {
  private NearbySeeMoreViewHolder target;

  public NearbySeeMoreViewHolder_ViewBinding(NearbySeeMoreViewHolder target, View source) {
    this.target = target;

    target.viewFlipper = Utils.c(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
    // Lookups are limited to this row's source view, so NearbyErrorViewHolder using the same
    // btn_retry id does not clash with it.
    target.btnRetry = Utils.c(source, R.id.btn_retry, "field 'btnRetry'", Button.class);
    target.btnLoadMore = Utils.c(source, R.id.btn_load_more, "field 'btnLoadMore'", Button.class);
  }

  @Override
  public void unbind() {
    NearbySeeMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFlipper = null;
    target.btnRetry = null;
    target.btnLoadMore = null;
  }
}

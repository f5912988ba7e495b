/*
 * Binds NearbyPromotionViewHolder's promotionText, promotionStatus and promotionValidHours fields
 * to their ids inside the promotion view passed in, and clears them on unbind.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyPromotionViewHolder_ViewBinding implements Unbinder {
  private NearbyPromotionViewHolder target;

  public NearbyPromotionViewHolder_ViewBinding(NearbyPromotionViewHolder target, View source) {
    this.target = target;

    // promotionText is kept as a plain View, since the holder only sets its enabled and activated
    // state and reads its resources.
    target.promotionText = Utils.findRequiredView(source, R.id.promotion_text, "field 'promotionText'");
    target.promotionStatus = Utils.c(source, R.id.tv_promotion_status_label, "field 'promotionStatus'", TextView.class);
    target.promotionValidHours = Utils.c(source, R.id.tv_promotion_valid_hours, "field 'promotionValidHours'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyPromotionViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionText = null;
    target.promotionStatus = null;
    target.promotionValidHours = null;
  }
}

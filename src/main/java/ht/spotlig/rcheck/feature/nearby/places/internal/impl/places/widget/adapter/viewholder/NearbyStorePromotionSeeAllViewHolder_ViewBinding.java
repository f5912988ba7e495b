/*
 * Looks up the see-all text view by id, stores it in the holder's package-visible field, and
 * clears that field on unbind. Unbind may run only once.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStorePromotionSeeAllViewHolder_ViewBinding implements Unbinder {
  private NearbyStorePromotionSeeAllViewHolder target;

  public NearbyStorePromotionSeeAllViewHolder_ViewBinding(
      NearbyStorePromotionSeeAllViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at bind time if the id is missing from the layout
    // or the view is not a TextView.
    target.nearbyStorePromotionSeeAll =
        Utils.findRequiredViewAsType(source, R.id.nearby_store_promotion_see_all, "field 'nearbyStorePromotionSeeAll'", TextView.class);
  }

  @Override public void unbind() {
    NearbyStorePromotionSeeAllViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearbyStorePromotionSeeAll = null;
  }
}

/*
 * Extends the common store binding with the inner promotionGroup RecyclerView, bound from
 * rv_promotion_group after the parent's six fields are set.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStoreListViewHolder_ViewBinding extends BaseNearbyPlacesStoreCommonViewHolder_ViewBinding {
  private NearbyStoreListViewHolder target;

  public NearbyStoreListViewHolder_ViewBinding(NearbyStoreListViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.promotionGroup = Utils.c(source, R.id.rv_promotion_group, "field 'promotionGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearbyStoreListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionGroup = null;

    // The subclass field is cleared and its target dropped first. super.unbind then clears the
    // inherited fields and the parent's own target.
    super.unbind();
  }
}

/*
 * Extends the shared store binding: super binds the common views, then this binding adds the store
 * item and the promotion container. Unbind clears its own fields before delegating.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class NearbyStoreViewHolder_ViewBinding extends BaseNearbyPlacesStoreCommonViewHolder_ViewBinding {
  private NearbyStoreViewHolder target;

  public NearbyStoreViewHolder_ViewBinding(NearbyStoreViewHolder target, View source) {
    // The base binding runs first, so the inherited fields are set before these lookups.
    super(target, source);

    this.target = target;

    target.storeItem = Utils.findRequiredView(source, R.id.store_item, "field 'storeItem'");
    target.promotionContainer =
        Utils.findRequiredView(source, R.id.promotion_container, "field 'promotionContainer'");
  }

  @Override public void unbind() {
    NearbyStoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeItem = null;
    target.promotionContainer = null;

    // The parent unbind runs last; a repeated call throws before it is reached.
    super.unbind();
  }
}

/*
 * Binds a single-store row: the base class binds the shared store views, and a nested
 * NearbyStorePromotionViewHolder renders the promotion block inside promotionContainer. The nested
 * holder is cached in the container's tag, so its constructor work runs once per row view.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.annotation.SuppressLint;
import android.view.View;

import butterknife.ButterKnife;

import analytics.client.core.api.tracking.event.Tracker;

import app.core.common.feature.nearby.ui.places.list.adapter.item.type.StoreItemType;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

public class NearbyStoreViewHolder extends BaseNearbyPlacesStoreCommonViewHolder {
  View storeItem;
  View promotionContainer;

  public NearbyStoreViewHolder(View itemView, Tracker tracker) {
    super(itemView, tracker);
    ButterKnife.bind(this, itemView);
  }

  @Override public StoreItemType getViewType() {
    return StoreItemType.SINGLE_STORE;
  }

  @SuppressLint("ClickableViewAccessibility") public void bind(NearbyStore nearbyStoreData,
      NearbyPlacesListPresenter presenter) {
    // Whether the store has a promotion object is passed to the base bind as its third argument.
    super.bindStore(nearbyStoreData, presenter, nearbyStoreData.getPromotion() != null);

    // The nested holder looks up its views inside promotionContainer and is kept in that view's
    // tag across rebinds.
    NearbyStorePromotionViewHolder viewHolder =
        (NearbyStorePromotionViewHolder) promotionContainer.getTag();

    if (viewHolder == null) {
      viewHolder = new NearbyStorePromotionViewHolder(promotionContainer);
      promotionContainer.setTag(viewHolder);
    }

    // The promotion block is bound after the base store views, on every bind.
    viewHolder.bind(nearbyStoreData);
  }
}

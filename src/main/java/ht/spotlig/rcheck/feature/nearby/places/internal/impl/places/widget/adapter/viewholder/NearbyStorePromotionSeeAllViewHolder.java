/*
 * Binds the "see all" row that goes with a brand's promotion items. It colors its one text view
 * from the first store's promotion data. When a presenter is given, a tap logs an analytics event
 * and then asks the presenter to show every result for the keyword. The text view field is filled
 * by the matching ViewBinding class through ButterKnife.bind in the constructor, so bind works
 * only after construction has finished.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import analytics.client.core.api.tracking.event.EventAction;
import analytics.client.core.api.tracking.event.EventCategory;
import analytics.client.core.api.tracking.event.EventScreen;
import analytics.client.core.api.tracking.event.Tracker;

import app.core.common.feature.nearby.data.model.store.promotion.StorePromotionHelper;
import app.core.common.feature.nearby.ui.places.list.adapter.item.type.PromotionItemType;
import app.core.common.util.android.view.helper.ArgumentUtils;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.PromotionKind;
import ht.spotlig.rcheck.api.model.StorePromotion;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import java.util.List;

public class NearbyStorePromotionSeeAllViewHolder extends BasePromotionViewHolder {
  private final Tracker tracker;
  TextView nearbyStorePromotionSeeAll;

  public NearbyStorePromotionSeeAllViewHolder(View itemView, Tracker tracker) {
    super(itemView);
    this.tracker = tracker;
    ButterKnife.bind(this, itemView);
  }

  @Override public PromotionItemType getViewType() {
    return PromotionItemType.SEE_ALL;
  }

  public void bind(String keyword, List<NearbyStore> nearbyStores,
      NearbyPlacesListPresenter presenter) {
    // nearbyStores must not be empty, because get(0) throws IndexOutOfBoundsException on an empty
    // list; only the first store decides the color and the brand id.
    StorePromotion promotionData = StorePromotionHelper.fromStore(nearbyStores.get(0));

    String bgColor = promotionData.getColor();
    PromotionKind kind = promotionData.getKind();
    // An explicit color string wins. Without one, the kind's resource from
    // NearbyStorePromotionViewHolder.kindColors is used, so the kind must be one of that map's
    // keys.
    int color =
        bgColor == null ? ContextCompat.getColor(nearbyStorePromotionSeeAll.getContext(),
            NearbyStorePromotionViewHolder.kindColors.get(kind)) : ArgumentUtils.parseColor(bgColor);
    nearbyStorePromotionSeeAll.setBackgroundColor(color);

    // Without a presenter this call sets no click listener on the row.
    if (presenter != null) {
      nearbyStorePromotionSeeAll.setOnClickListener(v -> {
        // The brand id is read when the tap happens, from the list captured by the lambda, not
        // when bind runs.
        String brandId = nearbyStores.get(0).getBrandId();
        tracker.track(EventScreen.NEARBY_LIST, EventCategory.UI, EventAction.TAP, "SeeMoreForBrand", brandId, false);

        presenter.onSeeAllClick(keyword);
      });
    }
  }
}

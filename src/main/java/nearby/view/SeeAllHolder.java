/*
 * Binds the "see all" button shown for a brand group of nearby stores and handles its tap. The
 * button takes its background from the first store's current promotion. A tap logs the event to
 * both analytics sinks and then asks the presenter to search by brand id.
 */
package nearby.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.deeplink.AppUtils;
import app.nearby.stores.NearbyPromotionType;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.Tracker;
import events.UserAction;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.StorePromotion;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import store.StoreUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeAllHolder extends NearbyGroupViewHolder {

    TextView seeAllView;
    private final Loggable analytics;
    private final Tracker tracker;

    public SeeAllHolder(View itemView, Loggable analytics, Tracker tracker) {
        super(itemView);
        this.analytics = analytics;
        this.tracker = tracker;
        seeAllView = itemView.findViewById(R.id.nearby_store_promotion_see_all);
    }

    @Override
    public NearbyPromotionType getType() {
        return NearbyPromotionType.SEE_ALL;
    }

    public void bind(String brandId, List<NearbyStore> nearbyStores, NearbyPlacesListPresenter presenter) {
        // Only the first store is read, so the list must not be empty.
        StorePromotion promotion = StoreUtils.getCurrentPromotion(nearbyStores.get(0));

        int color;

        String backgroundColor = promotion.getKindColor();
        // Without a color string the kind's resource color from PromotionHolder.kindColors is
        // used; otherwise the string is parsed with AppUtils.parseColorSafe.
        if (backgroundColor == null) {
            color = ContextCompat.getColor(seeAllView.getContext(), PromotionHolder.kindColors.get(promotion.getKind()));
        } else {
            color = AppUtils.parseColorSafe(backgroundColor);
        }
        seeAllView.setBackgroundColor(color);

        // With no presenter, this bind sets no click listener.
        if (presenter != null) {
            seeAllView.setOnClickListener(v -> onSeeMoreClicked(nearbyStores, presenter, brandId, v));
        }
    }

    private void onSeeMoreClicked(List<NearbyStore> stores, NearbyPlacesListPresenter presenter, String brandId, View view) {
        String brandName = stores.get(0).getBrandName();
        String brandNickName = stores.get(0).getBrandNickName();
        Map<String, String> extra = new HashMap<>();
        // The tracker event labels the brand by its nickname when one exists and falls back to the
        // full brand name, while the analytics event always gets the full name.
        extra.put("brand", brandNickName == null ? brandName : brandNickName);
        analytics.logEvent(Screen.NEARBY_LIST, EventCategory.UI, UserAction.TAP, "SeeMoreForBrand", brandName, false);
        tracker.trackEvent(Screen.NEARBY_LIST, UserAction.OPEN, "SeeMoreForBrand", extra, null);
        // The search starts only after both events have been logged.
        presenter.onSearch(brandId);
    }
}

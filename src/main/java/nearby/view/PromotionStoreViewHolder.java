/*
 * Store row that also carries a promotion block. It binds the common store fields through
 * StoreItemViewHolder, then binds the promotion through a PromotionHolder that it keeps in the
 * container's tag, so it is reused across rebinds.
 */
package nearby.view;

import android.annotation.SuppressLint;
import android.view.View;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import app.nearby.stores.NearbyStoreViewType;
import events.Loggable;

public class PromotionStoreViewHolder extends StoreItemViewHolder {
    View promotionContainer;

    public PromotionStoreViewHolder(View itemView, Loggable analytics) {
        super(itemView);

        promotionContainer = itemView.findViewById(R.id.promotion_container);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.SINGLE_STORE;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindStore(NearbyStore store, NearbyPlacesListPresenter presenter) {
        // The campaign label area is shown only when the store has a non-null label. The base
        // class hides it as INVISIBLE if that label's text is empty.
        super.bind(store, presenter, store.getCampaignLabel() != null);

        // The first bind creates the holder and stores it in the tag, and later binds of the
        // recycled row reuse it.
        PromotionHolder promotionHolder = (PromotionHolder) promotionContainer.getTag();
        if (promotionHolder == null) {
            promotionHolder = new PromotionHolder(promotionContainer);
            promotionContainer.setTag(promotionHolder);
        }
        promotionHolder.bind(store);
    }
}

/*
 * Binds a horizontal, snapping carousel of the stores in one list entry, with a page indicator,
 * while the base holder shows the selected store's details. bind sets the carousel's stores and
 * start position and replaces the previous scroll listener and indicator. Each snap change records
 * the new index and reports it through StoreScrollListener, together with the holder's adapter
 * position taken at bind time. bindStore lets the caller rebind just the store details after a
 * selection.
 */
package nearby.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.deeplink.OnSnapPositionChangeListener;
import app.deeplink.SnapPositionScrollListener;
import app.nearby.stores.NearbyPromotionAdapter;
import app.nearby.stores.NearbyStoreViewType;
import app.util2.Logger;
import events.Loggable;
import events.Tracker;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CampaignLabel;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import indicator.PageIndicatorDecoration;

import java.util.Locale;

public class StoreListHolder extends StoreItemViewHolder {

    private final NearbyPromotionAdapter adapter;
    private final StoreScrollListener scrollListener;
    /**
     * Set by bind and by each snap, and read through getSelectedIndex. It is stored unclamped, so
     * it can point past the last store.
     */
    private int selectedIndex = 0;
    private final PageIndicatorDecoration pageIndicator = new PageIndicatorDecoration();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * Computed once per bind over all stores and reused by bindStore, so every store of the list
     * is bound with the same flag.
     */
    private boolean hasCampaignLabel = false;
    /**
     * Kept so the next bind can remove it before adding a fresh one.
     */
    private SnapPositionScrollListener snapScrollListener;

    RecyclerView recyclerView;

    /**
     * lastPosition is this holder's adapter position captured when bind ran, not a previous
     * carousel index.
     */
    public interface StoreScrollListener {
        void onStoreSelected(int position, int lastPosition);
    }

    public StoreListHolder(View itemView, Loggable analytics, Tracker tracker, StoreScrollListener scrollListener, RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView);
        this.scrollListener = scrollListener;
        adapter = new NearbyPromotionAdapter(analytics, tracker);
        adapter.setHasStableIds(true);
        recyclerView = itemView.findViewById(R.id.rv_promotion_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The pool comes from the caller, so carousels in different rows can share recycled item
        // views.
        recyclerView.setRecycledViewPool(recycledViewPool);
        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so any existing one is cleared first.
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.STORE_LIST;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(NearbyStoreList nearbyStoreList, NearbyPlacesListPresenter presenter, int index) {

        // check whether any store has a campaign label
        hasCampaignLabel = false;
        for (NearbyStore store : nearbyStoreList.getStores()) {
            CampaignLabel campaignLabel = store.getCampaignLabel();
            if (campaignLabel != null && !TextUtils.isEmpty(campaignLabel.getLabel())) {
                hasCampaignLabel = true;
                break;
            }
        }

        // Stores must not be empty. An index past the end picks the last store: index = 5 with 3
        // stores binds index 2.
        int clampedIndex = Math.min(index, nearbyStoreList.getStores().size() - 1);
        super.bind(nearbyStoreList.getStores().get(clampedIndex), presenter, hasCampaignLabel);

        // A recycled holder may still carry the previous list's scroll listener and indicator.
        // They are removed before new ones are added, so neither events nor indicators are
        // doubled, and the running scroll is stopped first so its motion does not carry into the
        // new list.
        recyclerView.stopScroll();
        if (snapScrollListener != null) {
            recyclerView.removeOnScrollListener(snapScrollListener);
        }
        recyclerView.removeItemDecoration(pageIndicator);

        // The raw index is stored here, not clampedIndex, and the layout manager also scrolls to
        // the raw index.
        selectedIndex = index;
        int lastIndex = getAdapterPosition();

        adapter.setPresenter(presenter);
        adapter.updateStores(nearbyStoreList);

        // The indicator takes the store count as its maximum number of visible pages.
        pageIndicator.setMaxVisible(nearbyStoreList.getStores().size());
        recyclerView.addItemDecoration(pageIndicator);

        recyclerView.getLayoutManager().scrollToPosition(index);

        OnSnapPositionChangeListener onSnapPositionChangeListener = new OnSnapPositionChangeListener() {
            @Override
            public void onSnapPositionChanged(int snapPosition) {
                onStoreScrolled(nearbyStoreList, lastIndex, snapPosition);
            }
        };

        SnapPositionScrollListener snapListener = new SnapPositionScrollListener(
                snapHelper, SnapPositionScrollListener.Behavior.NOTIFY_ON_SCROLL, onSnapPositionChangeListener);

        recyclerView.addOnScrollListener(snapListener);
        snapScrollListener = snapListener;
    }

    /**
     * Rebinds only the store details, leaving the carousel and its scroll listener untouched, and
     * reuses hasCampaignLabel from the last bind.
     */
    public void bindStore(NearbyStore store, NearbyPlacesListPresenter presenter) {
        super.bind(store, presenter, hasCampaignLabel);
    }
    private void onStoreScrolled(NearbyStoreList nearbyStoreList, int lastIndex, int snapPosition) {
        // No view is snapped: it is only logged, and selectedIndex keeps its value.
        if (snapPosition == RecyclerView.NO_POSITION) {
            Logger.error("nearbyStoreViewHolder", String.format(Locale.US, "onStoreListScrolled snapPosition %d", snapPosition));
        } else {
            selectedIndex = snapPosition;
            // A snap position equal to the store count is reported as the last store. With 3
            // stores, a snap at 3 is reported as 2, though selectedIndex keeps 3.
            if(snapPosition == nearbyStoreList.getStores().size()) {
                scrollListener.onStoreSelected(nearbyStoreList.getStores().size() - 1, lastIndex);
            }
            else {
                scrollListener.onStoreSelected(snapPosition, lastIndex);
            }
        }
    }
}

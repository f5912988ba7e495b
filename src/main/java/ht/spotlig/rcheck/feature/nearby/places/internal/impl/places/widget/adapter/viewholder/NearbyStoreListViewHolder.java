/*
 * Row that shows a list of stores. Its top part is the common store row for one selected store.
 * Below it, a horizontal RecyclerView fed by a nested NearbyStoreAdapter shows every store of a
 * NearbyStoreList. bindStoreList picks the top store, resets the inner list's listener and
 * decoration, loads the adapter and adds a ScrollSnapListener that records positions and reports
 * them through Callback. bindStore then redraws only the top part, reusing the campaign flag that
 * bindStoreList computed.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m_2;

import butterknife.ButterKnife;

import lib.analytics.tracking.core.client.event.Tracker;

import app.client.common.util.Logger;
import app.client.main.feature.nearby.places.internal.impl.places.widget.NearbyStoreListItemDecoration;
import app.client.main.feature.nearby.places.internal.impl.places.widget.adapter.NearbyStoreAdapter;
import app.client.main.feature.nearby.places.internal.impl.places.widget.adapter.ViewType;
import app.client.main.lib.base.internal.util.ScrollSnapListener;
import app.client.main.lib.base.internal.util.SnapListener;

import ht.spotlig.rcheck.api.model.CampaignLabel;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import java.util.Locale;

public class NearbyStoreListViewHolder extends BaseNearbyPlacesStoreCommonViewHolder {

    private final NearbyStoreAdapter storeAdapter;

    RecyclerView promotionGroup;

    private final Callback callback;
    /**
     * currentPosition starts at the storeIndex passed to bindStoreList, then follows each valid
     * position the listener reports. getCurrentPosition returns it.
     */
    private int currentPosition = 0;
    private final NearbyStoreListItemDecoration itemDecoration = new NearbyStoreListItemDecoration();
    private final m_2 snapHelper = new m_2();
    private ScrollSnapListener scrollingSnapListener;
    /**
     * True when any store in the last bound list has non-empty campaign label text, so every store
     * shown from that list handles label space the same way.
     */
    private boolean hasCampaign = false;

    /**
     * bridge communication between view holder and its presenter
     */
    public interface Callback {

        /**
         * callback when certain index item is snapped
         */
        void onSnap(int currentSnappedItemIndex, int storeListElementIndex);
    }

    public NearbyStoreListViewHolder(View itemView, Tracker tracker, Callback callback,
                                     RecyclerView.RecycledViewPool recycledViewPool) {
        super(itemView, tracker);
        this.callback = callback;

        // The adapter is created before ButterKnife.bind but attached to promotionGroup only
        // afterwards, because that field is set by the binding.
        storeAdapter = new NearbyStoreAdapter(tracker);
        storeAdapter.setNested(true);
        ButterKnife.bind(this, itemView);

        LinearLayoutManager snapLayoutManager = new LinearLayoutManager(promotionGroup.getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        promotionGroup.setHasFixedSize(true);
        promotionGroup.setLayoutManager(snapLayoutManager);
        promotionGroup.setNestedScrollingEnabled(false);
        promotionGroup.setAdapter(storeAdapter);
        // The pool comes from the caller, so several rows of this type can share inner item views.
        promotionGroup.setRecycledViewPool(recycledViewPool);
        promotionGroup.setOnFlingListener(null);
        snapHelper.a(promotionGroup);
    }

    /**
     * Return the type of view type in this holder.
     *
     * @return store list type of view type.
     */
    @Override
    public ViewType getViewType() {
        return ViewType.STORE_LIST;
    }

    /**
     * Gets current snap position.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Bind step for store list
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindStoreList(NearbyStoreList storeList,
                              NearbyPlacesListPresenter presenter,
                              int storeIndex) {
        hasCampaign = false;
        for (NearbyStore store : storeList.getStores()) {
            CampaignLabel campaignLabel = store.getCampaignLabel();
            if (campaignLabel != null && !TextUtils.isEmpty(campaignLabel.getText())) {
                hasCampaign = true;
                break;
            }
        }
        // storeIndex is clamped to the last store: with 3 stores and storeIndex 5, store 2 is
        // shown. The list must hold at least one store.
        super.bind(storeList.getStores().get(Math.min(storeIndex, storeList.getStores().size() - 1)),
                presenter, hasCampaign);

        // The scroll is stopped and the old listener and decoration are removed before rebinding.
        // Otherwise a listener from the earlier list could report positions, and the decoration
        // would be added twice. The snap helper's own listener stays.
        promotionGroup.stopScroll();
        if (scrollingSnapListener != null) {
            promotionGroup.removeOnScrollListener(scrollingSnapListener);
        }
        promotionGroup.removeItemDecoration(itemDecoration);
        // currentPosition takes storeIndex as given, not the clamped value used for the top row.
        currentPosition = storeIndex;

        // The value is captured once and sent with every onSnap call made from this binding.
        int storeListElementIndex = f();

        storeAdapter.setPresenter(presenter);
        storeAdapter.setStoreList(storeList);


        // The decoration gets the current store count before it is added back.
        itemDecoration.setItemCount(storeList.getStores().size());
        promotionGroup.addItemDecoration(itemDecoration);
        promotionGroup.getLayoutManager().j(storeIndex);

        SnapListener snapListener = snapPosition -> {
            // NO_POSITION is only logged and leaves currentPosition unchanged.
            if (snapPosition == RecyclerView.NO_POSITION) {
                Logger.debug("nearbyStoreViewHolder",
                        String.format(Locale.US, "onStoreListScrolled snapPosition " +
                                "%d", snapPosition));
                return;
            }

            currentPosition = snapPosition;

            // A position equal to the store count is reported as the last store. With 4 stores,
            // position 4 reports 3, while currentPosition holds 4.
            if (snapPosition == storeList.getStores().size()) {
                callback.onSnap(storeList.getStores().size() - 1, storeListElementIndex);
            } else {
                callback.onSnap(snapPosition, storeListElementIndex);
            }
        };

        scrollingSnapListener =
                new ScrollSnapListener(snapHelper, ScrollSnapListener.Mode.NOTIFY_ON_SCROLL,
                        snapListener);

        promotionGroup.addOnScrollListener(scrollingSnapListener);
    }

    /**
     * bind step for store
     */
    public void bindStore(NearbyStore store, NearbyPlacesListPresenter presenter) {
        // Uses hasCampaign from the last bindStoreList, so the label space matches the other
        // stores of that list.
        super.bind(store, presenter, hasCampaign);
    }
}

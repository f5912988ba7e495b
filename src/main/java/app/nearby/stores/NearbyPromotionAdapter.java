/*
 * Shows a row of store promotions, followed by one see-all row when the last loaded list had a
 * next cursor. updateStores() replaces the stores and the cursor, then redraws everything.
 * getItemViewType() returns layout ids, and onCreateViewHolder() maps them back through
 * NearbyPromotionType to pick the holder. The presenter given to setPresenter() is handed only to
 * the see-all row.
 */
package app.nearby.stores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import events.Loggable;
import events.Tracker;

import java.util.ArrayList;
import java.util.List;

import nearby.view.NearbyGroupViewHolder;
import nearby.view.PromotionHolder;
import nearby.view.SeeAllHolder;

public class NearbyPromotionAdapter extends RecyclerView.Adapter<NearbyGroupViewHolder> {

    private final Loggable analytics;
    private final Tracker tracker;

    /**
     * Only updateStores() changes this list, and it always replaces the whole contents.
     */
    private final List<NearbyStore> stores = new ArrayList<>();

    private String nextCursor = null;
    private NearbyPlacesListPresenter presenter = null;

    public NearbyPromotionAdapter(Loggable analytics, Tracker tracker) {
        this.analytics = analytics;
        this.tracker = tracker;
    }

    public void setPresenter(NearbyPlacesListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(NearbyGroupViewHolder holder, int position) {
        switch (holder.getType()) {
            case PROMOTION:
                ((PromotionHolder) holder).bind(stores.get(position));
                break;
            // The see-all row receives the cursor and the full store list rather than a single
            // store; its presenter is null if setPresenter() was never called.
            case SEE_ALL:
                ((SeeAllHolder) holder).bind(nextCursor, stores, presenter);
                break;
        }
    }

    @Override
    public NearbyGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NearbyPromotionType nearbyStoreType = NearbyPromotionType.fromLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                nearbyStoreType.getLayoutId(), parent, false);
        // Every type other than PROMOTION gets a SeeAllHolder.
        if (nearbyStoreType == NearbyPromotionType.PROMOTION)
            return new PromotionHolder(view);

        return new SeeAllHolder(view, analytics, tracker);
    }

    public void updateStores(NearbyStoreList stores) {
        this.stores.clear();
        this.stores.addAll(stores.getStores());
        // A null next cursor means no trailing row in getItemCount().
        this.nextCursor = stores.getNextCursor();
        notifyDataSetChanged();
    }

    // A trailing "see all" item is shown only when there is a next cursor.
    @Override
    public int getItemCount() {
        return nextCursor != null ? stores.size() + 1 : stores.size();
    }

    @Override
    public long getItemId(int position) {
        // The trailing see-all row has no store, so it reports -1.
        return position < stores.size() ? stores.get(position).getId() : -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 stores with a cursor give 4 rows, and only position 3 is SEE_ALL; without a
        // cursor no position reaches stores.size().
        NearbyPromotionType nearbyStoreType = nextCursor != null && position == stores.size()
                ? NearbyPromotionType.SEE_ALL
                : NearbyPromotionType.PROMOTION;

        return nearbyStoreType.getLayoutId();
    }
}

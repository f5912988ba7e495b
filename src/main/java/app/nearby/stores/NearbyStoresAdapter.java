/*
 * Drives the nearby-stores list. Loaded elements (sections, single stores and horizontal store
 * lists) are shown in order and followed by one extra row, while an empty list shows a single row
 * chosen from the load state. Each result goes to onElementsLoaded(), which appends it in
 * LOAD_MORE and replaces the list in LOADING, and it always ends in LOADED; setLoadState() sends
 * the change notifications that match each transition. View types are layout ids mapped back by
 * NearbyStoreViewType. A horizontal list's selected store is saved in scrollStates when its row is
 * recycled and restored on the next bind.
 */
package app.nearby.stores;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.api.model.NearbyStoreSection;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import events.Loggable;
import events.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.nearby.store.NearbyStoreView.LoadState;

import nearby.view.BaseLocationPermissionViewHolder;
import nearby.view.EmptyViewHolder;
import nearby.view.ErrorViewHolder;
import nearby.view.InitialLoadViewHolder;
import nearby.view.LoadMoreViewHolder;
import nearby.view.NearbyViewHolder;
import nearby.view.NoLocationPermissionViewHolder;
import nearby.view.NoLocationServiceViewHolder;
import nearby.view.PromotionStoreViewHolder;
import nearby.view.SectionHolder;
import nearby.view.StoreListHolder;

public class NearbyStoresAdapter extends RecyclerView.Adapter<NearbyViewHolder>
        implements StoreListHolder.StoreScrollListener {

    private final Loggable analytics;
    private final Tracker tracker;
    private final ActivityWatcher activityWatcher;
    /**
     * Each element's type value, upper-cased, must name a NearbyStoreViewType constant, or
     * valueOf() in viewTypeAt() throws IllegalArgumentException.
     */
    private final List<NearbyStoreElement> elements = new ArrayList<>();
    /**
     * Inner store-list selection, keyed by adapter position. It is saved in onViewRecycled() and read back in
     * onBindViewHolder().
     */
    private final SparseIntArray scrollStates = new SparseIntArray();

    /**
     * Set in onAttachedToRecyclerView(); onStoreSelected() needs it to post work.
     */
    private RecyclerView recyclerView;
    /**
     * Starts at LOADING, so an empty adapter first shows the INITIAL_LOAD row.
     */
    private LoadState loadState = LoadState.LOADING;
    private NearbyPlacesListPresenter presenter = null;
    /**
     * Given to each StoreListHolder when it is created, so the horizontal lists share recycled
     * views; setViewPool() affects only holders created afterwards.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public NearbyStoresAdapter(Loggable analytics, Tracker tracker,
                               ActivityWatcher activityWatcher) {
        this.analytics = analytics;
        this.tracker = tracker;
        this.activityWatcher = activityWatcher;
    }

    /**
     * Adds the new elements after the existing ones, then refreshes the trailing row, which now
     * sits at the new size. Example: 5 elements plus 3 inserts positions 5 to 7 and changes
     * position 8; if the list is still empty, no trailing change is sent.
     */
    private void appendElements(NearbyStoreElements elements) {
        int appendCount = elements.getElements().size();
        int beforeSize = this.elements.size();
        this.elements.addAll(elements.getElements());
        if (appendCount > 0) {
            notifyItemRangeInserted(beforeSize, appendCount);
        }
        if (!this.elements.isEmpty()) {
            notifyItemChanged(this.elements.size());
        }
    }

    /**
     * Example: an element whose type value is "store_list" gives STORE_LIST's layout; the position
     * just after the elements gives EMPTY if there are none, and otherwise LOAD_MORE.
     */
    private int viewTypeAt(int position) {
        if (position < elements.size()) {
            // The element's type value matches a view type constant name.
            return NearbyStoreViewType.valueOf(
                    elements.get(position).getType().getValue().toUpperCase(Locale.ROOT)
            ).getLayoutId();
        }

        if (position == elements.size() && elements.isEmpty())
            return NearbyStoreViewType.EMPTY.getLayoutId();

        if (position == elements.size())
            return NearbyStoreViewType.LOAD_MORE.getLayoutId();

        return 0;
    }

    /**
     * The store index travels as the payload, so the three-argument onBindViewHolder() handles it.
     */
    private void notifyStoreChanged(int position, int storeIndex) {
        notifyItemChanged(position, storeIndex);
    }

    /**
     * Marks the overlapping positions as changed and the difference as inserted or removed, then
     * swaps the list. Example: 4 old and 6 new elements change 0 to 3 and insert 4 to 5; 6 old and
     * 2 new change 0 to 1 and remove 2 to 5.
     */
    private void replaceElements(NearbyStoreElements elements) {
        int oldCount = this.elements.size();
        int newCount = elements.getElements().size();

        if (oldCount > 0) {
            int changeCount = Math.min(oldCount, newCount);
            notifyItemRangeChanged(0, changeCount);
        }

        if (oldCount > newCount) {
            notifyItemRangeRemoved(newCount, oldCount - newCount);
        } else if (oldCount < newCount) {
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        }

        // Saved selections are keyed by position and belong to the old elements, so they are
        // dropped.
        scrollStates.clear();
        this.elements.clear();
        this.elements.addAll(elements.getElements());
    }

    public LoadState getLoadState() {
        return this.loadState;
    }

    public void setPresenter(NearbyPlacesListPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean hasNoElements() {
        return elements.isEmpty();
    }

    @Override
    public void onBindViewHolder(NearbyViewHolder holder, int position) {
        switch (holder.getType()) {
            case NO_LOCATION_PERMISSION:
            case NO_LOCATION_PERMISSION_PERMANENT:
            case NO_LOCATION_SERVICE:
                ((BaseLocationPermissionViewHolder) holder).bindAllowLocation(presenter);
                break;
            case ERROR:
                ((ErrorViewHolder) holder).bindRetry(presenter);
                break;
            case EMPTY:
                ((EmptyViewHolder) holder).bindEmpty();
                break;
            case SINGLE_STORE:
                NearbyStoreElement element = elements.get(position);
                NearbyStore store = ((SingleStoreElement) element).getStore();
                ((PromotionStoreViewHolder) holder).bindStore(store, presenter);
                break;
            case STORE_LIST:
                // SparseIntArray returns 0 for a position with no saved entry, so the inner list
                // then starts at its first store.
                int index = scrollStates.get(position);
                ((StoreListHolder) holder).bind((NearbyStoreList) elements.get(position), presenter, index);
                break;
            case LOAD_MORE:
                ((LoadMoreViewHolder) holder).bind(loadState == LoadState.ERROR, presenter);
                break;
            case SECTION:
                ((SectionHolder) holder).bind((NearbyStoreSection) elements.get(position), position);
                break;
        }
    }

    @Override
    public void onBindViewHolder(NearbyViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full rebind, which super routes to the two-argument
        // onBindViewHolder().
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // The payload is the index of the store to rebind inside a store list.
            if (payloads.get(0) != null) {
                // Only the first payload is read, and only STORE_LIST elements act on it: the
                // store at that index is rebound instead of the whole row.
                NearbyStoreElement element = elements.get(position);
                if (element.getType() == NearbyStoreElement.ElementType.STORE_LIST) {
                    int index = (Integer) payloads.get(0);
                    NearbyStore store = ((NearbyStoreList) element).getStores().get(index);
                    ((StoreListHolder) holder).bindStore(store, presenter);
                }
            }
        }
    }

    @Override
    public NearbyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id from getItemViewType(), so the reverse lookup recovers the constant.
        NearbyStoreViewType nearbyStoreType = NearbyStoreViewType.fromLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(
                nearbyStoreType.getLayoutId(), parent, false);
        switch (nearbyStoreType) {
            case INITIAL_LOAD:
                return new InitialLoadViewHolder(view);
            case NO_LOCATION_PERMISSION:
            case NO_LOCATION_PERMISSION_PERMANENT:
                // Both permission rows share one holder class, and a flag tells it whether denial
                // is permanent.
                boolean isPermanentlyDenied =
                        nearbyStoreType == NearbyStoreViewType.NO_LOCATION_PERMISSION_PERMANENT;
                return new NoLocationPermissionViewHolder(isPermanentlyDenied, view, analytics, activityWatcher);
            case NO_LOCATION_SERVICE:
                return new NoLocationServiceViewHolder(view, analytics, activityWatcher);
            case ERROR:
                return new ErrorViewHolder(view);
            case EMPTY:
                return new EmptyViewHolder(view);
            case SINGLE_STORE:
                return new PromotionStoreViewHolder(view, analytics);
            case STORE_LIST:
                return new StoreListHolder(view, analytics, tracker, this, viewPool);
            case LOAD_MORE:
                return new LoadMoreViewHolder(view, analytics, tracker);
            case SECTION:
                return new SectionHolder(view);
            // Any constant without its own case, such as STORE_COMMON, gets an ErrorViewHolder.
            default:
                return new ErrorViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(NearbyViewHolder holder) {
        // Remember the inner list's selection so it can be restored on rebind.
        if (holder.getType() == NearbyStoreViewType.STORE_LIST) {
            // Saved under the holder's adapter position, which onBindViewHolder() later matches against its bind position.
            scrollStates.put(holder.getAdapterPosition(), ((StoreListHolder) holder).getSelectedIndex());
        }
        super.onViewRecycled(holder);
    }

    /**
     * Rows bound after this call receive a null presenter.
     */
    public void clearPresenter() {
        this.presenter = null;
    }

    /**
     * Handles one result according to the state it arrives in; in ERROR or a location state the
     * result is dropped and only the state changes.
     */
    public void onElementsLoaded(NearbyStoreElements storeElements) {
        LoadState loadState = getLoadState();
        if (loadState == LoadState.LOAD_MORE) {
            appendElements(storeElements);
        } else if (loadState == LoadState.LOADING) {
            // With empty results on an empty list, only position 1 is notified before the swap.
            if (storeElements.getElements().isEmpty() && this.elements.isEmpty()) {
                notifyItemChanged(1);
            } else if (hasNoElements()) {
                notifyItemRemoved(0);
            }
            replaceElements(storeElements);
        } else if (loadState == LoadState.LOADED) {
            notifyDataSetChanged();
        }
        setLoadState(LoadState.LOADED);
    }

    public void setViewPool(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    /**
     * The notifications depend on the transition, so the old state is read before the new one is
     * stored; prevState and getLoadState() both return the old state here.
     */
    public void setLoadState(LoadState loadState) {
        if (this.loadState == loadState)
            return;

        if (!elements.isEmpty()) {
            LoadState prevState = getLoadState();
            // Leaving LOAD_MORE for LOADED or ERROR refreshes only the trailing row at position
            // elements.size().
            if (prevState == LoadState.LOAD_MORE && (
                    loadState == LoadState.LOADED || loadState == LoadState.ERROR)) {
                notifyItemChanged(elements.size());
            } else if (getLoadState() == LoadState.LOADED && loadState != LoadState.LOAD_MORE) {
                notifyDataSetChanged();
            }
        } else {
            // With no elements the single row's type follows the state, so any change redraws the
            // list.
            notifyDataSetChanged();
        }

        this.loadState = loadState;
    }

    @Override
    public void onStoreSelected(int storeIndex, int position) {
        // Does nothing until the adapter has been given its RecyclerView in onAttachedToRecyclerView().
        if (recyclerView != null) {
            recyclerView.post(() -> notifyStoreChanged(position, storeIndex));
        }
    }

    // One extra row follows the elements (state, empty or load-more row).
    @Override
    public int getItemCount() {
        boolean isEmpty = loadState != LoadState.LOADED && elements.isEmpty();
        return isEmpty ? 1 : elements.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (!elements.isEmpty()) {
            return viewTypeAt(position);
        }

        // Without elements the load state picks the single row; LOADED and LOAD_MORE fall through
        // to viewTypeAt(), which gives EMPTY at position 0.
        int layoutId = 0;
        switch (loadState) {
            case LOADING:
                layoutId = NearbyStoreViewType.INITIAL_LOAD.getLayoutId();
                break;
            case NO_LOCATION_PERMISSION:
                layoutId = NearbyStoreViewType.NO_LOCATION_PERMISSION.getLayoutId();
                break;
            case NO_LOCATION_PERMISSION_PERMANENT:
                layoutId = NearbyStoreViewType.NO_LOCATION_PERMISSION_PERMANENT.getLayoutId();
                break;
            case NO_LOCATION_SERVICE:
                layoutId = NearbyStoreViewType.NO_LOCATION_SERVICE.getLayoutId();
                break;
            case ERROR:
                layoutId = NearbyStoreViewType.ERROR.getLayoutId();
                break;
            case LOADED:
            case LOAD_MORE:
                layoutId = viewTypeAt(position);
                break;
        }

        return layoutId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}

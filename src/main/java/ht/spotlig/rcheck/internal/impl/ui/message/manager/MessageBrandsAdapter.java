package ht.spotlig.rcheck.internal.impl.ui.message.manager;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Brand;
import ht.spotlig.rcheck.api.model.MessageBrands;
import ht.spotlig.rcheck.cache.BrandCache;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.vh.MessageBrandEmptyViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.vh.MessageBrandErrorViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.vh.MessageBrandItemViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.vh.MessageBrandSeeMoreViewHolder;
import ht.spotlig.rcheck.internal.impl.ui.message.manager.vh.MessageBrandViewHolder;
import ht.spotlig.rcheck.internal.mvp.presenter.MessageBrandsManagerPresenter;

/**
 * One row per brand, then one row for the state of loading: the see-more row while pages are
 * loading (when shown), the empty row when there is no brand, the error row on failure. In the
 * action (edit) mode each brand has a switch; the switches turned are the changes.
 */
public final class MessageBrandsAdapter extends RecyclerView.Adapter<MessageBrandViewHolder> {

    /** Hears each subscription switch the user turns. */
    public interface SubscriptionListener {
        void onSubscriptionChanged(Brand brand, boolean subscribed);
    }

    private final List<Brand> brands = new ArrayList<>();
    private final Map<Long, BrandCache.BrandEntry> changes = new LinkedHashMap<>();
    private MessageBrandsManagerPresenter presenter;
    private LoadState loadState = LoadState.LOADING;
    private boolean showSeeMore;
    private boolean actionMode;
    private boolean actionLoading;

    private final SubscriptionListener subscriptionListener = new SubscriptionListener() {
        @Override
        public void onSubscriptionChanged(Brand brand, boolean subscribed) {
            if (subscribed == brand.getFollowing()) {
                changes.remove(brand.getBrandId());
            } else {
                changes.put(brand.getBrandId(), new BrandCache.BrandEntry(brand, subscribed));
            }
        }
    };

    public void setPresenter(MessageBrandsManagerPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowSeeMore(boolean showSeeMore) {
        this.showSeeMore = showSeeMore;
        notifyDataSetChanged();
    }

    public void setBrands(MessageBrands messageBrands) {
        brands.clear();
        brands.addAll(messageBrands.getBrands());
        notifyDataSetChanged();
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public void setActionMode(boolean actionMode) {
        this.actionMode = actionMode;
        changes.clear();
        notifyDataSetChanged();
    }

    public void setActionLoading(boolean actionLoading) {
        this.actionLoading = actionLoading;
        notifyDataSetChanged();
    }

    /** The switches turned in this edit, one entry a brand. */
    public List<BrandCache.BrandEntry> getChanges() {
        return new ArrayList<>(changes.values());
    }

    public void release() {
        presenter = null;
        brands.clear();
        changes.clear();
    }

    @Override
    public int getItemCount() {
        return brands.size() + (footer() == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return (position < brands.size() ? MessageBrandViewType.BRAND : footer()).ordinal();
    }

    private MessageBrandViewType footer() {
        switch (loadState) {
            case ERROR:
                return MessageBrandViewType.ERROR;
            case DONE:
                return brands.isEmpty() ? MessageBrandViewType.EMPTY : null;
            default:
                return showSeeMore ? MessageBrandViewType.LOAD_MORE : null;
        }
    }

    @Override
    public MessageBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (MessageBrandViewType.values()[viewType]) {
            case LOAD_MORE:
                return new MessageBrandSeeMoreViewHolder(inflater.inflate(R.layout.message_brand_see_more_item, parent, false));
            case EMPTY:
                return new MessageBrandEmptyViewHolder(inflater.inflate(R.layout.message_brand_empty_item, parent, false));
            case ERROR:
                return new MessageBrandErrorViewHolder(inflater.inflate(R.layout.message_brand_error_item, parent, false));
            default:
                return new MessageBrandItemViewHolder(inflater.inflate(R.layout.message_brand_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(MessageBrandViewHolder holder, int position) {
        switch (holder.getViewType()) {
            case BRAND:
                Brand brand = brands.get(position);
                BrandCache.BrandEntry change = changes.get(brand.getBrandId());
                ((MessageBrandItemViewHolder) holder).bind(brand, change == null ? brand.getFollowing() : change.isSubscribed(),
                        actionLoading, actionMode, subscriptionListener, presenter);
                break;
            case LOAD_MORE:
                ((MessageBrandSeeMoreViewHolder) holder).bindLoading(brands.isEmpty(), presenter);
                break;
            case EMPTY:
                ((MessageBrandEmptyViewHolder) holder).bindEmpty();
                break;
            case ERROR:
                ((MessageBrandErrorViewHolder) holder).bindRetry(presenter);
                break;
        }
    }
}

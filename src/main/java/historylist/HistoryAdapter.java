package historylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.history.ItemType;
import app.history.viewholder.EmptyViewHolder;
import app.history.viewholder.HistoryViewHolder;
import app.history.viewholder.InitialLoadViewHolder;
import app.history.viewholder.ItemViewHolder;
import app.history.viewholder.LoadMoreViewHolder;
import app.history.viewholder.RetryViewHolder;
import history.HistoryView;
import ht.spotlig.rcheck.api.model.HistoryEntry;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

/**
 * The history list: the entries loaded so far, then one row for the list's state (the first load,
 * the next page, the retry row, or the empty row). A new load (LOADING) starts the list afresh;
 * each loaded page is appended. The load-more row asks the presenter for the page after the
 * entries it holds.
 */
public class HistoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<HistoryEntry> items = new ArrayList<>();
    private HistoryView.HistoryState state = HistoryView.HistoryState.LOADING;
    private CyneTecPresenter presenter;

    public void setPresenter(CyneTecPresenter presenter) {
        this.presenter = presenter;
    }

    public void release() {
        presenter = null;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setItems(List<HistoryEntry> page) {
        items.addAll(page);
        state = HistoryView.HistoryState.LOADED;
        notifyDataSetChanged();
    }

    /**
     * The rows change only when the footer or the count does: the load-more row sets LOAD_MORE while
     * the list binds it, and then the rows stand as they are.
     */
    public void setState(HistoryView.HistoryState state) {
        ItemType footer = footer();
        int count = getItemCount();
        if (state == HistoryView.HistoryState.LOADING) {
            items.clear();
        }
        this.state = state;
        if (footer != footer() || count != getItemCount()) {
            notifyDataSetChanged();
        }
    }

    private ItemType footer() {
        switch (state) {
            case LOADING:
                return ItemType.INITIAL_LOAD;
            case ERROR:
                return ItemType.ERROR;
            case LOAD_MORE:
                return ItemType.LOAD_MORE;
            default:
                if (items.isEmpty()) {
                    return ItemType.EMPTY;
                }
                return presenter != null && presenter.hasMorePages() ? ItemType.LOAD_MORE : null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (position < items.size() ? ItemType.HISTORY : footer()).ordinal();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemType type = ItemType.values()[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(type.getLayoutRes(), parent, false);
        switch (type) {
            case HISTORY:
                return new HistoryViewHolder(view);
            case LOAD_MORE:
                return new LoadMoreViewHolder(view);
            case ERROR:
                return new RetryViewHolder(view);
            case EMPTY:
                return new EmptyViewHolder(view);
            default:
                return new InitialLoadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        switch (holder.getItemType()) {
            case HISTORY:
                ((HistoryViewHolder) holder).bind(items.get(position));
                break;
            case LOAD_MORE:
                // A row shown while the next page is already loading asks for nothing more.
                ((LoadMoreViewHolder) holder).bind(state == HistoryView.HistoryState.LOAD_MORE, presenter, items.size());
                break;
            case ERROR:
                ((RetryViewHolder) holder).bindRetry(presenter);
                break;
            default:
                break;
        }
    }
}

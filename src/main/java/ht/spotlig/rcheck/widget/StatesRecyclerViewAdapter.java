/*
 * Turns a list adapter into one that can show a single placeholder row for loading, empty or error
 * states, using the layouts passed to the constructor. setViewState stores the state and calls
 * notifyDataSetChanged. getItemCount, getItemViewType and onBindViewHolder then switch on the
 * state, and onCreateViewHolder switches on the resulting view type. Values they don't handle go
 * to the superclass. In the error state the placeholder's retry button calls the RetryListener.
 */
package ht.spotlig.rcheck.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

public class StatesRecyclerViewAdapter extends com.f.a.a_2 {
    /**
     * These are the public state values for setViewState; any other value, including the initial
     * 0, shows the superclass's own rows.
     */
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    /**
     * Row view types are returned only while a placeholder state is set, so onCreateViewHolder can
     * tell placeholder rows from other types.
     */
    private static final int VIEW_TYPE_LOADING = 1000;
    private static final int VIEW_TYPE_EMPTY = 1001;
    private static final int VIEW_TYPE_ERROR = 1002;
    private RetryListener listener;
    private int viewState;
    private int loadingLayoutRes;
    private int emptyLayoutRes;
    private int errorLayoutRes;

    public StatesRecyclerViewAdapter(int loadingLayoutRes, int emptyLayoutRes, int errorLayoutRes) {
        this.loadingLayoutRes = loadingLayoutRes;
        this.emptyLayoutRes = emptyLayoutRes;
        this.errorLayoutRes = errorLayoutRes;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
        // notifyDataSetChanged makes the list ask again for count, types and bindings, so
        // switching state swaps the placeholder in or out at once.
        notifyDataSetChanged();
    }

    public void setRetryListener(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each placeholder type inflates its own layout with attachToRoot false, because
        // RecyclerView adds the view itself; unknown types go to the superclass.
        switch (viewType) {
            case VIEW_TYPE_ERROR:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(errorLayoutRes, parent, false));
            case VIEW_TYPE_LOADING:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadingLayoutRes, parent, false));
            case VIEW_TYPE_EMPTY:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(emptyLayoutRes, parent, false));

        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because in these states getItemViewType returns only placeholder types,
        // and onCreateViewHolder builds those as SimpleViewHolder.
        switch (viewState){
            case STATE_EMPTY:
                bindEmptyState((SimpleViewHolder) holder, position);
                break;
            case STATE_ERROR:
                bindErrorState((SimpleViewHolder) holder, position);
                break;
            case STATE_LOADING:
                bindLoadingState((SimpleViewHolder) holder, position);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Empty hook a subclass can override to fill the empty placeholder; bindLoadingState below
     * does the same for the loading one.
     */
    protected void bindEmptyState(SimpleViewHolder holder, int position) {
    }

    protected void bindLoadingState(SimpleViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        switch (viewState){
            // Each placeholder state shows exactly one row, so the position passed to the bind
            // hooks is always 0.
            case STATE_ERROR:
                return 1;
            case STATE_EMPTY:
                return 1;
            case STATE_LOADING:
                return 1;
            default:
                return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (viewState){
            case STATE_ERROR:
                return VIEW_TYPE_ERROR;
            case STATE_EMPTY:
                return VIEW_TYPE_EMPTY;
            case STATE_LOADING:
                return VIEW_TYPE_LOADING;
            default:
                return super.getItemViewType(position);
        }
    }


    /**
     * Holder for every placeholder row; ButterKnife.bind fills btnRetry from R.id.btn_retry in the
     * inflated layout.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_retry)
        public Button btnRetry;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The listener field is read at click time, so a listener set after binding still gets the
     * retry; with no listener the click does nothing.
     */
    protected void bindErrorState(final SimpleViewHolder simpleViewHolder, final int i) {
        if (simpleViewHolder.btnRetry != null) {
            simpleViewHolder.btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    /**
     * Called when the retry button on the error row is clicked.
     */
    public interface RetryListener {
        void onRetry();
    }
}

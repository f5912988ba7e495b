/*
 * Holds the footer row at the end of the event list, which shows a progress bar while more items
 * load or a no-more-items text when the presenter cannot load more.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;

public class EventListLoadMoreViewHolder extends BaseEventViewHolder {

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;

    @BindView(R.id.tv_no_more_to_load)
    TextView mTvAllLoaded;

    @Override
    public EventViewType getViewType() {
        return EventViewType.LOAD_MORE;
    }

    /**
     * Binding this row can start the next page: if the presenter can load more and no load is
     * running, loadMore is called. Example: isLoading false and canLoadMore true calls loadMore
     * and hides both views; isLoading true shows only the progress bar; a null presenter or no
     * more pages forces isLoading false and shows only the no-more text.
     */
    public void updateLoadMore(boolean isLoading ,final EventListPresenter presenter) {

        boolean canLoadMore = false;

        if (null != presenter && presenter.canLoadMore()) {
            canLoadMore = true;

            if (!isLoading) {
                presenter.loadMore();
            }
        } else {
            isLoading = false;
        }

        mPbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);

        mTvAllLoaded.setVisibility(canLoadMore ? View.GONE : View.VISIBLE);

    }

    public EventListLoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

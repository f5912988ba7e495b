/*
 * A footer row that shows a progress bar while more history can be loaded, and starts that load
 * itself. bindLoadMore asks the presenter whether more exists and calls loadMore with the given
 * timestamp only when loading has not yet been initialised. It hides the bar when there is nothing
 * more or no presenter.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import app.checkin.core.feature.history.internal.impl.history.widget.adapter.CheckinViewType;

import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

public class CyneTecLoadMoreViewHolder extends BaseCheckinViewHolder {
    public ProgressBar mPbLoading;

    public CyneTecLoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public CheckinViewType getViewType() {
        return CheckinViewType.LOAD_MORE;
    }

    public void bindLoadMore(boolean isLoadMoreInitialised, CyneTecPresenter presenter, long timestamp) {
        // Example: a non-null presenter with hasMore() true and isLoadMoreInitialised false calls
        // loadMore(timestamp) and shows the bar. The same call with true only shows the bar, so
        // rebinding does not request the page again.
        if (presenter != null && presenter.hasMore()) {
            if (!isLoadMoreInitialised) {
                presenter.loadMore(timestamp);
            }
            mPbLoading.setVisibility(View.VISIBLE);
        } else {
            mPbLoading.setVisibility(View.GONE);
        }
    }
}

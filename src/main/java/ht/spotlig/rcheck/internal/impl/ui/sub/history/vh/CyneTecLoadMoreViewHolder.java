/*
 * Shows the footer row with a progress bar while more entries are loading.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.history.ViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.CyneTecPresenter;

public class CyneTecLoadMoreViewHolder extends BaseViewHolder {

    @BindView(R.id.pb_loading)
    public ProgressBar mPbLoading;

    @Override
    public ViewType getViewType() {
        return ViewType.LOAD_MORE;
    }

    /**
     * The spinner is shown only when a presenter exists and is loading. For example, a loading
     * presenter with loadMore false also receives checkinId before the spinner appears; with
     * loadMore true only the spinner is shown; with a null or idle presenter it is hidden.
     */
    public void bindLoadMore(boolean loadMore, CyneTecPresenter presenter, long checkinId) {
        if (presenter != null && presenter.isLoading()) {
            if (!loadMore) {
                presenter.setCheckinId(checkinId);
            }
            mPbLoading.setVisibility(View.VISIBLE);
        } else {
            mPbLoading.setVisibility(View.GONE);
        }
    }

    public CyneTecLoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Footer view holder for loading more nearby results, reporting the LOAD_MORE view type. A
 * ViewFlipper shows one child chosen by LoadState ordinal, and bindLoadState picks that child from
 * the presenter's filter visibility and the loading and error flags, arming the retry button only
 * in the error case.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoresPresenter;

public class NearbySeeMoreViewHolder extends BaseNearbyViewHolder {
    @BindView
    ViewFlipper mViewFlipper;

    @BindView
    Button      mBtnRetry;

    // order matches the children of the view flipper
    enum LoadState {
        IN_PROGRESS, ERROR, FINISHED
    }

    @Override
    public NearbyViewType getViewType() {
        return NearbyViewType.LOAD_MORE;
    }

    public void bindLoadState(boolean shouldShowLoading, boolean shouldShowError, final NearbyStoresPresenter presenter) {
        // With no presenter, or when its filter is hidden, the footer goes straight to FINISHED
        // and the retry listener is left as it was.
        if (presenter == null || !presenter.isFilterVisible()) {
            mViewFlipper.setDisplayedChild(LoadState.FINISHED.ordinal());
        } else {
            // Clearing first stops a listener from an earlier bind from firing on a recycled
            // holder that is no longer in the error state.
            mBtnRetry.setOnClickListener(null);
            if (shouldShowError) {
                mViewFlipper.setDisplayedChild(LoadState.ERROR.ordinal());
                mBtnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewFlipper.setDisplayedChild(LoadState.IN_PROGRESS.ordinal());
                        presenter.showEmpty();
                    }
                });
            } else if (!shouldShowLoading) {
                // When neither error nor loading is requested, the spinner is shown and
                // presenter.showEmpty is called right away, during binding itself.
                mViewFlipper.setDisplayedChild(LoadState.IN_PROGRESS.ordinal());
                presenter.showEmpty();
            } else {
                mViewFlipper.setDisplayedChild(LoadState.IN_PROGRESS.ordinal());
            }
        }
    }

    public NearbySeeMoreViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}

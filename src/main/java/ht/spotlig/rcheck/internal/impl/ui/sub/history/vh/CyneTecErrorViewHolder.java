/*
 * Shows a failed-load row whose retry button asks the presenter to start a refresh.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.internal.impl.ui.sub.history.ViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.CyneTecPresenter;

public class CyneTecErrorViewHolder extends BaseViewHolder {

    @BindView
    Button mBtnRetry;

    @Override
    public ViewType getViewType() {
        return ViewType.ERROR;
    }

    /**
     * Each call replaces the button's click listener, so a recycled row only keeps the most recent
     * presenter.
     */
    public void setRetryListener(final CyneTecPresenter presenter) {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null presenter the click is ignored rather than throwing.
                if (null != presenter) {
                    presenter.setRefreshing(true);
                }
            }
        });
    }

    public CyneTecErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * View holder for the nearby list's error row, reporting the ERROR view type; once the retry
 * button is bound at construction, bindRetry attaches a listener that passes false to the
 * presenter's setLoading.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoresPresenter;

/**
 * View holder for showing an error.
 */
public class NearbyErrorViewHolder extends BaseNearbyViewHolder {

    @BindView
    Button mBtnRetry;

    @Override
    public NearbyViewType getViewType() {
        return NearbyViewType.ERROR;
    }

    public NearbyErrorViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bindRetry(final NearbyStoresPresenter presenter) {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null presenter turns the retry tap into a no-op rather than a crash.
                if (presenter != null) {
                    presenter.setLoading(false);
                }
            }
        });
    }

}

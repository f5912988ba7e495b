package ht.spotlig.rcheck.feature.history.internal.impl.history.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import app.checkin.core.feature.history.internal.impl.history.widget.adapter.CheckinViewType;

import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

public class CyneTecErrorViewHolder extends BaseCheckinViewHolder {

    Button mBtnRetry;

    public CyneTecErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public CheckinViewType getViewType() {
        return CheckinViewType.ERROR;
    }

    /**
     * Replaces any earlier listener on rebind. The presenter is checked on click, so a null one
     * leaves the button inert. Retry reloads, like a manual refresh.
     */
    public void bindRetry(CyneTecPresenter presenter) {
        mBtnRetry.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.reloadHistory();
            }
        });
    }
}

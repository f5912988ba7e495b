/*
 * Holds the row shown when loading the event list failed; bindRetry attaches a listener to its
 * retry button that asks the list presenter to reset.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events.vh;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.internal.impl.ui.sub.events.EventViewType;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;

public class EventListErrorViewHolder extends BaseEventViewHolder {

    @BindView(R.id.btn_retry)
    Button mBtnRetry;

    @Override
    public EventViewType getViewType() {
        return EventViewType.ERROR;
    }


    /**
     * Each call replaces the button's listener, so only the latest presenter is used; a null
     * presenter makes taps do nothing.
     */
    public void bindRetry(final ListPresenter presenter) {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.reset();
                }
            }
        });
    }

    public EventListErrorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

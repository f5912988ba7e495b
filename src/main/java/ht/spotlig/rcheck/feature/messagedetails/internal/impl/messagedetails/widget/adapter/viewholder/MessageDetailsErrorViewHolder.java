/*
 * A view holder for the error component: when its layout has a retry button, clicking it asks the
 * presenter to retry.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import app.core.client.feature.message.details.ui.widget.adapter.component.ComponentType;

import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

public class MessageDetailsErrorViewHolder extends ComponentViewHolder {

    Button mBtnRetry;

    public MessageDetailsErrorViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Does nothing when mBtnRetry is null. The presenter is checked on each click, so a null
     * presenter makes the button inert, and each call replaces the listener set before.
     */
    public void bindRetryAction(final MessageDetailsPresenter presenter) {
        if (mBtnRetry != null) {
            mBtnRetry.setOnClickListener(view -> {
                if (presenter != null) {
                    presenter.retry();
                }
            });
        }
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.ERROR;
    }
}

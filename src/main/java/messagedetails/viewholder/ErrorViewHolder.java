/*
 * Error row whose only behaviour is a retry button. bind attaches a click listener that asks the
 * presenter to reload the message through refreshMessage.
 */
package messagedetails.viewholder;

import android.view.View;
import android.widget.Button;

import app.messagedetails.ui.ListItemType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;

public class ErrorViewHolder extends MessageViewHolder {

    Button retryButton;

    public ErrorViewHolder(final View itemView) {
        super(itemView);
        this.retryButton = itemView.findViewById(R.id.btn_retry);
    }

    @Override
    public ListItemType getMessageType() {
        return ListItemType.ERROR;
    }

    public void bind(final MessageDetailsPresenter presenter) {
        // The layout may lack btn_retry, so the view is null-checked. A null presenter turns the
        // click into a no-op.
        if (retryButton != null) {
            retryButton.setOnClickListener(v -> onRetryClicked(presenter, v));
        }
    }

    private static void onRetryClicked(final MessageDetailsPresenter presenter, final View v) {
        if (presenter != null) {
            presenter.refreshMessage();
        }
    }
}

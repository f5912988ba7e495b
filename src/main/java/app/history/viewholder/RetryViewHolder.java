package app.history.viewholder;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.history.ItemType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

public class RetryViewHolder extends ItemViewHolder {
    Button retryButton;

    public RetryViewHolder(@NonNull View itemView) {
        super(itemView);
        retryButton = itemView.findViewById(R.id.btn_retry);
    }

    @NonNull
    @Override
    public ItemType getItemType() {
        return ItemType.ERROR;
    }

    /**
     * Bind action to the button
     * @param presenter to trigger call back
     */
    public void bindRetry(@Nullable CyneTecPresenter presenter) {
        // The presenter is captured when bind runs, and with null a tap does nothing. Rebinding
        // replaces the previous listener, because a view holds only one click listener.
        retryButton.setOnClickListener(v -> {
            if (presenter != null) presenter.reloadHistory();
        });
    }
}

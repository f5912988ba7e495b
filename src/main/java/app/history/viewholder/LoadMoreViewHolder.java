package app.history.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.history.ItemType;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;

public class LoadMoreViewHolder extends ItemViewHolder {
    public ProgressBar progressBar;

    @NonNull
    @Override
    public ItemType getItemType() {
        return ItemType.LOAD_MORE;
    }

    public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
    
        progressBar = itemView.findViewById(R.id.pb_loading);
    }
    
    /**
     * Bind data to the view
     */
    public void bind(boolean isEnabled, @Nullable CyneTecPresenter presenter, long lastId) {
        // The spinner shows only while a presenter exists and reports more pages. A null presenter
        // hides it.
        if (presenter != null && presenter.hasMorePages()) {
            // When the row is disabled, the entry for lastId is removed through the presenter
            // during bind, and the spinner is still shown.
            if (!isEnabled) presenter.removeEntry(lastId);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}

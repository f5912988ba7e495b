/*
 * List row for a failed nearby load, whose retry button calls back into the presenter to refresh.
 */
package nearby.view;

import android.view.View;
import android.widget.Button;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import app.nearby.stores.NearbyStoreViewType;

public class ErrorViewHolder extends NearbyViewHolder {
    Button retryButton;

    public ErrorViewHolder(View itemView) {
        super(itemView);

        retryButton = itemView.findViewById(R.id.btn_retry);
    }

    /**
     * Static, so the lambda captures only the presenter. A null presenter makes the click do
     * nothing, and onRefreshing is called with false here.
     */
    private static void onRetryClick(NearbyPlacesListPresenter presenter, View view) {
        if (presenter != null) {
            presenter.onRefreshing(false);
        }
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.ERROR;
    }

    public void bindRetry(NearbyPlacesListPresenter presenter) {
        retryButton.setOnClickListener(view -> onRetryClick(presenter, view));
    }
}

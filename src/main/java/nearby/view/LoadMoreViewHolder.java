/*
 * Footer row that pages the nearby list. A ViewFlipper shows one child per LoadMoreState, picked
 * by the enum's ordinal. bind chooses finished, error or load-more from the presenter and the
 * error flag. Either button click switches to the in-progress child and calls
 * presenter.loadMore().
 */
package nearby.view;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import app.nearby.stores.NearbyStoreViewType;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.Tracker;
import events.UserAction;

public class LoadMoreViewHolder extends NearbyViewHolder {
    ViewFlipper viewFlipper;

    Button loadMoreButton;
    Button retryButton;
    private final Loggable analytics;
    private final Tracker tracker;

    public LoadMoreViewHolder(View itemView, Loggable analytics, Tracker tracker) {
        super(itemView);

        this.analytics = analytics;
        this.tracker = tracker;
        viewFlipper = itemView.findViewById(R.id.view_flipper);
        retryButton = itemView.findViewById(R.id.btn_retry);
        loadMoreButton = itemView.findViewById(R.id.btn_load_more);
    }

    /**
     * The presenter is never null here, because bind installs this listener only after its null
     * check. The tap is both logged and tracked before loading starts.
     */
    private void onLoadMoreClick(NearbyPlacesListPresenter presenter, View view) {
        analytics.logScreenTap(Screen.NEARBY_LIST, EventCategory.UI, UserAction.TAP, "LoadMore");
        tracker.trackAction(Screen.NEARBY_LIST, UserAction.OPEN, "LoadMore", null, null);

        // The spinner child shows at once, before the presenter reports anything; a later bind
        // picks the next state.
        viewFlipper.setDisplayedChild(LoadMoreState.IN_PROGRESS.ordinal());
        presenter.loadMore();
    }

    private void onRetryClick(NearbyPlacesListPresenter presenter, View view) {
        viewFlipper.setDisplayedChild(LoadMoreState.IN_PROGRESS.ordinal());
        presenter.loadMore();
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.LOAD_MORE;
    }

    /**
     * Example: a non-null presenter that can load more, with loadingMoreError true, shows child 1
     * (ERROR) and arms both buttons. With the flag false it shows child 3 (LOAD_MORE). A null
     * presenter, or canLoadMore() false, shows child 2 (FINISHED) and returns early without
     * touching the listeners.
     */
    public void bind(boolean loadingMoreError, NearbyPlacesListPresenter presenter) {
        if (presenter == null || !presenter.canLoadMore()) {
            viewFlipper.setDisplayedChild(LoadMoreState.FINISHED.ordinal());
            return;
        }

        // The retry listener is cleared first so a recycled row that was in the error state stops
        // retrying unless this bind is also an error.
        retryButton.setOnClickListener(null);
        loadMoreButton.setOnClickListener(v -> onLoadMoreClick(presenter, v));

        if (loadingMoreError) {
            viewFlipper.setDisplayedChild(LoadMoreState.ERROR.ordinal());
            retryButton.setOnClickListener(v -> onRetryClick(presenter, v));
        } else {
            viewFlipper.setDisplayedChild(LoadMoreState.LOAD_MORE.ordinal());
        }
    }

    // Ordinals are used as the ViewFlipper's child indexes.
    enum LoadMoreState {
        IN_PROGRESS,
        ERROR,
        FINISHED,
        LOAD_MORE
    }
}

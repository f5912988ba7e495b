/*
 * Footer row of the nearby list that shows one child of a ViewFlipper at a time, picked by a
 * ViewState ordinal. It shows finished when there is no presenter or nothing more to load. It
 * shows error with a retry button when hasError is set, and a load-more button otherwise. Both
 * buttons switch to the in-progress child and call presenter.loadMore, but only load-more sends a
 * tracking tap event.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.widget.adapter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import lib.analytics.tracking.core.client.event.Action;
import lib.analytics.tracking.core.client.event.Category;
import lib.analytics.tracking.core.client.event.Screen;
import lib.analytics.tracking.core.client.event.Tracker;

import app.client.main.feature.nearby.places.internal.impl.places.widget.adapter.ViewType;

import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

/**
 * The view holder of see more action view.
 */
public class NearbySeeMoreViewHolder extends BaseNearbyViewHolder {

  /**
   * The enum order must match the order of the flipper's children, because ordinal() is used as
   * the child index. For example, ERROR selects child 1.
   */
  enum ViewState {
    IN_PROGRESS, ERROR, FINISHED, LOAD_MORE
  }

  ViewFlipper viewFlipper;

  Button btnRetry;

  Button btnLoadMore;

  private final Tracker tracker;

  public NearbySeeMoreViewHolder(View itemView, Tracker tracker) {
    super(itemView);
    this.tracker = tracker;
    ButterKnife.bind(this, itemView);
  }

  @Override
  public ViewType getViewType() {
    return ViewType.LOAD_MORE;
  }

  /**
   * Bind buttons
   */
  public void bind(boolean hasError, NearbyPlacesListPresenter presenter) {
    if (presenter == null || !presenter.canLoadMore()) {
      viewFlipper.setDisplayedChild(ViewState.FINISHED.ordinal());
    } else {
      // The retry listener is cleared first, so a rebind without an error leaves no stale retry
      // handler.
      btnRetry.setOnClickListener(null);
      btnLoadMore.setOnClickListener(v -> {
        tracker.track(Screen.NEARBY_LIST, Category.UI, Action.TAP, "LoadMore");
        viewFlipper.setDisplayedChild(ViewState.IN_PROGRESS.ordinal());
        presenter.loadMore();
      });
      if (hasError) {
        viewFlipper.setDisplayedChild(ViewState.ERROR.ordinal());
        btnRetry.setOnClickListener(v -> {
          viewFlipper.setDisplayedChild(ViewState.IN_PROGRESS.ordinal());
          presenter.loadMore();
        });
      } else {
        viewFlipper.setDisplayedChild(ViewState.LOAD_MORE.ordinal());
      }
    }
  }
}

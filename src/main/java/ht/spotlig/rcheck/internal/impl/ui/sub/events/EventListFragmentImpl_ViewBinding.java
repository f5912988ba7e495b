/*
 * Assigns EventListFragmentImpl's swipe refresh layout and events RecyclerView from views found by
 * id under the fragment's root, and nulls both in unbind. A missing or wrongly typed view throws
 * at construction.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

/**
 * Events view binding.
 */
public class EventListFragmentImpl_ViewBinding implements Unbinder {
  private EventListFragmentImpl target;

  public EventListFragmentImpl_ViewBinding(EventListFragmentImpl target, View source) {
    this.target = target;

    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    target.mEventsComponents = Utils.findRequiredViewAsType(source, R.id.events_components, "field 'mEventsComponents'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final EventListFragmentImpl target = this.target;
    if (null == target) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes a second unbind call throw at the check above.
    this.target = null;

    target.mSwipeToRefresh = null;
    target.mEventsComponents = null;
  }
}

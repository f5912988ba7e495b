/*
 * Shows events in a pull-to-refresh RecyclerView, driven by an EventListPresenter taken from the
 * host activity's AppComponent. The lifecycle sets the order: onCreateView binds and sets up the
 * views, onStart asks the presenter to refresh and gives it to the adapter, onStop cancels
 * loading, and onDestroyView releases the adapter before unbinding. The presenter calls back into
 * showLoading, showEvents, showError and hideLoading, which stop or start the refresh indicator
 * and pass a ListState to setState. setState forwards it to the adapter, pads the list and turns
 * nested scrolling on or off depending on whether the adapter is empty.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.events;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.util.NetworkUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Events;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseFragment;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.contract.EventListView;
import ht.spotlig.rcheck.internal.mvp.contract.ListContract;
import ht.spotlig.rcheck.internal.mvp.presenter.EventListPresenter;
import ht.spotlig.rcheck.internal.mvp.presenter.ListPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

/**
 * Fragment showing the list of events.
 */
public abstract class EventListFragmentImpl extends BaseFragment
  implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider, EventListView, Analytics.Trackable, SubFragment<EventListPresenter.Parameters> {

  /**
   * Adapter which displays events in the list.
   */
  private final EventListAdapter adapter = new EventListAdapter();

  /**
   * Main layout refresher.
   */
  @BindView(R.id.swipe_to_refresh)
  SwipeRefreshLayout mSwipeToRefresh;

  /**
   * Recycler view of content.
   */
  @BindView(R.id.events_components)
  RecyclerView mEventsComponents;

  /**
   * Set in onCreateView; onDestroyView checks it for null because the view may never have been
   * created.
   */
  Unbinder unbinder;

  @Override
  protected Parcelable extractParameters(final Bundle bundle) {
    // A null bundle yields the default Parameters.create() instead of null.
    return this.parametersFrom(bundle);
  }

  @Override
  protected BasePresenter onCreatePresenter(final Parcelable parameter) {
    return this.createPresenter((EventListPresenter.Parameters) parameter);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Tracked once per fragment creation, not each time the view is recreated.
    Analytics.track(this.getAnalyticsScreen(), Analytics.EventCategory.UI, Analytics.Action.SHOW);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.event_list_frg, container, false);
    // The annotated view fields are null until this bind, so they are only used after it.
    this.unbinder = ButterKnife.bind(this, view);

    this.mSwipeToRefresh.setOnRefreshListener(this);

    // Init recycler view
    final LinearLayoutManager manager = new NpaLinearLayoutManager(this.getActivity());
    manager.c(true);

    final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getActivity(), LinearLayoutManager.VERTICAL);
    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.subscreen_rv_vertical_divider));

    this.mEventsComponents.setLayoutManager(manager);
    this.mEventsComponents.setHasFixedSize(false);
    this.mEventsComponents.setAdapter(this.adapter);
    this.mEventsComponents.addItemDecoration(dividerItemDecoration);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();

    // update loaded data
    ((EventListPresenter) this.getPresenter()).refresh();

    ((EventListPresenter) this.getPresenter()).setRefreshing(false);

    // The adapter is handed the presenter on every start, after the refresh has been requested.
    this.adapter.setPresenter((EventListPresenter) this.getPresenter());
  }

  @Override
  public void onResume() {
    super.onResume();

    // hide checkin
    if (this.getActivity() instanceof ActivityCallback) {
      ((ActivityCallback) this.getActivity()).setCheckinVisible(false);
    }
  }

  @Override
  public void onPause() {
    // The views may already be unbound, so the indicator is reset only when the layout still
    // exists.
    if (null != this.mSwipeToRefresh) {
      this.mSwipeToRefresh.setRefreshing(false);
      this.mSwipeToRefresh.destroyDrawingCache();
      this.mSwipeToRefresh.clearAnimation();
    }

    super.onPause();
  }

  @Override
  public void onStop() {
    ((EventListPresenter) this.getPresenter()).cancelLoading();

    super.onStop();
  }

  @Override
  public void onDestroyView() {
    // The adapter is released before the views it is attached to are unbound.
    this.adapter.release();

    if (null != this.unbinder) {
      this.unbinder.unbind();
    }

    super.onDestroyView();
  }

  @Override
  public void onRefresh() {
    // Only a user pull is tracked; requestRefresh starts the same refresh without an analytics
    // event.
    Analytics.track(this.getAnalyticsScreen(), Analytics.EventCategory.UI, Analytics.Action.REFRESH);
    ((EventListPresenter) this.getPresenter()).setRefreshing(true);
  }

  @Override
  public void showError() {
    this.mSwipeToRefresh.setRefreshing(false);
    this.setState(ListContract.ListState.ERROR);
  }

  @Override
  public void showNetworkError() {
    this.mSwipeToRefresh.setRefreshing(false);
    this.setState(ListContract.ListState.ERROR);

    // The toast appears only when no network is available; otherwise the error state alone is
    // shown.
    if (!NetworkUtils.isNetworkAvailable(this.getActivity())) {
      Toast.makeText(this.getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void hideLoading() {
    this.mSwipeToRefresh.setRefreshing(false);
    // The list scrolls with the app bar only when it has items.
    this.mEventsComponents.setNestedScrollingEnabled(!this.adapter.isEmpty());
  }

  @Override
  public void showLoading(final boolean isLoadMoreMode) {
    this.mSwipeToRefresh.setRefreshing(true);
    // A load-more request gets LOAD_MORE, so the adapter can tell it from a full LOADING.
    this.setState(isLoadMoreMode ? ListContract.ListState.LOAD_MORE : ListContract.ListState.LOADING);
  }

  @Override
  public void retry() {
    ((EventListPresenter) this.getPresenter()).retry();
  }

  @Override
  protected Analytics.Screen getAnalyticsScreen() {
    return Analytics.Screen.SUB_EVENTS;
  }

  @Override
  public void requestRefresh() {
    ((EventListPresenter) this.getPresenter()).setRefreshing(true);
  }

  @Override
  public void showEvents(final Events eventsData, final boolean isPopulated, final EventListPresenter.JumpType jumpType, final long uid) {
    this.mSwipeToRefresh.setRefreshing(false);
    this.adapter.setEvents(eventsData);

    // The state comes from the adapter after it has taken the new events, so an empty result shows
    // the adapter's own state.
    this.setState(this.adapter.getState());

    // Jumps only when a jump type is given and uid is not negative; a negative position means the
    // item was not found, and the list does not scroll.
    if (null != jumpType && uid >= 0) {
      final int pos = this.adapter.positionOf(jumpType, uid);

      if (pos >= 0) {
        this.mEventsComponents.smoothScrollToPosition(pos);
        if (EventListPresenter.JumpType.MISSION == jumpType) {
        }
      }
    }

    AppUtils.updateListView(this.getActivity(), this.mEventsComponents);
  }

  @Override
  public void onItemClick(final ListPresenter.Item item) {
    ((EventListPresenter) this.getPresenter()).openItem(this.getActivity(), item);
  }

  @Override
  public AppComponent getAppComponent() {
    // The host activity must implement ComponentProvider, or this cast throws ClassCastException.
    return ((ComponentProvider) this.getActivity()).getAppComponent();
  }

  @Override
  public void updateParameters(final EventListPresenter.Parameters params) {
    ((EventListPresenter) this.getPresenter()).setParameters(params);
  }

  protected EventListPresenter createPresenter(final EventListPresenter.Parameters parameters) {
    return this.getAppComponent().presenters().eventListPresenter(parameters);
  }

  protected EventListPresenter.Parameters parametersFrom(final Bundle bundle) {
    // Without a bundle the default parameters are used, as in extractParameters.
    if (null != bundle) {
      return (EventListPresenter.Parameters) AppUtils.parametersFromBundle(bundle, EventListPresenter.Parameters.class);
    }
    else {
      return EventListPresenter.Parameters.create();
    }
  }

  @Override
  public Analytics.Screen getScreen() {
    return Analytics.Screen.SUB_EVENTS;
  }

  /**
   * Empty lists get zero padding and non-empty ones the horizontal and vertical margins; nested
   * scrolling is on only when there are items, for ERROR, LOADING and LOADED, while LOAD_MORE and
   * any other state leave it unchanged.
   */
  private void setState(final ListContract.ListState state) {
    this.adapter.setState(state);

    final int horizontal_margin = AppUtils.getHorizontalMargin(this.getResources(), true);
    final int vertical_margin = AppUtils.getVerticalMargin(this.getResources(), true);

    if (this.adapter.isEmpty()) {
      this.mEventsComponents.setPadding(0, 0, 0, 0);
    }
    else {
      this.mEventsComponents.setPadding(horizontal_margin, vertical_margin, horizontal_margin, vertical_margin);
    }

    switch (state) {
      case ERROR:
        this.mEventsComponents.setNestedScrollingEnabled(!this.adapter.isEmpty());
        break;

      case LOADING:
      case LOADED:
        if (this.adapter.isEmpty()) {
          this.mEventsComponents.setNestedScrollingEnabled(false);
        }
        else {
          this.mEventsComponents.setNestedScrollingEnabled(true);
        }
        break;
    }
  }
}

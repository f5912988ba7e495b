/*
 * Base activity for the lottery history screen, showing periods newest first in a RecyclerView
 * inside a pull-to-refresh layout. Its setup, intent parsing and presenter creation follow the
 * bonus ticket details screen. The presenter drives the view through the LotteryHistoryView
 * callbacks. showLoading turns the spinner on and puts the adapter in LOADING, and showHistory,
 * showError and showNetworkError each turn the spinner off and set LOADED or ERROR. A user's swipe
 * reaches the presenter through onRefresh.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.lotteryhistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.Presenter;
import app.util.Encoder;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.BonusTicketsLotteryHistory;
import ht.spotlig.rcheck.api.model.Period;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.LotteryHistoryView;
import ht.spotlig.rcheck.internal.mvp.presenter.LotteryHistoryPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class LotteryHistoryActImpl extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
  ComponentProvider, LotteryHistoryView {

  /**
   * The adapter exists before views are bound, and each view callback updates its state.
   */
  private final LotteryHistoryAdapter adapter = new LotteryHistoryAdapter();

  @BindView(R.id.lottery_history_components)
  RecyclerView mLotteryHistoryComponents;

  @BindView(R.id.swipe_to_refresh)
  SwipeRefreshLayout mSwipeToRefresh;

  @Override
  protected Presenter createPresenter(Parcelable parameters) {
    // The cast throws ClassCastException for any Parcelable that is not a
    // LotteryHistoryPresenter.Parameters.
    return createPresenter((LotteryHistoryPresenter.Parameters) parameters);
  }

  @Override
  protected Parcelable parseIntent(Intent intent) {
    return parseParameters(intent);
  }

  protected LotteryHistoryPresenter createPresenter(LotteryHistoryPresenter.Parameters parameters) {
    // Protected so subclasses can replace the presenter that the injected component supplies.
    return getComponent().presenterComponent().lotteryHistoryPresenter(parameters);
  }

  protected LotteryHistoryPresenter.Parameters parseParameters(Intent intent) {
    return AppUtils.parseExtra(this, intent, LotteryHistoryPresenter.Parameters.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lottery_history_act);
    // Must follow setContentView, because binding looks up the list and the refresh layout in the
    // inflated layout.
    bindViews();

    Analytics.track(Analytics.Screen.LOTTERY_HISTORY, Analytics.EventCategory.UI, Analytics.Action.SHOW);
  }

  @Override
  protected void onStart() {
    super.onStart();
    ((LotteryHistoryPresenter) getPresenter()).reload();
    ((LotteryHistoryPresenter) getPresenter()).setRefreshing(false);
  }

  @Override
  protected void onStop() {
    ((LotteryHistoryPresenter) getPresenter()).loadMore();
    super.onStop();
  }

  @Override
  public void showHistory(BonusTicketsLotteryHistory history) {
    // Sorting a new ArrayList leaves the collection returned by getPeriods untouched.
    ArrayList<Period> periods = new ArrayList<Period>(history.getPeriods());
    // Newest period first
    Collections.sort(periods, new Comparator<Period>() {
      @Override
      public int compare(Period lhs, Period rhs) {
        // Arguments are reversed for descending order, so periods 3, 7 and 5 come out as 7, 5, 3.
        // Using compareTo avoids the overflow that subtracting two longs could hit.
        return Long.valueOf(rhs.getPeriodNumber()).compareTo(lhs.getPeriodNumber());
      }
    });
    adapter.setPeriods(periods);
    // The spinner is stopped and the state set to LOADED only after the sorted periods are in the
    // adapter.
    mSwipeToRefresh.setRefreshing(false);
    adapter.setState(State.LOADED);
    // Turns nested scrolling back on, which showLoading may have turned off while the list was
    // empty.
    mLotteryHistoryComponents.setNestedScrollingEnabled(true);
  }

  @Override
  public void showError() {
    mSwipeToRefresh.setRefreshing(false);
    // Same handling as showNetworkError, without the connectivity toast.
    adapter.setState(State.ERROR);
  }

  @Override
  public void showNetworkError() {
    mSwipeToRefresh.setRefreshing(false);
    adapter.setState(State.ERROR);
    // The toast appears only when the connectivity check reports no network; otherwise the
    // adapter's ERROR state is the only signal.
    if (!Encoder.isNetworkAvailable(this)) {
      Toast.makeText(LotteryHistoryActImpl.this, R.string.network_error_title, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void showLoading() {
    adapter.setState(State.LOADING);
    mSwipeToRefresh.setRefreshing(true);
    // Nested scrolling stays on during loading only if the adapter already holds items.
    mLotteryHistoryComponents.setNestedScrollingEnabled(!adapter.isEmpty());
  }

  @Override
  public void onRefresh() {
    // The refresh event is tracked before the presenter is told that a user-started refresh is
    // under way.
    Analytics.track(Analytics.Screen.LOTTERY_HISTORY, Analytics.EventCategory.UI, Analytics.Action.REFRESH);
    ((LotteryHistoryPresenter) getPresenter()).setRefreshing(true);
  }

  private void bindViews() {
    ButterKnife.bind(this);
    setupRecyclerView();
    setupToolbar();
    // The listener is registered after binding, because mSwipeToRefresh is null before
    // ButterKnife.bind.
    mSwipeToRefresh.setOnRefreshListener(this);
  }

  private void setupRecyclerView() {
    NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
    layoutManager.setAutoMeasureEnabled(true);
    mLotteryHistoryComponents.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mLotteryHistoryComponents.setAdapter(adapter);
    mLotteryHistoryComponents.setLayoutManager(layoutManager);
    // With a fixed size, adapter updates do not trigger a remeasure of the list itself.
    mLotteryHistoryComponents.setHasFixedSize(true);
  }

  private void setupToolbar() {
    // ButterKnife.findById infers the Toolbar type, so no cast is needed.
    Toolbar toolbar = ButterKnife.findById(this, R.id.top_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

}

/*
 * Shows a scrollable, pull-to-refresh list of history entries and turns the HistoryView callbacks
 * into changes to the list adapter and the refresh spinner. onCreate binds the views, gives the
 * presenter to the adapter, and wires up the toolbar and the swipe listener. onStart starts the
 * presenter and asks it to reload, and onStop stops it. Pull-to-refresh, the refresh menu item and
 * onStart all call reloadHistory. showLoading, showHistory, hideLoading, showError and
 * showLoadError then set the adapter's state, turn the spinner on or off and toggle nested
 * scrolling.
 */
package ht.spotlig.rcheck.feature.history.internal.impl.history.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.valvilio.check.lib.utils.NetworkUtils;

import analytics.tracking.core.api.screen.model.ScreenName;

import app.checkin.core.feature.history.internal.di.HistoryInjector;
import app.checkin.core.feature.history.internal.history.view.HistoryView;
import app.checkin.core.feature.history.internal.impl.history.widget.adapter.CyneTecAdapter;
import app.checkin.core.lib.base.internal.mvp.activity.BaseMvpActivity;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

public abstract class HistoryActImpl extends BaseMvpActivity<CyneTecPresenter, HistoryView,
        CyneTecPresenter.Parameters> implements HistoryView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by HistoryActImpl_ViewBinding when ButterKnife.bind runs. It is left
     * package-private so that class can set it, and it stays null until then.
     */
    RecyclerView mHistoryComponents;

    SwipeRefreshLayout mSwipeToRefresh;

    /**
     * One adapter lives as long as the activity and is reused across every reload; onDestroy
     * releases it.
     */
    private final CyneTecAdapter adapter = new CyneTecAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_act);
        initViews();
    }

    /**
     * ビューの初期化
     */
    private void initViews() {
        // Must run first, because both view fields stay null until binding and the next two steps
        // use them.
        ButterKnife.bind(this);
        setupRecyclerView();
        setupToolbar();
        mSwipeToRefresh.setOnRefreshListener(this);
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().d(true);
        getSupportActionBar().f(false);
    }

    /**
     * リストを初期化します
     */
    private void setupRecyclerView() {
        // getPresenter() is called during onCreate here, so the presenter must already be
        // available at this point.
        adapter.setPresenter(getPresenter());
        final NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        mHistoryComponents.setAdapter(adapter);
        mHistoryComponents.setLayoutManager(layoutManager);
        mHistoryComponents.setHasFixedSize(false);
    }

    @Override
    protected void inject() {
        HistoryInjector.inject(this);
    }

    @Override
    protected CyneTecPresenter.Parameters getParameters(Intent intent) {
        return (CyneTecPresenter.Parameters) parametersParser.parse(this, intent,
                CyneTecPresenter.Parameters.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().start();
        // Reloads each time the screen becomes visible, as the refresh item and pull-to-refresh do.
        getPresenter().reloadHistory();
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before super.onStop, the reverse of onStart, which starts it
        // after super.onStart.
        getPresenter().stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true to consume the refresh item; every other item falls through to the base
        // class.
        if (item.getItemId() == R.id.refresh_action_item) {
            getPresenter().reloadHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Returning true lets the inflated refresh menu be shown.
        return true;
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
        // Nested scrolling is on only while adapter.isAtEnd() is false.
        mHistoryComponents.setNestedScrollingEnabled(!adapter.isAtEnd());
    }

    @Override
    public void showHistory(History cyneTecDto) {
        adapter.setItems(cyneTecDto.getHistory());
        setRefreshing(false);
        mHistoryComponents.setNestedScrollingEnabled(true);
    }

    @Override
    public void showLoadError() {
        adapter.setState(HistoryView.State.ERROR);
        setRefreshing(false);
        // The error row is shown in every case; the toast is added only when no network is
        // available.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError() {
        adapter.setState(HistoryView.State.ERROR);
        setRefreshing(false);
    }

    @Override
    public void showLoading(boolean isLoadMoreInitialised) {
        // With false (a fresh load), the list jumps to the top and the pull-to-refresh spinner
        // starts, and the adapter state becomes LOADING. With true (a load-more), the scroll
        // position and spinner are left alone, and the state becomes LOAD_MORE.
        if (!isLoadMoreInitialised) {
            mHistoryComponents.scrollToPosition(0);
            setRefreshing(true);
        }
        adapter.setState(isLoadMoreInitialised ? HistoryView.State.LOAD_MORE : HistoryView.State.LOADING);
        mHistoryComponents.setNestedScrollingEnabled(!adapter.isAtEnd());
    }

    private void setRefreshing(boolean refreshing) {
        // The null check keeps this harmless if a callback arrives while the field is unset, as it
        // is before binding.
        if (mSwipeToRefresh != null) {
            mSwipeToRefresh.setRefreshing(refreshing);
        }
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.POINT_HISTORY;
    }

    @Override
    public void onRefresh() {
        getPresenter().reloadHistory();
    }
}

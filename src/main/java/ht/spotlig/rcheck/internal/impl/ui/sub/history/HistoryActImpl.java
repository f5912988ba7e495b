/*
 * Shows a scrollable history list with swipe-to-refresh, driven by a CyneTecPresenter that is
 * built from parameters read out of the launching Intent. Refresh requests arrive from three
 * places, the swipe gesture, the toolbar refresh item and the adapter's retry row, and each one is
 * forwarded to the presenter as setRefreshing(true). The presenter then calls back into the view
 * methods here, which move the shared adapter between loading, load-more, error and content states
 * and keep the swipe indicator and nested scrolling in step with it. Loading starts in onStart and
 * is cancelled in onStop.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.util.NetworkUtils;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.BaseActivity;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.mvp.contract.CyneTecView;
import ht.spotlig.rcheck.internal.mvp.presenter.CyneTecPresenter;
import ht.spotlig.rcheck.widget.NpaLinearLayoutManager;

public abstract class HistoryActImpl extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ComponentProvider,
        CyneTecView {

    @BindView
    RecyclerView mHistoryComponents;
    @BindView
    SwipeRefreshLayout mSwipeToRefresh;

    /**
     * Created with the activity and released in onDestroy; onCreate, the presenter callbacks and
     * onDestroy all work on this one instance.
     */
    private final HistoryAdapter mAdapter = new HistoryAdapter();

    @Override
    protected BasePresenter createPresenter(Parcelable parcelable) {
        // The cast assumes the parcelable is a CyneTecPresenter.Parameters, which is what
        // getParameters returns; any other type throws ClassCastException.
        return createPresenter((CyneTecPresenter.Parameters) parcelable);
    }

    @Override
    protected Parcelable parseParameters(Intent intent) {
        return getParameters(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_act);
        // initViews must run after setContentView, because ButterKnife.bind looks up the bound
        // views in the inflated layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the base class tears down, while the activity's state is
        // still intact.
        mAdapter.release();
        super.onDestroy();
    }

    protected CyneTecPresenter createPresenter(CyneTecPresenter.Parameters params) {
        // The presenter comes from the presenter component of this activity's dependency
        // component, built with the supplied parameters.
        return getComponent().getPresenterComponent().create(params);
    }

    protected CyneTecPresenter.Parameters getParameters(Intent intent) {
        // Reads the Parameters extra from the Intent by its class; the cast fails if the extra
        // holds some other type.
        return (CyneTecPresenter.Parameters) AppUtils.getParcelableExtra(this, intent,
                CyneTecPresenter.Parameters.class);
    }

    @Override
    protected void onStart() {
        // On every start the presenter is asked to refresh and then setRefreshing(false) is
        // called, so each return to the screen reloads the data.
        super.onStart();

        ((CyneTecPresenter) getPresenter()).refresh();
        ((CyneTecPresenter) getPresenter()).setRefreshing(false);
    }

    /**
     * Any pending load is cancelled on stop, pairing with the refresh that onStart begins.
     */
    @Override
    protected void onStop() {
        ((CyneTecPresenter) getPresenter()).cancelLoading();

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Returning true keeps the inflated refresh menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar refresh item takes the same path as the swipe gesture; every other item
        // falls through to the base class.
        if (item.getItemId() == R.id.refresh_action_item) {
            ((CyneTecPresenter) getPresenter()).setRefreshing(true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by the SwipeRefreshLayout when the user pulls down, through the listener registered
     * in initViews.
     */
    @Override
    public void onRefresh() {
        ((CyneTecPresenter) getPresenter()).setRefreshing(true);
    }

    // BEGIN Mvp view
    @Override
    public void showError() {
        // Switches the adapter to its error row, which carries the retry button, and stops the
        // swipe indicator.
        mAdapter.setLoadState(LoadState.ERROR);
        setRefreshing(false);
    }

    @Override
    public void showNetworkError() {
        mAdapter.setLoadState(LoadState.ERROR);
        setRefreshing(false);
        // The toast only appears when the device has no connection; otherwise the error row is the
        // only feedback.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showHistory(History history) {
        // The entries replace the list contents, the indicator stops, and nested scrolling is
        // turned back on now that real content is shown.
        mAdapter.setEntries(history.getEntries());
        setRefreshing(false);
        mHistoryComponents.setNestedScrollingEnabled(true);
    }

    @Override
    public void showLoading(boolean loadMore) {
        // A full reload (loadMore false) scrolls to the top, shows the swipe indicator and sets
        // LOADING; a page append (loadMore true) leaves the scroll position alone and only sets
        // LOAD_MORE.
        if (!loadMore) {
            mHistoryComponents.scrollToPosition(0);
            setRefreshing(true);
        }

        mAdapter.setLoadState(loadMore ? LoadState.LOAD_MORE : LoadState.LOADING);
        // Nested scrolling stays off while the adapter shows its loading row, so the list does not
        // scroll while only a placeholder is on screen.
        mHistoryComponents.setNestedScrollingEnabled(!mAdapter.isLoadingVisible());
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
        // Recomputed from the adapter rather than forced on, because the loading row can still be
        // visible after the indicator stops.
        mHistoryComponents.setNestedScrollingEnabled(!mAdapter.isLoadingVisible());
    }
    // END Mvp view

    private void initViews() {
        // Binding has to come first: setupRecyclerView and the listener registration below both
        // use the bound fields.
        ButterKnife.bind(this);
        setupRecyclerView();
        setupToolbar();

        mSwipeToRefresh.setOnRefreshListener(this);
    }

    private void setupRecyclerView() {
        // The adapter gets the presenter so its rows can trigger retries and paging.
        mAdapter.setPresenter((CyneTecPresenter) getPresenter());

        final NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.c(true);
        mHistoryComponents.setAdapter(mAdapter);
        mHistoryComponents.setLayoutManager(layoutManager);
        // The list size changes with the number of entries and the state rows, so it is not marked
        // fixed.
        mHistoryComponents.setHasFixedSize(false);
    }

    private void setupToolbar() {
        // The toolbar is looked up by id rather than bound, then installed as the support action
        // bar.
        setSupportActionBar((Toolbar) ButterKnife.findById(this, R.id.top_toolbar));
        getSupportActionBar().b(true);
        getSupportActionBar().a(false);
    }

    private void setRefreshing(boolean refreshing) {
        // Guards calls that arrive while mSwipeToRefresh is still unset, that is, before initViews
        // has bound it.
        if (mSwipeToRefresh != null) {
            mSwipeToRefresh.setRefreshing(refreshing);
        }
    }
}

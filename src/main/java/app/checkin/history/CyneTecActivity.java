/*
 * Shows a pull-to-refresh list of history entries and acts as the HistoryView that its
 * CyneTecPresenter drives. The presenter reports progress through showLoading, showHistory,
 * showError, showLoadError and hideLoading, which set the shared HistoryAdapter's state and the
 * swipe spinner. onStart always clears and reloads the history. The swipe gesture and the refresh
 * menu item both ask the presenter to reload, and onStop asks it to refresh the list. The view
 * binding is created in onCreate, so every view callback depends on onCreate having run first.
 */
package app.checkin.history;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.History;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager;

import activitylaunch.ActivityLauncherApi;

import app.util.Encoder;

import app.binding.HistoryActBinding;

import app.mvp.base.ParcelablePresenterFragment;

import events.Screen;
import events.UserAction;

import history.HistoryView;

import historylist.HistoryAdapter;

public abstract class CyneTecActivity extends ParcelablePresenterFragment<CyneTecPresenter, HistoryView, CyneTecPresenter.Parameters> implements HistoryView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null until onCreate inflates the layout; every view callback dereferences it.
     */
    private HistoryActBinding binding;

    /**
     * Created with the screen and released in onDestroy; it holds both the items and the list
     * state (LOADING, LOAD_MORE, ERROR) that the view callbacks set.
     */
    private final HistoryAdapter adapter = new HistoryAdapter();


    private void showRefreshing(boolean showRefreshing) {
        binding.swipeToRefresh.setRefreshing(showRefreshing);
    }

    private void setupToolbar() {
        // setSupportActionBar must run first so that getSupportActionBar below returns the bar
        // backed by this toolbar.
        Toolbar toolbar = findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);
        // When getSupportActionBar() returns null, all three calls and the overflow tint are skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                overflowIcon.setTintList(ContextCompat.getColorStateList(this, R.color.collapse_icon_color));
            }
        }
    }

    private void setupRecyclerView() {
        // The adapter gets the presenter so that list rows can call back into it, which means
        // getPresenter must already return it during onCreate.
        adapter.setPresenter(getPresenter());
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        binding.historyComponents.setAdapter(adapter);
        binding.historyComponents.setLayoutManager(layoutManager);
        // Tells RecyclerView that its size may change when the adapter contents change.
        binding.historyComponents.setHasFixedSize(false);
    }

    private void setupViews() {
        setupRecyclerView();
        setupToolbar();
        // Swipe gestures arrive at onRefresh on this screen.
        binding.swipeToRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HistoryActBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs after setContentView because every setup step reads the binding assigned just
        // above.
        setupViews();
    }

    @Override
    protected CyneTecPresenter.Parameters parseParams(Intent intent) {
        // The presenter parameters travel as a parcelable extra of the launching intent.
        return settings.readParcelableExtra(this, intent, CyneTecPresenter.Parameters.class);
    }

    @Override
    public void hideLoading() {
        showRefreshing(false);
        // Nested scrolling is enabled only when the adapter has items, so an empty list does not
        // scroll with its parent.
        binding.historyComponents.setNestedScrollingEnabled(!adapter.isEmpty());
    }

    @Override
    public void showError() {
        // Same state change as showLoadError, but without the network check and toast.
        adapter.setState(HistoryView.HistoryState.ERROR);
        showRefreshing(false);
    }

    @Override
    public void showLoading(boolean loadMore) {
        // Only a full refresh resets the list through scrollToPosition(0) and shows the swipe spinner. Load-more
        // relies on the adapter's LOAD_MORE state instead.
        if (!loadMore) {
            binding.historyComponents.scrollToPosition(0);
            showRefreshing(true);
        }

        // loadMore true selects LOAD_MORE and false selects LOADING, so a first load and a next
        // page look different in the list.
        adapter.setState((loadMore) ? HistoryView.HistoryState.LOAD_MORE : HistoryState.LOADING);

        binding.historyComponents.setNestedScrollingEnabled(!adapter.isEmpty());
    }

    @Override
    public void showHistory(History history) {
        // Replaces the adapter items with the new history. Nested scrolling is then enabled
        // unconditionally, unlike hideLoading, which checks for emptiness.
        adapter.setItems(history.getHistory());
        showRefreshing(false);
        binding.historyComponents.setNestedScrollingEnabled(true);
    }

    @Override
    public void showLoadError() {
        adapter.setState(HistoryView.HistoryState.ERROR);
        showRefreshing(false);

        // The toast appears only when Encoder reports no network; other load errors show only the
        // ERROR state.
        if (!Encoder.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.refresh, menu);
        // Returning true makes the inflated refresh menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_action_item) {
            // Reloads like a swipe, but no REFRESH action is tracked for it.
            getPresenter().reloadHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the superclass teardown runs.
        adapter.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start tracks an OPEN action with retrigger false, then clears and reloads, so the
        // list always starts from empty. The clear must come before the reload.
        retrigger(false);
        getPresenter().clearHistory();
        getPresenter().reloadHistory();
    }


    @Override
    public void retrigger(boolean triggered) {
        Bundle arguments = new Bundle();
        // The flag rides in the tracking bundle under a fixed key, and both OPEN calls report the
        // POINT_HISTORY screen.
        arguments.putBoolean("triggerDelegator#retrigger", triggered);
        eventTracker.trackAction(getScreen(), UserAction.OPEN, null, null, arguments);

    }

    @Override
    protected void injectDependencies() {
        ActivityLauncherApi.launch(this);
    }


    @Override
    protected void onStop() {
        // Runs before super.onStop, while the screen is still in its stopping state.
        getPresenter().refreshList();
        super.onStop();
    }

    @Override
    public Screen getScreen() {
        return Screen.POINT_HISTORY;
    }

    @Override
    public void onRefresh() {
        // Tracks REFRESH first, then reloads through the same presenter call as the menu item.
        eventTracker.trackAction(getScreen(),UserAction.REFRESH,null,null,null);
        getPresenter().reloadHistory();
    }
}

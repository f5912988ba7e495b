/*
 * Shows nearby stores in a vertical list with pull-to-refresh, and serves as the view that the
 * presenter drives through callbacks such as onLoadMore, onStoresLoaded, showError and the
 * location and permission callbacks. Each callback maps onto two pieces of shared state: the
 * adapter's displayed State, set through showState, and the set of active loading sources, which
 * decides whether the refresh spinner runs and in which colors. User actions are tracked and
 * forwarded to the presenter; these are pulls, the filter toggle, store and route taps, and picks
 * in the cluster dialog. refreshStores clears the repository cache whenever a load is driven by a
 * pull, a filter change or a retry. A flag for an outstanding location permission request is
 * written to saved state, so a restored instance can ask the presenter to check that request
 * again.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.view;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.module.base.ui.common.args.ArgumentUtils;
import app.core.module.base.ui.common.data.NearbyRepositoryFactory;
import app.core.module.base.ui.common.fragment.presenter.BasePresenterFragment;
import app.core.module.feature.nearby.places.internal.impl.places.location.permission.model.LocationRequestReason;
import app.core.module.feature.nearby.places.internal.impl.places.view.adapter.ClusterStoresAdapter;
import app.core.module.feature.nearby.places.internal.impl.places.view.adapter.NearbyPlacesAdapter;
import app.core.module.feature.nearby.places.internal.places.view.NearbyPlacesListView;
import app.core.module.shell.main.ui.host.LocationPermissionHost;
import app.core.util.array.ArrayConverter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valvilio.check.lib.utils.NetworkUtils;
import com.tracking.core.api.event.model.Action;
import com.tracking.core.api.event.model.Category;
import com.tracking.core.api.event.model.Screen;

import dagger.android.support.AndroidSupportInjection;

import ht.spotlig.lib.permission.PermissionDispatcher;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class NearbyPlacesListFragmentImpl
        extends BasePresenterFragment<NearbyPlacesListPresenter, NearbyPlacesListView, NearbyPlacesListPresenter.Parameters>
        implements NearbyPlacesListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key for hasPendingPermissionRequest; e writes the flag under it and f reads it back
     * with false as the default.
     */
    private static final String STATE_PENDING_REQUEST = "NearbyPlacesListFragment#hasPendingPermissionRequest";

    /**
     * Source of the saved store filter that applyFilters hands to the presenter.
     */
    RPrefsModule prefsModule;

    /**
     * Sources that are currently loading. Because this is a set, marking the same source as
     * loading twice still needs only one clear, and the spinner stays on while the set is
     * non-empty.
     */
    private final Set<LoadingSource> loadingSources = new HashSet<>();

    /**
     * True after a permission request has been sent and before a result or a retry arrives. Its
     * old value is passed to the presenter, so a repeated request can be told apart from the
     * first.
     */
    private boolean hasPendingPermissionRequest = false;
    private NearbyPlacesAdapter adapter;
    /**
     * Created by the first showClusterDialog and reused afterwards, so the cluster loading and
     * cluster store callbacks act on this single instance.
     */
    private ClusterStoresAdapter clusterAdapter = null;

    /**
     * Both views are assigned by the binding class. Every use of swipeToRefresh is null-checked;
     * placeList is used without a check.
     */
    SwipeRefreshLayout swipeToRefresh;

    RecyclerView placeList;

    @Override
    public void createAdapter() {
        super.createAdapter();
        // This is the only assignment of adapter; setupList, showState and p1 all dereference it
        // without a null check.
        adapter = new NearbyPlacesAdapter(tracker, config);
    }

    @Override
    public void s1() {
        super.s1();

    }

    @Override
    public void t1() {
        super.t1();
        // The presenter is started first, then stores load without clearing the repository cache,
        // unlike loads driven by a pull, a filter change or a retry.
        getPresenter().start();
        refreshStores(false);
    }

    /**
     * Prepares list for displaying stores, binds views to adapter and defines
     * its layout managers
     */
    private void setupList() {
        adapter.setViewPool(placeList.getRecycledViewPool());
        adapter.setMapMode(false);
        adapter.setPresenter(getPresenter());

        if (swipeToRefresh != null) {
            // A child that can still scroll up (direction -1) blocks the gesture, so a pull only
            // starts a refresh when the list is at its top.
            swipeToRefresh.setOnChildScrollUpCallback(
                    (swipeRefreshLayout, view) -> view.canScrollVertically(-1));
        }
        placeList.setAnimation(null);
        placeList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(A0(), LinearLayoutManager.VERTICAL, false);
        placeList.setLayoutManager(linearLayoutManager);

        if (swipeToRefresh != null) {
            // The refresh listener is registered after the adapter and layout manager are in
            // place, and p1 removes it again.
            swipeToRefresh.setOnRefreshListener(this);
        }
    }

    /**
     * Initializes the main view
     */
    private void initViews() {
        setupList();
    }

    /**
     * Clears all loading "locks" on the Swipe-to-refresh progress indicator.
     */
    private void clearLoadingStates() {
        // Removes every source one at a time, so the spinner switches off once the set is empty.
        for (LoadingSource source : LoadingSource.values()) {
            setLoading(source, false);
        }
    }

    /**
     * Asks the presenter to load nearby stores
     */
    private void refreshStores(boolean fromLocation) {
        // fromLocation true first clears the shared repository cache. The load itself runs only if
        // canLoadStores passes; otherwise nothing is requested and no lock is set.
        if (fromLocation) {
            NearbyRepositoryFactory.getInstance().clearCache();
        }
        if (getPresenter().canLoadStores(A0())) {
            getPresenter().loadStores(this, fromLocation);
        }
    }

    @Override
    public void onRefresh() {
        // pull to refresh
        tracker.track(getScreenName(), Category.UI, Action.REFRESH);
        // A pull always reloads with a cleared cache.
        refreshStores(true);
    }

    @Override
    public void r1() {
        // When i1() holds, all loading locks are dropped before the base call, which stops the
        // spinner.
        if (i1()) {
            clearLoadingStates();
        }
        super.r1();
    }

    @Override
    public void u1() {
        // Stops the presenter before the base call, pairing with the start in t1.
        getPresenter().stop();
        super.u1();
    }

    @Override
    public void p1() {
        // Releases the adapter and detaches the refresh listener registered in setupList before
        // the base call.
        adapter.release();
        if (swipeToRefresh != null) {
            swipeToRefresh.setOnRefreshListener(null);
        }
        super.p1();
    }

    @Override
    public void onStoresLoaded(NearbyStoreElements elements, boolean clear) {
        // The clear flag is not used. The adapter takes the new elements and computes from them
        // which State to show, and then the STORES lock set by onLoadMore is removed.
        adapter.setElements(elements);
        showState(adapter.computeState());
        /* Hide initial loading indicator*/
        setLoading(LoadingSource.STORES, false);
    }

    @Override
    public void showError() {
        showState(NearbyPlacesListView.State.ERROR);
        setLoading(LoadingSource.STORES, false);
        // The error state is shown in every case; the toast is added only when there is no network
        // connection.
        if (!NetworkUtils.isConnected(A0())) {
            Toast.makeText(A0(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore(boolean loadMore) {
        // With loadMore false, the list scrolls to the top, STORES is locked and LOADING is shown.
        // With loadMore true, the scroll position and the spinner are left as they are and
        // LOAD_MORE is shown.
        if (!loadMore) {
            // Initial loading
            placeList.scrollToPosition(0);
            setLoading(LoadingSource.STORES, true);
        }

        showState(loadMore ? NearbyPlacesListView.State.LOAD_MORE : NearbyPlacesListView.State.LOADING);
    }

    @Override
    public void onLocationLoading() {
        // The LOCATION lock is released by onLocationChanged, hideLocationLoading,
        // onLocationServiceDisabled, onLocationPermissionResult and onLocationPermissionDenied.
        setLoading(LoadingSource.LOCATION, true);
    }

    @Override
    public void onLocationChanged(Location location) {
        setLoading(LoadingSource.LOCATION, false);
    }

    @Override
    public void hideLocationLoading() {
        setLoading(LoadingSource.LOCATION, false);
    }

    @Override
    public void showStoresLoading() {

    }

    @Override
    public void hideStoresLoading() {
        setLoading(LoadingSource.STORES, false);
    }

    @Override
    public void showClusterLoading() {
        this.clusterAdapter.setLoading(true);
    }

    @Override
    public void hideClusterLoading() {
        this.clusterAdapter.setLoading(false);
    }

    @Override
    public void showClusterDialog() {
        // One adapter is reused across dialogs: stores from the previous dialog are cleared, and
        // its loading flag is reset before the dialog is built.
        if (this.clusterAdapter == null) {
            this.clusterAdapter = new ClusterStoresAdapter(A0());
        } else {
            clusterAdapter.clear();
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(A0());
        clusterAdapter.setLoading(false);
        builder.b(c(R.string.map_frg_cluster_dlg_title))
                .c(R.string.generic_dlg_btn_close, null)
                .setSingleChoiceItems(clusterAdapter, -1, (dialog, position) -> {
                    // Picking from an empty adapter, or picking a position with no store, only
                    // dismisses the dialog. Otherwise the store is opened through the presenter
                    // with null as the last argument.
                    if (!clusterAdapter.isEmpty()) {
                        NearbyStore store = clusterAdapter.getItem(position);
                        if (store != null) {
                            ((NearbyPlacesListPresenter) getPresenter()).openStore(A0(), store, null);
                        }
                    }
                    dialog.dismiss();
                });
        AlertDialog alertDialog = builder.a();
        // The adapter holds the shown dialog while it is open, and dismissing the dialog sets that
        // reference back to null.
        alertDialog.setOnDismissListener(dialog -> clusterAdapter.setDialog((AlertDialog) null));
        this.clusterAdapter.setDialog(alertDialog);
        alertDialog.show();

    }

    @Override
    public void showClusterStores(List<NearbyStore> stores) {
        this.clusterAdapter.setStores(stores);
    }

    @Override
    public void onLocationServiceDisabled() {
        showState(NearbyPlacesListView.State.NO_LOCATION_SERVICE);
        setLoading(LoadingSource.LOCATION, false);
    }

    @Override
    protected NearbyPlacesListPresenter.Parameters parseParameters(Bundle arguments) {
        // Null arguments give null parameters; otherwise ArgumentUtils converts the bundle into a
        // Parameters instance.
        return arguments != null ? (NearbyPlacesListPresenter.Parameters) ArgumentUtils.fromBundle(arguments,
                NearbyPlacesListPresenter.Parameters.class) : null;
    }

    @Override
    protected void applyFilters(Bundle parameters, NearbyPlacesListPresenter.Parameters defaults) {
        // Ignores both arguments and applies the filter stored in prefsModule.
        getPresenter().setFilter(prefsModule.getStoreFilter());
    }

    @Override
    public void onLocationPermissionRequest(RPrefsModule.StoreFilter dialogType, LocationRequestReason locationReason) {
        // The presenter gets the flag's previous value, so the first request passes false and any
        // repeat before a result passes true. dialogType and locationReason are not used, and the
        // host is notified only if it implements LocationPermissionHost.
        getPresenter().requestLocationPermission(A0(), hasPendingPermissionRequest);
        hasPendingPermissionRequest = true;
        if (A0() instanceof LocationPermissionHost) {
            ((LocationPermissionHost) A0()).onLocationPermissionRequested();
        }
    }

    @Override
    public void onLocationPermissionResult(boolean permanentlyDenied) {
        // A result ends the pending request; permanentlyDenied selects
        // NO_LOCATION_PERMISSION_PERMANENT over NO_LOCATION_PERMISSION.
        hasPendingPermissionRequest = false;
        showState(permanentlyDenied ? NearbyPlacesListView.State.NO_LOCATION_PERMISSION_PERMANENT
                : NearbyPlacesListView.State.NO_LOCATION_PERMISSION);
        setLoading(LoadingSource.LOCATION, false);
    }

    @Override
    public void retryLocation() {
        // A retry drops the pending flag and reloads with a cleared cache.
        hasPendingPermissionRequest = false;
        refreshStores(true);
    }

    @Override
    public void onLocationPermissionDenied() {
        showState(NearbyPlacesListView.State.NO_LOCATION_PERMISSION);
        setLoading(LoadingSource.LOCATION, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_list_frg, container, false);
    }

    /**
     * Enables or disables swipe-to-refresh progress indicator and sets loading
     * source loadingSources
     *
     * @param source    Loading source currently loading. Use LoadingSource enum
     * @param isLoading on of true|false
     */
    private void setLoading(LoadingSource source, boolean isLoading) {
        // Update loading loadingSources
        if (isLoading) {
            // For example, marking LOCATION and then STORES as loading shows both colors. Clearing
            // STORES leaves only the LOCATION color, and clearing LOCATION empties the set and
            // stops the spinner.
            loadingSources.add(source);
        } else {
            loadingSources.remove(source);
        }

        if (swipeToRefresh != null) {
            // Enable or disable progress indicator
            swipeToRefresh.setRefreshing(!loadingSources.isEmpty());

            // Colors are only updated while something is loading, and HashSet iteration gives no
            // fixed color order. The Integer list is turned into an int array for
            // setColorSchemeResources.
            if (!loadingSources.isEmpty()) {
                List<Integer> colors = new ArrayList<>();
                for (LoadingSource loadingSource : loadingSources) {
                    colors.add(loadingSource.colorRes);
                }
                Integer[] colorArray = new Integer[colors.size()];
                colors.toArray(colorArray);
                swipeToRefresh.setColorSchemeResources(ArrayConverter.toIntArray(colorArray));
            }
        }
    }

    /**
     * Sets view state to {@link NearbyPlacesListView.State} to show its current internal state
     *
     * @param state state to update view.
     */
    private void showState(NearbyPlacesListView.State state) {
        adapter.setState(state);
    }

    @Override
    public void reloadStores() {
        // Delegates straight to the presenter, without the canLoadStores check or the cache
        // clearing that refreshStores does.
        getPresenter().reload();
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == R.id.action_show_available) {
            // The check mark is toggled and then read back: checked maps to AVAILABLE and
            // unchecked to ALL. The new filter triggers a cache-clearing reload, and every item,
            // matched or not, is still passed to the base method.
            item.setChecked(!item.isChecked());
            RPrefsModule.StoreFilter checkType = item.isChecked() ? RPrefsModule.StoreFilter.AVAILABLE : RPrefsModule.StoreFilter.ALL;

            tracker.track(Screen.SUB_NEARBY, Category.UI, Action.TAP, "ShowFilter", checkType.getLabel(), true);

            getPresenter().setFilter(checkType);
            refreshStores(true);
        }
        return super.b(item);
    }

    @Override
    public void onRefreshingChanged(boolean isRefreshing) {
        // While refreshing, stores load directly with fromLocation true, which skips canLoadStores
        // and the cache clear. When refreshing ends, refreshStores(true) clears the cache and
        // loads again if allowed.
        if (isRefreshing) {
            getPresenter().loadStores(this, true);
        } else {
            refreshStores(true);
        }
    }

    @Override
    public void onShowRouteClicked(NearbyStore store) {
        tracker.track(getScreenName(), Category.UI, Action.TAP, "ShowRoute", String.valueOf(store.getId()), false);
        getPresenter().showRoute(A0(), store);
    }

    @Override
    public void onStoreClicked(NearbyStore store) {
        getPresenter().openStore(A0(), store, null);
        tracker.track(getScreenName(), Category.UI, Action.TAP, "Store", String.valueOf(store.getId()), false);
    }

    @Override
    public void c(Bundle parameters) {
        super.c(parameters);
        m(true);
        // A SHOW event is tracked each time this runs.
        tracker.track(getScreenName(), Category.UI, Action.SHOW);
    }

    @Override
    public Screen getScreenName() {
        return Screen.NEARBY_LIST;
    }

    @Override
    public void attachInjector(Context context) {
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Persists the pending-request flag so that f can restore it.
        outState.putBoolean(STATE_PENDING_REQUEST, hasPendingPermissionRequest);
    }

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // Without saved state the field keeps its current value; with saved state, the stored flag
        // wins, defaulting to false.
        if (savedInstanceState != null) {
            hasPendingPermissionRequest = savedInstanceState.getBoolean(STATE_PENDING_REQUEST, false);
        }

        // A restored pending request is handed back to the presenter before the list is set up.
        if (hasPendingPermissionRequest) {
            getPresenter().checkPendingPermission(A0(), hasPendingPermissionRequest);
        }

        initViews();
    }

    /**
     * Wraps permission results to {@link PermissionDispatcher} to handle them
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Base handling runs first, and then the same results go to PermissionDispatcher.
        PermissionDispatcher.dispatch(this, requestCode, permissions, grantResults);
    }

    /**
     * Sources that keep the swipe-to-refresh indicator running. While any of
     * them is loading, the indicator shows the colors of all active sources.
     */
    private enum LoadingSource {
        LOCATION(R.color.secondary500),
        STORES(R.color.primary500);

        /**
         * A color resource id, collected in setLoading for every active source.
         */
        final int colorRes;

        LoadingSource(int colorRes) {
            this.colorRes = colorRes;
        }
    }

}

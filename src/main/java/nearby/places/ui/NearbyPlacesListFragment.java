/*
 * Shows nearby stores in a swipe-refreshable list and acts as the NearbyStoreView that
 * NearbyPlacesListPresenter drives through its show and load callbacks. onStart resumes the
 * presenter and calls loadStores, which checks location permission before asking the presenter for
 * stores. One refresh spinner is shared by two RefreshSource values, LOCATION and STORES, kept in
 * a set, so it spins until both are cleared. A separate adapter and AlertDialog show the store
 * list that showStoreListDialog opens. The options menu toggles a show filter that is saved in
 * prefs and reapplied on restore.
 */
package nearby.places.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Build;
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

import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.widget.NestedScrollingParentHorizontalRecyclerView;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.Analytics;
import app.mvp.base.ParcelableStateHost;
import app.beacon2.BleAvailability;
import nearby.cache.NearbyStoreCache;
import notice.CheckinScreenView;
import nearby.store.NearbyStoreAdapter;
import app.nearby.store.NearbyStoreView;
import app.binding.StoreListFrgBinding;
import app.deeplink.AppUtils;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import dagger.android.support.AndroidSupportInjection;
import app.location2.LocationPermissionsKt;
import app.util.Encoder;
import permission.SessionManager;
import app.nearby.stores.NearbyStoresAdapter;
import app.util2.CollectionUtils;

public class NearbyPlacesListFragment extends ParcelableStateHost<NearbyPlacesListPresenter,
    NearbyStoreView,
    NearbyPlacesListPresenter.Parameters> implements NearbyStoreView, SwipeRefreshLayout.OnRefreshListener {

    /** The list tab as FragmentScreens creates it, its parameters in the arguments. */
    public static NearbyPlacesListFragment create(NearbyPlacesListPresenter.Parameters params) {
        return AppUtils.attachParcelable(new NearbyPlacesListFragment(), params);
    }

    /**
     * Package-private so NearbyPlacesListFragmentInjector can assign these three fields through
     * its setters.
     */
    RPrefsModule prefsModule;
    BleAvailability locationPermissionHelper;
    SessionManager sessionManager;

    private StoreListFrgBinding binding;
    /**
     * Set by onRestoreComplete; while non-null, getParams returns it in place of the superclass
     * parameters.
     */
    private NearbyPlacesListPresenter.Parameters parameters = null;
    private NearbyStoresAdapter storesAdapter;
    /**
     * Sources still loading; being a set, a second true call for the same source changes nothing,
     * and one false call clears it.
     */
    private final Set<RefreshSource> refreshingSources = new HashSet<>();
    /**
     * Created on the first showStoreListDialog call, then reused and cleared for each later
     * dialog.
     */
    private NearbyStoreAdapter storeListAdapter = null;
    /**
     * The dialog currently showing; the dismiss listener resets it to null, so onStop dismisses
     * only a dialog that is still open.
     */
    private AlertDialog clusterDialog = null;

    /**
     * Has the OnDismissListener signature so it can be passed as a method reference; the dialog
     * argument is not read.
     */
    private void clearClusterDialog(DialogInterface d){
        clusterDialog = null;
    }

    @Override
    public void retrigger(boolean dueToRetrigger) {
        // The flag travels in the extra Bundle of the OPEN tracking event for this screen.
        Bundle args = new Bundle();
        args.putBoolean("triggerDelegator#retrigger", dueToRetrigger);
        tracker.track(getScreen(), UserAction.OPEN, null, null, args);
    }

    /**
     * Restored parameters take priority in getParams, and the saved show filter is applied
     * again to the presenter.
     */
    @Override
    protected void onRestoreComplete(Bundle bundle, NearbyPlacesListPresenter.Parameters parameters) {
        this.parameters = parameters;
        getPresenter().setShowFilter(prefsModule.getShowFilter());
    }

    @Override
    public void showNoLocationPermission(boolean permanentlyDenied) {
        setEmptyState(permanentlyDenied ? NearbyStoreView.LoadState.NO_LOCATION_PERMISSION_PERMANENT : NearbyStoreView.LoadState.NO_LOCATION_PERMISSION);
        setRefreshingSource(RefreshSource.LOCATION, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_show_available) {
            // The check state is flipped first, so the filter follows the new state: checked gives
            // AVAILABLE, unchecked gives ALL.
            item.setChecked(!item.isChecked());
            RPrefsModule.ShowFilter filter = RPrefsModule.ShowFilter.ALL;
            if (item.isChecked()) {
                filter = RPrefsModule.ShowFilter.AVAILABLE;
            }
            loggable.logEvent(Screen.SUB_NEARBY, EventCategory.UI, UserAction.TAP, "ShowFilter", filter.getValue(), true);

            HashMap<String, Object> params = new HashMap<>();
            params.put("value", filter);

            tracker.track(Screen.SUB_NEARBY,UserAction.SET,"ShowFilter", params, null);

            // The filter goes to the presenter before loadStores(true), so the reload uses it.
            getPresenter().setShowFilter(filter);
            loadStores(true);
        }
        // Every item, including the show-filter one, is still passed to the superclass and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showStoresLoading(boolean loadingMore) {
        // When location is allowed, the STORES source starts spinning until elements, an error or
        // showStoresError clear it.
        if (!loadingMore) {
            // Only a fresh load jumps to the top and starts the STORES spinner; loading more keeps
            // the scroll position.
            binding.ticketsList.scrollToPosition(0);
            setRefreshingSource(RefreshSource.STORES, true);
        }

        setEmptyState(loadingMore ? NearbyStoreView.LoadState.LOAD_MORE : NearbyStoreView.LoadState.LOADING);
    }

    @Override
    public void onPause() {
        // Only when the fragment is being removed are all sources cleared, so no spinner state
        // outlives it; a plain pause keeps them.
        if (isRemoving()) {
            resetRefreshingSources();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework call, the result is forwarded to the Permissions helper for this
        // fragment.
        Permissions.onFragmentPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showStoreListDialog() {
        if(storeListAdapter == null){
            storeListAdapter = new NearbyStoreAdapter(false, getPresenter());
        }else {
            storeListAdapter.clearStores();
        }
        // Inflated with no parent because the dialog hosts the list as its view.
        RecyclerView storeList = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview, null);
        storeList.setAdapter(storeListAdapter);
        storeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The close button has no listener, so it only dismisses; any dismissal runs
        // clearClusterDialog.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.map_frg_cluster_dlg_title))
                .setNegativeButton(R.string.generic_dlg_btn_close, null)
                .setView(storeList)
                .setOnDismissListener(this::clearClusterDialog)
                .create();

        clusterDialog = dialog;
        // The adapter receives the dialog it lives in.
        storeListAdapter.setDialog(dialog);

        clusterDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Order matters: the presenter resumes before the OPEN event is tracked and stores load
        // without resetting Analytics.
        getPresenter().onResume();
        retrigger(false);
        loadStores(false);
    }

    @Override
    public void loadNextPage() {
        getPresenter().loadNextPage();
    }

    @Override
    public void onStop() {
        getPresenter().onPause();
        // Dismissing fires the dismiss listener, which sets clusterDialog back to null.
        if(clusterDialog != null) clusterDialog.dismiss();
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Builds the list and refresh wiring each time the view state is restored, after
        // onCreateView has set binding.
        initViews();
    }

    @Override
    public void onLastPageLoaded() {
        setRefreshingSource(RefreshSource.STORES, false);
    }

    @Override
    public void onLocationPermissionDenied(Context context, List<String> deniedPermissions) {
        // A coarse-location denial that isCoarseLocationDenied reports picks the permanent state;
        // other denials pick the plain one.
        setEmptyState(LocationPermissionsKt.isCoarseLocationDenied(deniedPermissions, context) ? LoadState.NO_LOCATION_PERMISSION_PERMANENT : LoadState.NO_LOCATION_PERMISSION);
        setRefreshingSource(RefreshSource.LOCATION, false);
    }

    @Override
    public void showLocationLoading() {
        setRefreshingSource(RefreshSource.LOCATION, true);
    }

    @Override
    public void showRoute(NearbyStore store) {
        loggable.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, "ShowRoute", String.valueOf(store.getId()), false);
        getPresenter().openMap(getActivity(), store);
    }

    // The swipe gesture only refreshes once the list is scrolled to its top.
    private static boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View child) {
        // Direction -1 means upward: while the list can still scroll up it returns true, which
        // keeps the swipe gesture from refreshing.
        return child.canScrollVertically(-1);
    }

    /**
     * storeListAdapter exists only after showStoreListDialog has run, so this method,
     * showStores and showStoreListError must run after it.
     */
    @Override
    public void showStoreListLoading() {
        storeListAdapter.setState(NearbyStoreAdapter.LoadState.LOADING);
    }

    @Override
    public void showStores(List<NearbyStore> stores) {
        storeListAdapter.setStores(stores);
    }

    @Override
    public void reloadNearbyPlaces(RPrefsModule.ShowFilter showFilter, NearbyStoreCache.CacheListener.ListSource listSource) {
        // Both arguments are ignored; the presenter reloads for the current activity, and a
        // CheckinScreenView host then hides its loading indicator.
        getPresenter().loadNearbyPlaces(getActivity());
        if (getActivity() instanceof CheckinScreenView) {
            ((CheckinScreenView) getActivity()).hideLoadingIndicator();
        }
    }

    @Override
    public void showStoreElements(NearbyStoreElements elements, boolean pagination) {
            // The adapter takes the elements first, and its resulting load state becomes the empty
            // state before the STORES spinner stops.
            storesAdapter.onElementsLoaded(elements);
            setEmptyState(storesAdapter.getLoadState());
            setRefreshingSource(RefreshSource.STORES, false);
    }

    private void setEmptyState(LoadState state) {
        // Empty, loading and error states are rendered by the list adapter, so this needs
        // createAdapter to have run.
        storesAdapter.setLoadState(state);
    }

    public Screen getScreen() {
        return Screen.NEARBY_LIST;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // The host activity is cast to CheckinScreenView, so it must implement that interface.
        if (getActivity() != null) {
            ((CheckinScreenView) getActivity()).setActionBarButtonsVisible(true);
        }
    }

    @Override
    public void showLocation(Location location) {
        // Only the LOCATION spinner is cleared; the location value is not used here.
        setRefreshingSource(RefreshSource.LOCATION, false);
    }

    @Override
    public void onRefresh() {
        loggable.logActionEvent(getScreen(), EventCategory.UI, UserAction.REFRESH);

        tracker.track(getScreen(), UserAction.REFRESH, null, null, null);

        // A pull to refresh logs, tracks, then reloads with filtering on, which resets Analytics.
        loadStores(true);
    }

    @Override
    protected NearbyPlacesListPresenter.Parameters parseParams(Bundle savedInstance) {
        // Without saved state this returns null.
        return savedInstance != null ? AppUtils.getParcelableFromBundle(savedInstance, NearbyPlacesListPresenter.Parameters.class) : null;
    }

    @Override
    protected void injectDependencies(Context context) {
        AndroidSupportInjection.inject(this);
    }

    @Override
    public NearbyPlacesListPresenter.Parameters getParams() {
        return parameters != null ? parameters : super.getParams();
    }

    @Override
    protected void createAdapter() {
        super.createAdapter();
        // Created after the superclass adapter setup; the state and element methods above all
        // depend on it.
        storesAdapter = new NearbyStoresAdapter(loggable, tracker, activityWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        binding = StoreListFrgBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void openStore(NearbyStore store) {
        getPresenter().openStore(getActivity(), store, null);
        loggable.logEvent(getScreen(), EventCategory.UI, UserAction.TAP, "Store", String.valueOf(store.getId()), false);
    }

    @Override
    public void showStoreListError() {
        storeListAdapter.setState(NearbyStoreAdapter.LoadState.ERROR);
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        // Needed so the show-filter menu item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        loggable.logActionEvent(getScreen(), EventCategory.UI, UserAction.SHOW);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and the refresh listener removed before binding is cleared;
        // setRefreshingSource must not run after this.
        storesAdapter.clearPresenter();
        binding.refreshLayout.setOnRefreshListener(null);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void showLocationServiceDisabled() {
        setEmptyState(NearbyStoreView.LoadState.NO_LOCATION_SERVICE);
        setRefreshingSource(RefreshSource.LOCATION, false);
    }

    @Override
    public void showLocationError() {
        setRefreshingSource(RefreshSource.LOCATION, false);
    }

    @Override
    public void showStoresError() {
        // The toast appears only when Encoder reports no network; other failures show just the
        // error state.
        setEmptyState(NearbyStoreView.LoadState.ERROR);
        setRefreshingSource(RefreshSource.STORES, false);
        if(!Encoder.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        if(getActivity() != null){
            // Only below API level S is the helper queried; loadStores(true) runs on every version
            // and whether the activity is null or not.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                locationPermissionHelper.hasLocationPermission(getActivity());
            }
        }
        loadStores(true);
    }

    @Override
    public void reloadStores(boolean skipLocationCheck) {
        // Skipping calls onVisibilityChanged directly, which skips the checkLocationPermissions check in
        // loadStores.
        if (skipLocationCheck) getPresenter().onVisibilityChanged(this, true);
        else loadStores(true);
    }

    @Override
    public void showEmptyState() {

    }

    private void loadStores(boolean triggerFiltering) {
        if (triggerFiltering) {
            // Filtered loads start from a fresh Analytics state; onStart passes false and keeps
            // it.
            Analytics.getInstance().reset();
        }
        NearbyPlacesListPresenter presenter = getPresenter();
        // A failed permission check ends the load here, before the presenter is asked for stores.
        if (!presenter.checkLocationPermissions(getActivity())) return;
        presenter.onVisibilityChanged(this, triggerFiltering);
    }

    /**
     * Uses binding, so call it only between onCreateView and onDestroyView.
     */
    private void setRefreshingSource(RefreshSource source, boolean enabled) {
        if (enabled) {
            refreshingSources.add(source);
        } else {
            refreshingSources.remove(source);
        }
        // The spinner stays on while any source remains: with LOCATION cleared but STORES set, it
        // keeps spinning.
        binding.refreshLayout.setRefreshing(!refreshingSources.isEmpty());

        // The spinner shows the colors of every source that is still loading.
        if (!refreshingSources.isEmpty()) {
            List<Integer> colors = new ArrayList<>();
            for (RefreshSource s : refreshingSources) {
                colors.add(s.colorRes);
            }
            // setColorSchemeResources needs an int array; the colors follow HashSet iteration
            // order, which is not fixed.
            Integer[] colorArr = new Integer[colors.size()];
            colors.toArray(colorArr);
            binding.refreshLayout.setColorSchemeResources(CollectionUtils.toIntArray(colorArr));
        }
    }

    private void setupRecyclerView() {
        NestedScrollingParentHorizontalRecyclerView list = binding.ticketsList;
        // The adapter gets the list's recycled view pool and the presenter before it is attached.
        storesAdapter.setViewPool(list.getRecycledViewPool());
        storesAdapter.setHasStableIds(false);
        storesAdapter.setPresenter(getPresenter());

        binding.refreshLayout.setOnChildScrollUpCallback(NearbyPlacesListFragment::canChildScrollUp);
        // Clearing the animation leaves the list without a view animation.
        list.setAnimation(null);
        list.setAdapter(storesAdapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Set last, after the adapter and layout manager are in place. onDestroyView removes it.
        binding.refreshLayout.setOnRefreshListener(this);
    }

    private void initViews() {
        setupRecyclerView();
    }

    private void resetRefreshingSources() {
        // Clearing every enum value empties the set and stops the spinner; it reads binding, which
        // is still set during onPause.
        for (RefreshSource source : RefreshSource.values()) {
            setRefreshingSource(source, false);
        }
    }

    private enum RefreshSource {
        /**
         * Each source has its own spinner color, so the colors tell which loads are still running.
         */
        LOCATION(R.color.secondary500),
        STORES(R.color.primary500);

        final int colorRes;
        RefreshSource(int colorRes) {
            this.colorRes = colorRes;
        }
    }
}

/*
 * Shows nearby stores as a tabbed list with pull-to-refresh, and serves as the view for a
 * NearbyStoresPresenter. It passes lifecycle, menu, tab and refresh events to the presenter, and
 * the presenter calls back with location and loading results. The current tab and filter live in
 * selectedTab and filter. They are saved by enum name in onSaveInstanceState, read back in
 * loadData, and each change reaches the presenter through applyFilter. Presenter callbacks drive
 * two kinds of UI state: updateState sets the adapter's ViewState and the list padding, and
 * updateRefreshState sets the spinner's colours and visibility. Views are bound in onCreateView
 * and released in onDestroyView, so methods that touch views rely on running between those two
 * calls.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStores;
import ht.spotlig.rcheck.cache.CacheManager;
import ht.spotlig.rcheck.checkin.CheckinFragment;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.base.PresenterFragment;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;
import ht.spotlig.rcheck.internal.mvp.contract.NearbyStoresView;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoreEvent;
import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoresPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.sub.SubFragment;
import ht.spotlig.rcheck.widget.AdapterWrapper;
import ht.spotlig.rcheck.widget.DividerDecoration;
import ht.spotlig.rcheck.widget.FastScrollLinearLayoutManager;
import ht.spotlig.rcheck.widget.RecyclerViewFastScroller;
import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.util.ColorUtils;
import ht.spotlig.lib.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class NearbyStoresFragmentImpl extends PresenterFragment
        implements SwipeRefreshLayout.OnRefreshListener, NearbyStoresView, ComponentProvider, CheckinFragment, Analytics.Trackable, SubFragment<NearbyStoresPresenter.Parameters> {

    /**
     * Bundle keys for the tab and filter. The values stored under them are enum names, which
     * loadData turns back into constants with valueOf.
     */
    private static final String ARG_SAVED_TAB = "NearbyStoresFragmentImpl#ARG_SAVED_TAB";
    private static final String ARG_SAVED_FILTER = "NearbyStoresFragmentImpl#ARG_SAVED_FILTER";

    /**
     * Spinner colour resources for each refresh phase. Every RefreshState needs an entry because
     * updateRefreshState passes the lookup result straight to ColorUtils.toIntArray. NONE has a
     * single colour since the spinner is hidden in that state.
     */
    private static final Map<RefreshState, Integer[]> stateColors = new HashMap<RefreshState, Integer[]>() {{
        put(RefreshState.LOCATION, new Integer[]{R.color.secondary500, R.color.secondary400, R.color.secondary300});
        put(RefreshState.DATA, new Integer[]{R.color.primary300, R.color.primary400, R.color.primary500});
        put(RefreshState.NONE, new Integer[]{android.R.color.black});
    }};

    @BindView(R.id.nearby_tabs)
    TabLayout mNearbyTabs;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.tickets_list)
    RecyclerView mTicketsList;

    /**
     * Set in onCreateView and used once in onDestroyView. The null check there covers a view that
     * was never created.
     */
    Unbinder unbinder;

    private final TabLayout.OnTabSelectedListener tabListener = new TabListener();
    /**
     * Created once per fragment instance, so it outlives view recreation. Its view-related
     * resources are released in onDestroyView.
     */
    private final StoresAdapter adapter = new StoresAdapter();
    /**
     * Written by the fast-scroll state listener and read by the swipe layout's child-scroll-up
     * callback.
     */
    private boolean fastScrolling = false;
    /**
     * Defaults, used until selectTab, the tab listener, the options menu or a saved state replaces
     * them.
     */
    private NearbyTab selectedTab = NearbyTab.ULTRASONIC;
    private NearbyFilter filter = NearbyFilter.AVAILABLE;

    @Override
    protected void restoreState(Bundle savedState, Parcelable args) {
        // args is whatever readArguments returned, so it may be null when the fragment had no
        // arguments bundle.
        NearbyStoresPresenter.Parameters parameters = (NearbyStoresPresenter.Parameters) args;
        loadData(savedState, parameters);
    }

    @Override
    protected BasePresenter createPresenter(Parcelable args) {
        NearbyStoresPresenter.Parameters params = (NearbyStoresPresenter.Parameters) args;

        // buildPresenter finishes the host and returns null when params is null.
        return buildPresenter(params);
    }

    @Override
    protected Parcelable readArguments(Bundle args) {
        return readParameters(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, including recreation after a configuration change, so each one
        // logs a SHOW event.
        Analytics.track(Analytics.Screen.SUB_NEARBY,
                Analytics.EventCategory.UI,
                Analytics.Action.SHOW);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sub_nearby_stores_frg, container, false);
        // Binding must come before setupViews, because setup uses the bound tab layout, refresh
        // layout and list.
        unbinder = ButterKnife.bind(this, rootView);

        setupViews();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setHasOptionsMenu(true);
        ((NearbyStoresPresenter) getPresenter()).load();
        // Passes false, so the cache is kept. The presenter is only asked to load stores when
        // location permission is already held.
        refreshStores(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NearbyStoresPresenter) getPresenter()).clearResults();
    }

    @Override
    public void onPause() {
        // The spinner is stopped only when the fragment is leaving for good, not on an ordinary
        // pause.
        if (isRemoving()) {
            updateRefreshState(RefreshState.NONE);
        }

        ((NearbyStoresPresenter) getPresenter()).openNearby(getActivity());
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are stored as names. An unknown name on restore makes valueOf throw
        // IllegalArgumentException.
        outState.putString(ARG_SAVED_TAB, selectedTab.name());
        outState.putString(ARG_SAVED_FILTER, filter.name());
    }

    @Override
    public void onStop() {
        ((NearbyStoresPresenter) getPresenter()).refresh();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The refresh listener is cleared before unbind, because unbind sets mRefreshLayout to
        // null.
        adapter.release();
        if (null != mRefreshLayout) {
            mRefreshLayout.setOnRefreshListener(null);
        }
        if (null != unbinder) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.nearby_stores_frg, menu);
        MenuItem menuItem = menu.findItem(R.id.action_show_available);
        // The checkbox mirrors the current filter. This is why selectTab invalidates the menu
        // after changing the filter.
        menuItem.setChecked(filter == NearbyFilter.AVAILABLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_map: {
                Analytics.track(Analytics.Screen.SUB_NEARBY,
                        Analytics.EventCategory.UI,
                        Analytics.Action.TAP,
                        "Map");
                ((NearbyStoresPresenter) getPresenter()).openFilter(getActivity());
                break;
            }
            case R.id.action_show_available: {
                item.setChecked(!item.isChecked());
                // The filter field is updated here as well as passed to the presenter. A checked
                // item means AVAILABLE and an unchecked one means ALL.
                filter = item.isChecked() ? NearbyFilter.AVAILABLE : NearbyFilter.ALL;

                Analytics.track(Analytics.Screen.SUB_NEARBY,
                        Analytics.EventCategory.UI,
                        Analytics.Action.TAP,
                        "ShowFilter",
                        filter.getLabel(),
                        true);

                ((NearbyStoresPresenter) getPresenter()).applyFilter(selectedTab.getType(), filter);
                break;
            }
        }
        // The super result is returned for every item, including the two handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework callback goes to super first and is then handed to PermissionUtils with
        // this fragment.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public Analytics.Screen getScreen() {
        return Analytics.Screen.SUB_NEARBY;
    }

    @Override
    public void showNoLocationPermission() {
        // Permission and service problems show a status view and stop any spinner.
        updateState(ViewState.NO_LOCATION_PERMISSION);
        updateRefreshState(RefreshState.NONE);
    }

    @Override
    public void showNoLocationService() {
        updateState(ViewState.NO_LOCATION_SERVICE);
        updateRefreshState(RefreshState.NONE);
    }

    @Override
    public void onLocationPermissionRequested() {

    }

    @Override
    public void onLocationPermissionGranted() {
        // A fresh grant reloads with the cache cleared.
        refreshStores(true);
    }

    @Override
    public void showLocationPermissionDenied(boolean forPermanently) {
        // forPermanently picks which status the adapter shows: true gives
        // NO_LOCATION_PERMISSION_PERMANENT, false gives NO_LOCATION_PERMISSION.
        updateState(forPermanently ? ViewState.NO_LOCATION_PERMISSION_PERMANENT : ViewState.NO_LOCATION_PERMISSION);
        updateRefreshState(RefreshState.NONE);
    }

    @Override
    public void onLocationSettingsChecked(boolean hasMockProvider) {
        // With a mock provider the presenter is asked directly with a forced reload. This skips
        // refreshStores, so there is no cache clearing and no permission check on that branch.
        if (hasMockProvider) {
            ((NearbyStoresPresenter) getPresenter()).showMapFragment(this, true);
        } else {
            refreshStores(true);
        }
    }

    @Override
    public void onLocationChanged() {
        ((NearbyStoresPresenter) getPresenter()).hasResults();
    }

    @Override
    public void showLocating() {
        // The spinner uses the LOCATION colours while a position is being found, then switches to
        // DATA once store loading starts.
        updateRefreshState(RefreshState.LOCATION);
    }

    @Override
    public void showLoading(boolean isAppending) {
        // A fresh load scrolls to the top and shows the DATA spinner. An append leaves the scroll
        // position and spinner alone. For example, isAppending false gives LOADING with the
        // spinner on, and true gives LOAD_MORE only.
        if (!isAppending) {
            mTicketsList.scrollToPosition(0);
            updateRefreshState(RefreshState.DATA);
        }
        updateState(isAppending ? ViewState.LOAD_MORE : ViewState.LOADING);
    }

    @Override
    public void showStores(NearbyStores result, boolean isAppending) {
        adapter.setStores(result);
        // The ViewState comes from the adapter after it receives the stores, rather than being
        // fixed here.
        updateState(adapter.getState());
        updateRefreshState(RefreshState.NONE);
        AppUtils.onListLoaded(getActivity(), mTicketsList);
    }

    @Override
    public void showError() {
        updateState(ViewState.ERROR);
        updateRefreshState(RefreshState.NONE);

        // The error status is always shown. The toast is added only when NetworkUtils reports no
        // connection.
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error_title, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideProgress() {
        updateRefreshState(RefreshState.NONE);
    }

    @Override
    public void onStoreClicked(NearbyStoreEvent event) {
        ((NearbyStoresPresenter) getPresenter()).openStoreWithState(getActivity(), event.store, null);
        // Tracking happens after the presenter call and records the clicked store's id as a
        // string.
        Analytics.track(Analytics.Screen.SUB_NEARBY,
                Analytics.EventCategory.UI,
                Analytics.Action.TAP,
                "Store",
                String.valueOf(event.store.getId()),
                false);
    }

    @Override
    public void onShowRouteClicked(NearbyStore store) {
        Analytics.track(Analytics.Screen.SUB_NEARBY,
                Analytics.EventCategory.UI,
                Analytics.Action.TAP,
                "ShowRoute",
                String.valueOf(store.getId()),
                false);

        ((NearbyStoresPresenter) getPresenter()).openStore(getActivity(), store);
    }

    @Override
    public AppComponent getComponent() {
        // The host activity must implement ComponentProvider, otherwise this cast throws
        // ClassCastException.
        return ((ComponentProvider)getActivity()).getComponent();
    }

    @Override
    public void onRefresh() {
        Analytics.track(Analytics.Screen.SUB_NEARBY,
                Analytics.EventCategory.UI,
                Analytics.Action.REFRESH);
        // A swipe clears the cache before reloading, unlike the cache-keeping reload in onStart.
        refreshStores(true);
    }

    @Override
    public void onCheckin(Activity fromActivity, View view) {
        Analytics.track(Analytics.Screen.SUB_NEARBY,
                Analytics.EventCategory.UI,
                Analytics.Action.TAP,
                "Checkin");
        ((NearbyStoresPresenter) getPresenter()).handleStoreClick(getActivity(),
                selectedTab.getType(),
                adapter.getStores(),
                view);
    }

    @Override
    public boolean selectTab(NearbyStoresFragment.NearbyType type, NearbyFilter filter, boolean force) {
        // The type and filter are recorded before the early return. So even when false is
        // returned, they are what onSaveInstanceState and the next setupTabs will use.
        selectedTab = NearbyTab.fromType(type);
        this.filter = filter;

        // Returns false when the fragment is not resumed and force is false, or when the views are
        // not bound.
        if ((!isResumed() && !force) || null == mNearbyTabs) {
            return false;
        }

        // Tab positions are compared with NearbyTab ordinals, because setupTabs creates tabs in
        // NearbyTab.values() order. For example, if the strip is at 0 and selectedTab has ordinal
        // 1, the tab at 1 is fetched and f() is called on it.
        if (mNearbyTabs.getSelectedTabPosition() != selectedTab.ordinal()) {
            TabLayout.Tab tab = mNearbyTabs.a(selectedTab.ordinal());
            if (null != tab) {
                tab.f();
            }
        } else {
            // Same tab: the list is reset in place. The menu is redrawn so the checkbox matches
            // the new filter, the host is told whether STORES is selected, and stores are reloaded
            // without clearing the cache.
            adapter.clear();
            getActivity().invalidateOptionsMenu();

            if (getActivity() instanceof ActivityCallback) {
                ((ActivityCallback)getActivity()).setStoresSelected(type == NearbyStoresFragment.NearbyType.STORES);
            }

            refreshStores(false);
        }

        return true;
    }

    /**
     * Saved state wins over arguments. Fresh arguments apply their type and filter, a saved state
     * applies the stored tab and filter, and with neither the presenter's results are cleared.
     */
    protected void loadData(Bundle savedState, NearbyStoresPresenter.Parameters parameters) {
        if (savedState == null && null != parameters) {
            ((NearbyStoresPresenter) getPresenter()).applyFilter(parameters.getNearbyType(), parameters.getShowFilter());
        } else if(savedState != null) {
            NearbyTab savedTab = NearbyTab.valueOf(savedState.getString(ARG_SAVED_TAB));
            NearbyFilter savedFilter = NearbyFilter.valueOf(savedState.getString(ARG_SAVED_FILTER));
            ((NearbyStoresPresenter) getPresenter()).applyFilter(savedTab.getType(), savedFilter);
        } else {
            ((NearbyStoresPresenter) getPresenter()).clearResults();
        }
    }

    /**
     * Returns null after finishing the host when parameters are missing. This is why
     * TabListener.loadTab checks the presenter for null.
     */
    protected NearbyStoresPresenter buildPresenter(NearbyStoresPresenter.Parameters parameters) {
        if (null == parameters) {
            getActivity().finish();
            return null;
        }

        return getComponent().presenters().nearbyStoresPresenter(parameters);
    }

    protected NearbyStoresPresenter.Parameters readParameters(Bundle args) {
        // A null bundle gives null parameters, which buildPresenter treats as a reason to finish
        // the activity.
        if (args != null) {
            return (NearbyStoresPresenter.Parameters) AppUtils.readParcelable(args, NearbyStoresPresenter.Parameters.class);
        }

        return null;
    }

    /**
     * Unlike selectTab, this leaves selectedTab and filter unchanged and only forwards the
     * parameters. Null is ignored.
     */
    public void setParameters(NearbyStoresPresenter.Parameters parameters) {
        if (null != parameters) {
            ((NearbyStoresPresenter) getPresenter()).applyFilter(parameters.getNearbyType(), parameters.getShowFilter());
        }
    }

    /**
     * The global CacheManager is cleared whenever clearCache is true, even if the permission check
     * then fails and nothing is loaded.
     */
    private void refreshStores(boolean clearCache) {
        if (clearCache) {
            CacheManager.getInstance().clear();
        }

        if (((NearbyStoresPresenter) getPresenter()).hasLocationPermission(getActivity())) {
            ((NearbyStoresPresenter) getPresenter()).showMapFragment(this, clearCache);
        }
    }

    private void updateRefreshState(RefreshState state) {
        if (null != mRefreshLayout) {
            // The colour set is looked up per state. The spinner shows for LOCATION and DATA and
            // hides for NONE.
            mRefreshLayout.setColorSchemeResources(
                    ColorUtils.toIntArray(stateColors.get(state))
            );
            mRefreshLayout.setRefreshing(state != RefreshState.NONE);
        }

        // Nested scrolling is turned off while the adapter shows a status view, so a status page
        // does not scroll with the surrounding layout.
        mTicketsList.setNestedScrollingEnabled(!adapter.isShowingStatus());
    }

    private void setupViews() {
        setupRecyclerView();
        setupTabs();
    }

    private void setupRecyclerView() {
        adapter.setAnimationsEnabled(false);
        // The adapter gets the presenter here, so the presenter must already exist when the view
        // is created.
        adapter.setPresenter((NearbyStoresPresenter) getPresenter());

        if (null != mRefreshLayout) {
            mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                // Blocks pull-to-refresh while the fast scroller is being dragged.
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return fastScrolling || ViewCompat.a(child, -1);
                }
            });
        }

        RecyclerView.Adapter adapterImpl = adapter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adapterImpl = new c.a.a.a.b_2<>(adapter, mTicketsList);
        }

        // AdapterWrapper.wrap receives both the adapter set on the list and the underlying
        // StoresAdapter.
        mTicketsList.setAdapter(AdapterWrapper.wrap(adapterImpl, adapter));

        // Looked up inside mRefreshLayout without a null check, so the layout must nest
        // R.id.fastscroller under the swipe layout.
        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) mRefreshLayout.findViewById(R.id.fastscroller);
        fastScroller.setFastScrollStateChangeListener(new RecyclerViewFastScroller.FastScrollStateChangeListener() {
            @Override
            public void onFastScrollStateChanged(RecyclerViewFastScroller.FastScrollState state) {
                // The first switch updates the flag only on start and end.
                switch (state) {
                    case SCROLL_START:
                        fastScrolling = true;
                        break;
                    case SCROLL_END:
                        fastScrolling = false;
                        break;
                }

                // The second switch forwards the flag to the adapter on every state except
                // SCROLL_SCROLLING, so the adapter hears only transitions. For example, START
                // tells it true, SCROLLING tells it nothing, and END tells it false.
                switch (state) {
                    case SCROLL_SCROLLING:
                        break;
                    default:
                        adapter.setFastScrolling(fastScrolling);
                        break;
                }
            }
        });
        fastScroller.setRecyclerView(mTicketsList);
        fastScroller.setViewsToUse(R.layout.fast_scroller_item, R.id.bubble_fast_scroller, R.id.thumb_fast_scroller);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(android.support.v4.content.ContextCompat.a(getActivity(), R.drawable.subscreen_rv_vertical_divider));

        // The layout manager is given the fast scroller and the adapter, so all three are linked
        // once the list is configured.
        RecyclerView.LayoutManager layoutManager = new FastScrollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, fastScroller, adapter);
        layoutManager.c(false);

        mTicketsList.setLayoutManager(layoutManager);
        mTicketsList.addItemDecoration(itemDecorator);
        mTicketsList.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.subscreen_rv_vertical_divider));

        if (null != mRefreshLayout) {
            // The refresh listener is attached last, after the adapter, scroller and layout
            // manager are in place.
            mRefreshLayout.setOnRefreshListener(this);
        }
    }

    private void setupTabs() {
        for (NearbyTab nearbyTab: NearbyTab.values()) {
            // Each tab is tagged with its NearbyTab constant. TabListener casts the value returned
            // by tab.a() back to NearbyTab.
            mNearbyTabs.a(
                    mNearbyTabs.a().c(nearbyTab.getTitleRes()).setTag(nearbyTab)
            );
        }

        mNearbyTabs.a(selectedTab.ordinal()).f();
        // The listener is registered after the initial tab's f() call, so tabListener does not
        // receive that call.
        mNearbyTabs.a(tabListener);
    }

    private void updateState(ViewState state) {
        // The adapter state is set first, because the padding and nested-scrolling choices below
        // read adapter.isShowingStatus().
        adapter.setState(state);

        int hPadding = AppUtils.getHorizontalPadding(getResources(), true);
        int vPadding = AppUtils.getVerticalPadding(getResources(), true);

        // Status views get no padding. List content gets the standard padding from AppUtils.
        if (adapter.isShowingStatus()) {
            mTicketsList.setPadding(0, 0, 0, 0);
        } else {
            mTicketsList.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        // States not listed here, such as LOAD_MORE, leave nested scrolling as it was.
        switch (state) {
            case NO_LOCATION_PERMISSION:
            case NO_LOCATION_PERMISSION_PERMANENT:
            case NO_LOCATION_SERVICE:
            case ERROR:
                mTicketsList.setNestedScrollingEnabled(!adapter.isShowingStatus());
                break;
            case LOADING:
            case LOADED:
                if (adapter.isShowingStatus()) {
                    mTicketsList.setNestedScrollingEnabled(false);
                } else {
                    mTicketsList.setNestedScrollingEnabled(true);
                }
                break;
        }
    }

    /**
     * LOCATION while finding a position, DATA while loading stores, and NONE when the spinner is
     * hidden.
     */
    private enum RefreshState {
        LOCATION, DATA, NONE
    }

    private class TabListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void a(TabLayout.Tab tab) {
            // Tabs with a null tag are ignored. Otherwise the tag becomes selectedTab, the tap is
            // tracked with its tracking label, and the tab is loaded with the current filter.
            if (null != tab.a()) {
                NearbyTab tabType = (NearbyTab)tab.a();
                selectedTab = tabType;
                Analytics.track(Analytics.Screen.SUB_NEARBY,
                        Analytics.EventCategory.UI,
                        Analytics.Action.TAP,
                        "Tab",
                        tabType.getTracking().label,
                        true);
                loadTab(tabType.getType(), filter);
            }
        }

        @Override
        public void b(TabLayout.Tab tab) {

        }

        @Override
        public void c(TabLayout.Tab tab) {
            // Reloads the stored selectedTab with the current filter, without any tracking.
            loadTab(selectedTab.getType(), filter);
        }

        private void loadTab(NearbyStoresFragment.NearbyType nearbyType, NearbyFilter filter) {
            NearbyStoresPresenter impl = (NearbyStoresPresenter) getPresenter();
            // The presenter can be null when buildPresenter found no parameters.
            if (null != impl) {
                impl.applyFilter(nearbyType, filter);
            }
        }
    }

}

/*
 * Hosts the store map screen: it shows stores as clustered markers, positions the camera, and
 * hands searches and store taps to MapPresenter, which reports back through the MapScreenView
 * callbacks. On map ready the camera goes to saved bounds, then to a one-shot location fix, then
 * to fixed fallback bounds. The cameraIdleListener callback is run through getMapAsync on
 * initialisation, on filter change and on network retry. It sends the visible bounds and an anchor
 * distance to searchStores, and the results arrive in onStoresLoaded. Shared state includes
 * lastLocation guarded by lock, the firstFix flag, the single current snackbar, and the list
 * adapter reused across cluster dialogs.
 */
package ht.spotlig.rcheck.feature.map.map;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.platform.common.theme.ThemeUtils;
import app.platform.lib.base.internal.maps.ui.fragment.BaseMapFragment;
import app.platform.lib.base.internal.maps.util.MapUtils;
import app.platform.lib.base.internal.maps.util.ZoomUtils;
import app.platform.lib.feature.map.internal.di.MapInjector;
import app.platform.lib.feature.map.internal.view.contract.MapScreenView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import c.h.l.v;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valvilio.check.lib.module.impl.LocationModule;

import d.h.b.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MapStore;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreClusterRenderer;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.OverlayLoadingView;

import tracking.analytics.core.api.events.model.AnalyticsTracker;
import tracking.analytics.core.api.events.model.EventAction;
import tracking.analytics.core.api.events.model.EventCategory;
import tracking.analytics.core.api.events.model.Screen;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MapFragment extends BaseMapFragment<MapPresenter, MapScreenView, MapPresenter.Parameters, StoreItem> implements MapScreenView {

    /**
     * South-west corner of the fallback camera bounds, used in onMapReady when there are no saved
     * bounds and no location fix.
     */
    static final LatLng SOUTH_WEST_CORNER = new LatLng(26.71688113590943, 129.25661869347095);
    /**
     * North-east corner paired with SOUTH_WEST_CORNER to build the fallback LatLngBounds.
     */
    static final LatLng NORTH_EAST_CORNER = new LatLng(45.34417879587547, 145.80997455865145);

    /**
     * My-location button; it is scaled away while the permission snackbar shows and lifted above
     * other views, so each use checks it for null.
     */
    FloatingActionButton mBtnMyLocation;

    /**
     * Overlay shown between showSearchProgress and onSearchResults or hideSearchProgress.
     */
    OverlayLoadingView mSearching;

    AnalyticsTracker analytics;
    MyLocationModule locationModule;
    Unbinder unbinder;

    /**
     * Runs a store search for the current viewport; passed to getMapAsync so it runs with the map
     * instance, and it does nothing unless the j1() check holds.
     */
    private final OnMapReadyCallback cameraIdleListener = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            if (j1()) {
                // One-element array because Location.distanceBetween writes its result into
                // results[0]; it stays 0 when there is no cluster renderer.
                float[] distance = {0};
                LatLngBounds bounds = googleMap.c().a().i;

                // Defaults to true when no renderer exists; otherwise the renderer's
                // isCompactBounds result replaces it.
                boolean visible = true;
                if (clusterRenderer != null) {
                    clusterRenderer.setVisibleBounds(bounds);

                    visible = clusterRenderer.isCompactBounds();

                    // The two anchor screen points are turned into map positions, and the distance
                    // in metres between them is sent to the presenter with the bounds.
                    Point[] anchors = clusterRenderer.getAnchors();

                    Projection projection = googleMap.c();
                    LatLng p0 = projection.fromScreenLocation(anchors[0]);
                    LatLng p1 = projection.fromScreenLocation(anchors[1]);

                    Location.distanceBetween(p0.e, p0.f, p1.e, p1.f, distance);
                }
                // The flag and distance come from the renderer block above; with no renderer the
                // call receives true and 0.
                getPresenter().searchStores(MapFragment.this, bounds, visible, distance[0], 200);
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; cluster item changes are posted through it.
     */
    private final Handler handler = new Handler();
    /**
     * True until the map is initialised or saved bounds are applied; while true, onLocationChanged
     * moves the camera on every fix even without animateTo.
     */
    private boolean firstFix = true;
    /**
     * Written by onLocationChanged under lock; the initial location request in onMapReady moves
     * the camera only while this is still null, so an earlier fix wins.
     */
    private Location lastLocation = null;
    /**
     * Guards lastLocation between onLocationChanged and the location callback in onMapReady.
     */
    private final Object lock = new Object();
    /**
     * The one snackbar currently owned by the fragment; the permission and network snackbars
     * replace it, and their dismiss callbacks compare against it.
     */
    private Snackbar snackbar;
    /**
     * Created on the first cluster dialog and cleared on later ones, so presenter results for a
     * cluster always reach the dialog that is open.
     */
    private StoreListAdapter adapter = null;
    /**
     * Set by createClusterRenderer; until then cameraIdleListener searches without bounds
     * compaction or anchor distance.
     */
    private StoreClusterRenderer clusterRenderer = null;
    private SearchView searchView;
    private MapPresenter.Parameters parameters = null;

    /**
     * The parameters argument must not be null because getMapOptions is called on it; map options,
     * when present, are also stored under the "MapOptions" key of the argument bundle.
     */
    public static MapFragment newInstance(MapPresenter.Parameters parameters) {
        MapFragment fragment = new MapFragment();
        MapUtils.putParameters(fragment, parameters);
        if (parameters.getMapOptions() != null) {
            fragment.F0().putParcelable("MapOptions", parameters.getMapOptions());
        }
        return fragment;
    }

    /**
     * Acts only when a snackbar exists and its i() check holds, so calling it with no snackbar is
     * a no-op.
     */
    private void hideSnackbar() {
        if (snackbar != null && snackbar.i()) {
            snackbar.b();
        }
    }

    private int getActionBarHeight() {
        // Resolves the theme's actionBarSize attribute to a resource id, then reads that dimension
        // in pixels; onMapReady uses it as bottom map padding.
        int resId = ThemeUtils.resolveResourceId(A0(), R.attr.actionBarSize);
        return T0().getDimensionPixelOffset(resId);
    }

    private void dismissSnackbar() {
        hideSnackbar();
    }

    @Override
    public void hideSearchProgress() {
        mSearching.setVisibility(View.GONE);
    }

    @Override
    protected boolean moveToMyLocation() {
        // Location is fetched by the presenter, which later calls back into showMyLocation or
        // onLocationPermissionRequired; returning true reports the request as handled.
        getPresenter().requestCurrentLocation(A0());
        return true;
    }

    /**
     * Logs the tap before moving, so each press is tracked even if no location is found.
     */
    public void onMyLocationButtonClicked() {
        analytics.trackAction(getScreen(), EventCategory.UI, EventAction.TAP, "MyLocation");
        moveToMyLocation();
    }

    @Override
    public void onClusterStoresLoaded(Collection<MapStore> stores) {
        if (adapter != null) {
            adapter.setStores(stores);
        }
    }

    @Override
    public void e(Bundle bundle) {
        // The super call runs first; firstFix is then added to the same bundle under "mFirstFix".
        super.e(bundle);
        bundle.putBoolean("mFirstFix", firstFix);
    }

    @Override
    public void onClusterStoresError() {
        if (adapter != null) {
            adapter.setErrorState(true);
        }
    }

    @Override
    public void showMyLocation() {
        GoogleMap googleMap = getMap();
        if (googleMap == null) {
            return;
        }
        // googleMap.c(true) is called only when the e() check is false.
        if (!googleMap.e()) {
            googleMap.c(true);
        }
        locationModule.requestLocation(location -> {
            if (location != null) {
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.c(15.0f);

                builder.target(new LatLng(location.getLatitude(), location.getLongitude()));

                googleMap.a(CameraUpdateFactory.newCameraPosition(builder.a()));
            }
        });
    }

    @Override
    public void onLocationPermissionRequired() {
        requestLocationPermission();
    }

    @Override
    public Screen getScreen() {
        return Screen.MAP;
    }

    @Override
    public void p1() {
        super.p1();
        // The binder is set in onCreateView, so the null check covers a call before any view was
        // built.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void t1() {
        // Resumes the presenter and starts its location updates, then location tracking, after the
        // super call; u1 reverses the presenter steps.
        super.t1();
        getPresenter().resume();
        getPresenter().startLocationUpdates((Fragment) this);
        startLocationTracking(true, false);
    }

    @Override
    public void u1() {
        super.u1();
        // The snackbar is hidden whatever i1() returns, so the later hideSnackbar call also covers
        // the case where the check fails.
        if (i1()) {
            dismissSnackbar();
        }
        hideSnackbar();
        getPresenter().pause();
        getPresenter().stopLocationUpdates((Fragment) this);
    }

    @Override
    public void onNetworkError() {
        showNetworkErrorSnackbar();
    }

    /**
     * showNeverAgain chooses the snackbar action: true asks for the permission again, false opens
     * this app's system settings page. The method returns early without a map or a1() view, since
     * the snackbar needs that view as its anchor.
     */
    private void showNoLocationPermission(boolean showNeverAgain) {
        GoogleMap googleMap = getMap();
        if (googleMap == null) {
            return;
        }
        if (a1() == null) {
            return;
        }
        googleMap.c(false);
        snackbar = Snackbar.make(a1(), R.string.snackbar_no_location_permission_label, Snackbar.LENGTH_INDEFINITE);
        snackbar.addCallback(new Snackbar.Callback() {

            @Override
            public void onShown(Snackbar snackbar) {
                analytics.trackEvent(getScreen(), EventCategory.UI, EventAction.SHOW, "Permission", "Location", true);
            }

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // A swipe re-shows the same snackbar, so the user cannot swipe it away while
                // permission is missing.
                if (event == DISMISS_EVENT_SWIPE) {
                    showNoLocationPermission(showNeverAgain);
                }
                if (!i1()) {
                    // The button is restored only if the dismissed snackbar is still the current
                    // one or none is current, so replacing it with a newer snackbar keeps the
                    // button hidden.
                    if (mBtnMyLocation != null && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                        mBtnMyLocation.animate().scaleX(1).scaleY(1).setDuration(200).start();
                    }
                }
            }
        });
        snackbar.setAction(R.string.snackbar_no_location_permission_action,
                view -> {
                    if (showNeverAgain) {
                        requestLocationPermission();
                    } else {
                        // Take users to settings
                        analytics.trackEvent(getScreen(), EventCategory.PERMISSION, EventAction.TAP, "PermissionSettings", "Location", true);
                        // Builds the app details settings intent with a package URI for this app,
                        // where the user can grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:ht.spotlig.rakutenchk"));
                        view.getContext().startActivity(intent);
                    }
                }
        );
        snackbar.l();
        // Shrinks the my-location button to zero scale while the snackbar is shown; onDismissed
        // scales it back to 1.
        if (!i1()) {
            if (mBtnMyLocation != null) {
                mBtnMyLocation.animate().scaleX(0).scaleY(0).setDuration(200).start();
            }
        }
    }

    @Override
    protected void onLocationPermissionGranted(Context ctx, Bundle savedInstanceState, GoogleMap googleMap) {
        getPresenter().startLocationUpdates((Fragment) this);
        Location currentLocation = getPresenter().getLastLocation();
        googleMap.c(true);
        if (currentLocation != null) {
            moveCameraToLocation(googleMap, currentLocation);
        }
    }

    @Override
    protected void onLocationPermissionDenied(Context context, String permission, Bundle bundle,
                     boolean neverAgain) {
        String schemeKey = "Location";
        String actionKey = neverAgain
                ? "PermanentlyDenied" : "Denied";

        analytics.trackEvent(getScreen(), EventCategory.PERMISSION, EventAction.TAP, actionKey, schemeKey,
                true);
        showNoLocationPermission(!neverAgain);
    }

    @Override
    protected d.d.c.a.h.e.a<StoreItem> createClusterRenderer(GoogleMap googleMap,
                                                   d.d.c.a.h.c_2<StoreItem> clusterManager) {
        // Kept in a field so the viewport search and onMapReady can use the same renderer the base
        // class receives.
        clusterRenderer =
                getPresenter().createClusterRenderer(A0(), googleMap, clusterManager);
        return clusterRenderer;
    }

    @Override
    public void onStoresCleared(final Collection<StoreItem> items) {
        // The items argument is not used; all cluster items are cleared on the handler thread.
        handler.post(() -> clearClusterItems());
    }

    @Override
    public void onStoresLoaded(final Collection<StoreItem> items, long totalFacilityCount) {
        GoogleMap googleMap = getMap();
        // The camera changes only with a map, more than one facility and location enabled. For
        // example, 10 facilities calls zoomLevelFor(60.0), and any result above 7.8 is capped at
        // 7.8.
        if (googleMap != null && totalFacilityCount > 1 && LocationModule.isLocationEnabled(A0())) {
            float zoom = ZoomUtils.zoomLevelFor((double) (totalFacilityCount * 6));
            googleMap.a(Math.min(7.8f, zoom));
        }
        // Adding items and refreshing clusters are posted together, so a refresh never runs
        // between the two steps.
        handler.post(() -> {
            addClusterItems(items);
            refreshClusters();
        });
    }

    @Override
    public void onOpenStore(MapPresenter.OpenStoreEvent event) {
        View view = A0().findViewById(R.id.top_toolbar);
        if (view != null) {
            // A toolbar with no parent is not added as a shared element; an exception naming
            // ViewTreeObserver.dispatchOnPreDraw is logged instead, and the store still opens.
            if (view.getParent() == null) {
                analytics.logException(new NullPointerException("ViewTreeObserver" +
                        ".dispatchOnPreDraw"));
            } else {
                event.sharedElements.add(c.h.k.d_2.a(view,
                        v.u(view)));
            }
        }
        getPresenter().startStoreDetail(A0(), event.target, null);
    }

    @Override
    public void onLocationChanged(Location location, boolean animateTo) {
        // Only the first fix or a fix with animateTo moves anything, and only when a1() returns a
        // view; other fixes are ignored, so lastLocation is not updated for them.
        if ((firstFix || animateTo)
                && a1() != null) {
            synchronized (lock) {
                lastLocation = location;
            }
            // A target location from the parameters takes priority: the camera centres on it
            // instead of the fix, and a route from the fix to the target is requested when
            // isRouteRequested is true.
            if (parameters != null && parameters.getTargetLocation() != null) {
                if (parameters.getTargetLocation() != null) {
                    getMapAsync(googleMap -> {
                        moveCameraTo(googleMap, parameters.getTargetLocation());
                    });
                    if (parameters.isRouteRequested()) {
                        getPresenter().requestRoute(A0(), new LatLng(location.getLatitude
                                () , location.getLongitude()), parameters.getTargetLocation());
                    }
                }
            } else {
                getMapAsync(googleMap -> {
                    moveCameraToLocation(googleMap,
                            location);
                });
            }
        }
    }

    @Override
    public void showRoute(List<LatLng> points) {
        // A polyline through the presenter's route points is drawn in blue; earlier routes are not
        // removed, so each call adds another line.
        PolylineOptions options = new PolylineOptions();
        options.a(5);
        options.g(Color.BLUE);
        options.addAll(points);

        getMapAsync(googleMap -> {
            googleMap.addPolyline(options);
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        MapStyleOptions mapStyleOptions;
        // Night mode loads the raw night style; otherwise a null style is passed, which gives the
        // default map style.
        boolean isNight = T0().getBoolean(R.bool.is_night_mode);
        if (isNight) {
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(A0(), R.raw.map_style_night);
        } else {
            mapStyleOptions = null;
        }
        com.google.android.gms.maps.i_2 settings = googleMap.d();
        googleMap.setMapStyle(mapStyleOptions);
        googleMap.b(false);
        googleMap.a(false);
        googleMap.d(false);

        // The cluster renderer is registered with the map through two listener interface casts, so
        // it must already have been created by createClusterRenderer.
        googleMap.a((GoogleMap.c_3) clusterRenderer);
        googleMap.a((GoogleMap.d_2) clusterRenderer);
        googleMap.setPadding(0, 0, 0, getActionBarHeight());

        settings.a(false);

        // Saved bounds restore the previous viewport and clear firstFix, so later location fixes
        // without animateTo do not move the camera.
        LatLngBounds bounds = getPresenter().getSavedBounds();
        if (bounds == null) {
            // With no saved bounds, one fix is requested; a non-null fix centres the camera, and a
            // null fix falls back to the fixed corner bounds.
            locationModule.requestLocation(location ->
            {
                synchronized (lock) {
                    // Skips the move if onLocationChanged already stored a fix, which has already
                    // moved the camera or will move it.
                    if (lastLocation == null) {
                        if (location != null) {
                            CameraPosition.Builder builder = new CameraPosition.Builder();
                            builder.c(15.0f);

                            builder.target(new LatLng(location.getLatitude(), location.getLongitude()));

                            googleMap.b(CameraUpdateFactory.newCameraPosition(builder.a()));
                        } else {
                            try {
                                LatLngBounds.Builder boundsBuilder = LatLngBounds.j();
                                boundsBuilder.include(SOUTH_WEST_CORNER);
                                boundsBuilder.include(NORTH_EAST_CORNER);
                                googleMap.a(CameraUpdateFactory.newLatLngBounds(boundsBuilder.a(), 0));
                            } catch (IllegalStateException ignore) {
                                // The map view is not laid out yet; move the camera after the next layout pass.
                                if (mBtnMyLocation != null) {
                                    mBtnMyLocation.getViewTreeObserver().addOnGlobalLayoutListener(new BoundsLayoutListener(this, googleMap));
                                }
                            }
                        }
                    }
                }
            });
        } else {
            try {
                firstFix = false;
                googleMap.b(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            } catch (IllegalStateException ignore) {
                // The map view is not laid out yet; move the camera after the next layout pass.
                if (searchView != null) {
                    searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (searchView != null) {
                                searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                googleMap.b(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // After inflating the menu, the search view is wired up; the available-stores toggle is
        // handled in b.
        menuInflater.inflate(R.menu.map_frg, menu);
        setupSearchMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The map_frg layout is added inside the root view from the base class, so the map
        // container stays the root that is returned.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        View content = inflater.inflate(R.layout.map_frg, rootView,
                true);

        unbinder = ButterKnife.bind(this, content);
        mSearching.setLoadingText(R.string.map_frg_searching_label);

        int id = R.id.btn_checkin;
        // The check-in button is looked up in the container's whole view tree, not in this
        // fragment's layout.
        View view = container.getRootView().findViewById(id);
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mBtnMyLocation != null) {
                        // The listener removes itself only once the button is bound, then lifts
                        // the button by the check-in view's height plus the standard margin.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        mBtnMyLocation.setTranslationY(-(view.getHeight() + T0().getDimensionPixelOffset(R.dimen.default_standard_margin)));
                        mBtnMyLocation.e();
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onMapClicked(LatLng latLng) {
        super.onMapClicked(latLng);
    }

    @Override
    public boolean b(MenuItem item) {
        // Toggling the available filter flips the check state, maps checked to AVAILABLE and
        // unchecked to ALL, and reruns the viewport search so markers follow the filter. Every
        // item is passed on to super.b.
        switch (item.getItemId()) {
            case R.id.action_show_available: {
                item.setChecked(!item.isChecked());
                RPrefsModule.StoreFilter totaCamount = item.isChecked()
                        ? RPrefsModule.StoreFilter.AVAILABLE : RPrefsModule.StoreFilter.ALL;
                getPresenter().setStoreFilter(totaCamount);
                getMapAsync(cameraIdleListener);
            }
            break;

            case R.id.menu_search:
                trackSearchTap();
                break;
        }
        return super.b(item);
    }

    @Override
    public void onMapInitialized() {
        // Runs the first viewport search as soon as the base map is ready, then clears firstFix so
        // later fixes move the camera only when animateTo is set.
        getMapAsync(cameraIdleListener);
        if (firstFix) {
            firstFix = false;
        }
    }

    @Override
    public void showStoreListDialog(Collection<StoreItem> items) {
        // The adapter is reset before the dialog opens; with no stores it shows the single loading
        // row until onClusterStoresLoaded or onClusterStoresError arrives.
        d.d.a.d.r.b dlg = new d.d.a.d.r.b(A0());

        if (adapter == null) {
            adapter = new StoreListAdapter(A0());
        } else {
            adapter.clear();
        }
        adapter.setErrorState(false);
        // Counts stores, not markers: a group adds its store count and a single store adds 1. For
        // example, groups of 4 and 3 plus one single store give 8 in the title.
        int totaCampoints = 0;
        for (StoreItem item : items) {
            totaCampoints += item.isGroup()
                    ? item.getGroup().getStoreCount() : 1;
        }
        dlg.b(getString(R.string.map_frg_cluster_label, totaCampoints))
                .c(R.string.generic_dlg_btn_close, null)
                .a(adapter, -1,
                        (dialog1, index) -> {
                            // A tap on the loading or error row finds isEmpty true, so it only
                            // dismisses the dialog without opening a store.
                            if (!adapter.isEmpty()) {
                                MapStore item = adapter.getItem(index);
                                if (item != null) {
                                    openStoreDetail(item);
                                }
                            }
                            dialog1.dismiss();
                        });
        dlg.a().show();
    }

    @Override
    public void onSearchResults(List<Address> results) {
        mSearching.setVisibility(View.GONE);
        // Null or empty results show a toast; otherwise only the first address is used, at zoom
        // 13.
        if (results == null || results.isEmpty()) {
            Toast.makeText(A0(), R.string
                    .map_frg_search_no_results, Toast.LENGTH_SHORT).show();
        } else {
            Address address = results.get(0);
            getMapAsync(googleMap -> {
                moveCamera(googleMap, address.getLatitude(), address.getLongitude(), 13);
            });
        }
    }

    @Override
    public void showSearchProgress(String query) {
        mSearching.setVisibility(View.VISIBLE);
    }

    @Override
    protected final MapPresenter.Parameters parseParameters(Bundle bundle) {
        if (bundle != null) {
            return MapUtils.readParameters(bundle, MapPresenter.Parameters.class);
        }
        return null;
    }

    private void moveCameraToLocation(GoogleMap googleMap, Location location) {
        // Fixes from onLocationChanged and the presenter are shown at zoom 15, the same level as a
        // target location.
        moveCamera(googleMap, location.getLatitude(), location.getLongitude(), 15);
    }

    @Override
    public void showError(int resId) {
    }

    @Override
    public void showLoading() {
    }

    private void openStoreDetail(MapStore item) {
        // The tap is logged with the store id before the presenter builds the open event, which
        // then comes back through onOpenStore.
        analytics.trackEvent(getScreen(), EventCategory.UI, EventAction.TAP, "Store",
                item.getId(), false);
        getPresenter().openStore(new MapPresenter.OpenStoreEvent(item, analytics));
    }

    private void moveCameraTo(GoogleMap googleMap, LatLng location) {
        moveCamera(googleMap, location.e, location.f, 15);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean a(d.d.c.a.h.a<StoreItem> cluster) {
        // A cluster tap loads all its items into the list dialog; returning true marks the click
        // as consumed.
        showStores(cluster.a());
        return true;
    }

    @Override
    public boolean a(StoreItem marker) {
        // A group marker is shown as a one-item list, which still counts all its stores in the
        // title; a single-store marker opens that store directly.
        if (marker.isGroup()) {
            showStores(Collections.singletonList(marker));
        } else {
            openStoreDetail(marker.getStore());
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected members are set before the base class
        // attach logic runs.
        MapInjector.inject(context, this);
        super.onAttach(context);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Parameters are read after the super call; onLocationChanged later uses them to choose
        // between the target and the fix.
        parameters = getParameters();

        // With a target location, the show event carries the target's formatted coordinates;
        // otherwise a one-shot fix is requested and logged, or only the screen is logged if no fix
        // comes back.
        if (parameters != null && parameters.getTargetLocation() != null) {
            analytics.trackEvent(getScreen(), EventCategory.UI, EventAction.SHOW, "",
                    MapUtils.formatLatLng(parameters.getTargetLocation()), false);
        } else {
            locationModule.requestLocation(location -> {
                if (location != null) {
                    analytics.trackEvent(getScreen(), EventCategory.UI, EventAction.SHOW, "",
                            MapUtils.formatLocation(location), false);
                } else {
                    analytics.trackScreen(getScreen(), EventCategory.UI, EventAction.SHOW);
                }
            });
        }
        m(true);
    }

    private void showStores(Collection<StoreItem> items) {
        // The presenter answers asynchronously through showStoreListDialog and then
        // onClusterStoresLoaded or onClusterStoresError.
        getPresenter().loadClusterStores(items);
    }

    public void trackSearchTap() {
        analytics.trackAction(getScreen(), EventCategory.UI, EventAction.TAP, "SearchPlace");
    }

    private void showNetworkErrorSnackbar() {
        // A snackbar needs the a1() view as its anchor, so nothing is shown without it.
        if (a1() == null) {
            return;
        }
        if (snackbar != null && snackbar.i()) {
            snackbar.b();
        }
        snackbar = Snackbar.make(a1(), R.string.network_error_title, Snackbar.LENGTH_INDEFINITE);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (j1()) {
                    if (mBtnMyLocation != null && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                        mBtnMyLocation.animate().translationY(0).setDuration(200).start();
                    }
                }
            }
        });
        snackbar.setAction(R.string.btn_retry,
                view -> {
                    // Clearing the field before the retry makes the dismiss callback treat this as
                    // the current snackbar and move the button back.
                    snackbar = null;
                    getMapAsync(cameraIdleListener);
                });
        // The snackbar's height is known only after layout, so the button is lifted by its
        // measured height in a one-time layout listener.
        snackbar.g().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (snackbar != null) {
                    snackbar.g().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (j1()) {
                        if (mBtnMyLocation != null) {
                            mBtnMyLocation.animate().translationY(-snackbar.g().getMeasuredHeight()).setDuration(200).start();
                        }
                    }
                }
            }
        });
        snackbar.l();
    }

    private void setupSearchMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        Context ctx = A0();
        // Without a context the search view is not set up, so searchView stays null and the
        // deferred bounds move in onMapReady is skipped.
        if (ctx == null) {
            return;
        }
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                SearchManager searchManager = (SearchManager) ctx.getSystemService(Context.SEARCH_SERVICE);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(A0().getComponentName()));
                searchView.setQueryHint(c(R.string.map_frg_ab_search_description));
                searchView.setIconifiedByDefault(false);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean b(String query) {
                        getPresenter().searchPlace(A0(), query);
                        return true;
                    }

                    @Override
                    public boolean a(String newText) {
                        return false;
                    }
                });
            }
        }

    }


    /**
     * Adapter for the store list dialog; shows a single loading or error row until the stores arrive.
     */
    static class StoreListAdapter extends ArrayAdapter<MapStore> {

        /**
         * The ordinal of each state is also used as its view type, so a recycled view always
         * belongs to the current state's layout.
         */
        enum ListState {
            LOADING,
            LIST,
            ERROR
        }

        /**
         * Holds the row's logo, name and label views in the view tag, so a recycled list row needs
         * no new lookups.
         */
        static class ViewHolder {
            public final ImageView logo;
            public final TextView name;
            public final TextView label;

            ViewHolder(View view) {
                this.logo = view.findViewById(R.id.store_logo);
                this.name = view.findViewById(R.id.store_name);
                this.label = view.findViewById(R.id.label);
            }
        }

        /**
         * Starts as LOADING, so a new adapter shows one placeholder row until stores or an error
         * arrive.
         */
        private ListState state = ListState.LOADING;

        StoreListAdapter(Context context) {
            super(context, 0, 0);
        }

        public void setErrorState(boolean error) {
            // Clearing the error goes to LOADING when nothing is held and to LIST otherwise; for
            // example, after clear() with zero items it shows the loading row.
            setState(error ? ListState.ERROR : (super.getCount() == 0 ? ListState.LOADING : ListState.LIST));
        }

        @Override
        public boolean areAllItemsEnabled() {
            return state == ListState.LIST;
        }

        @Override
        public int getCount() {
            // Loading and error each report one row so the dialog shows a placeholder; only LIST
            // exposes the stored items.
            switch (state) {
                case LOADING:
                case ERROR:
                    return 1;

                case LIST:
                    return super.getCount();
            }
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Placeholder rows get fixed ids -1 and -2, which cannot clash with each other; list
            // rows use the store id, which keeps ids stable.
            switch (state) {
                case LOADING:
                    return -1;

                case ERROR:
                    return -2;

                case LIST:
                    return getItem(position).getId();
            }
            return 0L;
        }

        @Override
        public int getItemViewType(int position) {
            return state.ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New views are inflated only when none is recycled; because the view type follows the
            // state, a recycled view already matches this layout.
            if (convertView == null) {
                switch (state) {
                    case LOADING:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_loading_layout, parent, false);
                        break;

                    case ERROR:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_error_layout, parent, false);
                        // The error row hides its retry button, since the dialog offers only
                        // close.
                        convertView.findViewById(R.id.btn_retry).
                                setVisibility(View.GONE);
                        break;

                    case LIST:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_store_list_item, parent, false);
                        convertView.setTag(new ViewHolder(convertView));
                        break;
                }
            }

            if (state == ListState.LIST) {
                // Only list rows are bound; loading and error views need no data.
                NearbyStore item = getItem(position);

                ViewHolder holder = (ViewHolder) convertView.getTag();

                // The logo path is turned into a URL by MapUtils.toImageUrl and loaded into the
                // row's logo view through u.
                u.a(getContext()).a(MapUtils.toImageUrl(item.getLogoPath())).a(holder.logo);
                holder.name.setText(item.getName());
                holder.label.setText(StoreItem.formatPointsLabel(getContext(), item, R.string.map_cluster_item_kind_points_label));
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return ListState.values().length;
        }

        @Override
        public boolean isEmpty() {
            // Reports empty for both placeholder states, which is how the dialog click handler
            // knows a tapped row is not a store.
            return state != ListState.LIST || super.isEmpty();
        }

        @Override
        public boolean isEnabled(int position) {
            // Placeholder rows are never enabled, so they are not selectable even though they
            // count as rows.
            return state == ListState.LIST && super.isEnabled(position);
        }

        public void setStores(Collection<MapStore> facilities) {
            // Items are added to any already held, so callers clear the adapter before a new
            // cluster; the switch to LIST then shows them.
            addAll(facilities);
            setState(ListState.LIST);
        }

        private void setState(ListState state) {
            this.state = state;
            // Each state change notifies observers, so the dialog's list redraws with the new row
            // count.
            notifyDataSetChanged();
        }
    }

}

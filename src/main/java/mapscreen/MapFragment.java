/*
 * Shows stores as clustered markers on a Google map and passes user actions to a MapPresenter,
 * which answers through the StoreMapView methods. Camera work starts in cameraCallback. It reads
 * the visible bounds and a ground span measured from two renderer points, then asks the presenter
 * to search. Results come back through showMapStores and updateClusters, and the marker work is
 * posted to mainHandler. firstFix, lastLocation and saved presenter bounds decide whether a
 * location fix, the start coordinates or default bounds set the camera. One snackbar field is
 * shared by the permission and network-error snackbars, and each hides or moves the location
 * button while it is shown.
 */
package mapscreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.valvilio.check.lib.module.impl.LocationModule;

import app.map.FeatureInjector;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;

import map.StoreClusterRenderer;
import map2.StoreMapView;

import nearby.store.NearbyStoreAdapter;

import host.ToolbarHost;

import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.Tracker;
import events.UserAction;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;

import app.deeplink.AppUtils;
import app.deeplink.DateLocationUtils;

import app.binding.MapFrgBinding;

import app.mvp.base.LocationFragment;

import app.util2.ThemeAttrs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends LocationFragment<MapPresenter, StoreMapView, MapPresenter.Parameters, StoreItem> implements StoreMapView {

    /**
     * Corner points of the default bounds that moveToLocationOrDefault and BoundsFitListener fit
     * when neither a recorded location nor a fresh fix exists.
     */
    private static final LatLng SOUTH_WEST_BOUNDS = new LatLng(26.71688113590943, 129.25661869347095);
    private static final LatLng NORTH_EAST_BOUNDS = new LatLng(45.34417879587547, 145.80997455865145);

    /**
     * Set in onCreateView and nulled in onDestroyView, so code that touches the binding must run
     * while the view exists.
     */
    private MapFrgBinding binding;

    /**
     * Package-private so MapFragmentBinder can assign it; it is used for event logging across the
     * fragment.
     */
    Loggable analytics;

    /**
     * Set in setupSearchView; onMapReady uses its next layout pass to retry a camera move that
     * failed before layout.
     */
    private SearchView searchView;

    /**
     * Holds whichever snackbar was shown last, permission or network error; the dismiss callbacks
     * compare against it to tell whether they are still current.
     */
    private Snackbar snackbar;

    Tracker tracker;

    /**
     * Runs only while resumed. Without a renderer, the span stays 0 and the in-range flag stays
     * true, and the search still goes out with the visible bounds.
     */
    private final OnMapReadyCallback cameraCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap map) {

            if(isResumed()) {
                // One-element array because Location.distanceBetween writes its result into the
                // array; index 0 receives the distance in meters.
                final float[] distances = new float[] {0.0f};
                final LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                boolean coherent = true;

                if (clusterRenderer != null) {
                    clusterRenderer.setBounds(bounds);
                    coherent = clusterRenderer.isWithinRange();

                    // The renderer returns two screen points. Each is converted to a LatLng, and
                    // the ground distance between them in meters becomes the span passed to the
                    // presenter.
                    final Point[] sideBoundaries = clusterRenderer.getMarkerSizes();

                    final Projection projection = map.getProjection();

                    final LatLng ptStart = projection.fromScreenLocation(sideBoundaries[0]);
                    final LatLng ptEnd = projection.fromScreenLocation(sideBoundaries[1]);

                    Location.distanceBetween(
                            ptStart.latitude, ptStart.longitude,
                            ptEnd.latitude, ptEnd.longitude, distances
                    );
                }

                getPresenter().searchStores(MapFragment.this, bounds, coherent,
                        distances[0], 1000);
            }
        }
    };

    /**
     * Bound to the looper of the thread that builds the fragment; the marker updates posted from
     * showMapStores and updateClusters run there.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Stays true until the first reloadVisibleStores or until saved bounds are restored. While it holds,
     * moveCamera moves the camera without force.
     */
    private boolean firstFix = true;

    /**
     * Written under locationLock by moveCamera; moveToLocationOrDefault only moves the camera
     * while it is still null, so a move made by moveCamera is not overridden by the default.
     */
    private Location lastLocation = null;

    /**
     * Guards lastLocation between moveCamera and the location callback in moveToLocationOrDefault.
     */
    private final Object locationLock = new Object();

    /**
     * Created on the first cluster dialog and reused afterwards; showNearbyStores and
     * onClusterStoresError do nothing until it exists.
     */
    private NearbyStoreAdapter clusterAdapter = null;

    /**
     * Null until createMarkerRenderer runs; until then cameraCallback skips the span measurement.
     */
    private StoreClusterRenderer clusterRenderer = null;

    /**
     * Cleared on dismiss and in onStop, so at most the latest cluster dialog is tracked.
     */
    private Dialog dialog = null;

    /**
     * Read from the arguments in onCreate and possibly null; every use checks it or its start
     * coordinates first.
     */
    private MapPresenter.Parameters parameters = null;

    public MapFragment() {
        super();
    }

    /**
     * Parameters go into the fragment arguments through attachParcelable, and the map options are
     * added under the "MapOptions" key only when present.
     */
    public static MapFragment newInstance(final MapPresenter.Parameters parameters) {
        final MapFragment fragment = new MapFragment();

        AppUtils.attachParcelable(fragment, parameters);

        if(parameters.getMapOptions() != null) {
            fragment.getArguments().putParcelable("MapOptions", parameters.getMapOptions());
        }

        return fragment;
    }

    @Override
    public void setZoom(final int zoom) {
        // No zoom control
    }

    @Override
    public void onMapLongClick(final LatLng position) {
        super.onMapLongClick(position);
    }

    @Override
    public void reloadVisibleStores() {
        // Reruns the store search for whatever area the camera shows now.
        getMapAsync(cameraCallback);

        // After the first reload, moveCamera only moves the camera when called with force.
        if(firstFix) {
            firstFix = false;
        }
    }

    @Override
    public void hideStoreList() {
        // No store list
    }

    @Override
    public void onClusterStoresError() {
        if(clusterAdapter != null) {
            clusterAdapter.setState(NearbyStoreAdapter.LoadState.ERROR);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    /**
     * Logs an OPEN event for this screen and records the flag under the
     * "triggerDelegator#retrigger" key; onStart always passes false.
     */
    @Override
    public void retrigger(final boolean dueToRetrigger) {

        final Bundle data = new Bundle();

        data.putBoolean("triggerDelegator#retrigger", dueToRetrigger);

        tracker.track(getScreen(), UserAction.OPEN,
                null,
                null,
                data);
    }

    /**
     * Null arguments give null parameters; onCreate handles that case.
     */
    @Override
    protected final MapPresenter.Parameters parseParams(final Bundle arguments) {

        if(arguments != null) {

            return AppUtils.getParcelableFromBundle(arguments, MapPresenter.Parameters.class);
        }

        return null;
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {

        super.onSaveInstanceState(state);

        // Saves the first-fix flag under the "mFirstFix" key.
        state.putBoolean("mFirstFix", firstFix);
    }

    /**
     * Tracking, presenter start and location updates begin here; onStop stops the presenter and
     * location updates again.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Tracking comes first, then presenter start, then location updates, then a location
        // request.
        retrigger(false);
        getPresenter().onStart();
        getPresenter().startLocationUpdates(this);
        requestLocation(true, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only a fragment that is being removed runs the cleanup path; every stop still hides any
        // shown snackbar.
        if(isRemoving()) {
            cleanupSnackbar();
        }

        hideSnackbar();

        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // Undoes the presenter start and location updates begun in onStart.
        getPresenter().onStop();
        getPresenter().stopLocationUpdates(this);
    }

    @Override
    public void showClusterDialog(final Collection<StoreItem> items) {

        // Counts stores rather than items: a cluster adds its size and a single store adds 1. For
        // example, one cluster of 4 plus two single stores gives 6 in the title.
        int count = 0;

        for (final StoreItem item : items) {

            count += item.isCluster() ? item.getCluster().getSize() : 1;
        }

        // Clearing the reused adapter makes each new dialog start with an empty list.
        if(clusterAdapter == null) {

            clusterAdapter = new NearbyStoreAdapter(true, getPresenter());
        }
        else {
            clusterAdapter.clearStores();
        }

        // Inflated without a parent because the dialog takes the list as its content view.
        @SuppressLint("InflateParams") final RecyclerView listView = (RecyclerView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.recyclerview, null);

        listView.setAdapter(clusterAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Remains LOADING until showNearbyStores fills the list or onClusterStoresError sets ERROR.
        clusterAdapter.setState(NearbyStoreAdapter.LoadState.LOADING);

        dialog = new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.map_frg_cluster_label, count))
            .setPositiveButton(R.string.generic_dlg_btn_close, null)
            .setView(listView).create();

        // Nulling the field on dismiss keeps onStop from dismissing a dialog that is already gone.
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
    }

    private void onDialogDismissed(final DialogInterface dialogInterface) {
        dialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every item still reaches super.onOptionsItemSelected, including the ones handled here.
        switch (item.getItemId()) {
            case R.id.menu_search:
                onSearchPlaceTapped();
                break;
            case R.id.action_show_available:
                // The checked state is flipped first, so checked selects AVAILABLE and unchecked
                // selects ALL.
                item.setChecked(!item.isChecked());

                final RPrefsModule.ShowFilter filter = item.isChecked() ? RPrefsModule.ShowFilter.AVAILABLE :
                        RPrefsModule.ShowFilter.ALL;

                final Map<String, Object> data = new HashMap<>();

                data.put("value", filter);

                tracker.track(Screen.SUB_NEARBY, UserAction.SET, "ShowFilter", data, null);

                getPresenter().setStoreFilter(filter);
                // Reruns the search on the current bounds so the new filter applies at once.
                getMapAsync(cameraCallback);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void drawRoute(final List<LatLng> points) {

        // Each call adds a new blue polyline 5 pixels wide; earlier routes are not removed here.
        final PolylineOptions polylineOptions = new PolylineOptions().width(5.0f).color(Color.BLUE);

        polylineOptions.addAll(points);

        getMapAsync(map -> addPolyline(polylineOptions, map));
    }

    @Override
    public void showMapStores(final Collection<StoreItem> items, final long maxRange) {
        final GoogleMap map = getLocationClient();

        // The minimum zoom is set only with a map, a max range above 1 and a ready location. It is
        // never above 7.8, whatever toZoomLevel returns.
        if(map != null && maxRange > 1 && LocationModule.isReady(getActivity())) {
            // The range is multiplied by 6 before conversion, so the limit follows six times the
            // largest range reported.
            map.setMinZoomPreference(Math.min(7.8f, DateLocationUtils.toZoomLevel(maxRange * 6.0)));
        }

        // Marker changes are posted to mainHandler so they run on that handler's looper and not on
        // the caller's thread.
        mainHandler.post(() -> updateMarkers(items));
    }

    @Override
    public void updateClusters(final Collection<StoreItem> items) {
        // The items are not used; the posted refreshStores only clears markers.
        mainHandler.post(this::refreshStores);
    }

    @Override
    public void showNearbyStores(final Collection<NearbyStore> stores) {

        if(clusterAdapter != null) {
            // Copies the stores into a new list for the adapter; the stores are dropped when no
            // cluster dialog has been opened.
            clusterAdapter.setStores(new ArrayList<>(stores));
        }
    }

    @Override
    public void showMyLocation() {
        // Does nothing without a map. Otherwise it turns on the my-location layer and animates to
        // a freshly requested location at zoom 15; a null location leaves the camera in place.
        final GoogleMap map = getLocationClient();

        if (map == null) {
            return;
        }

        if(!map.isMyLocationEnabled()) {
            map.setMyLocationEnabled(true);
        }

        locationModule.requestLocation(location -> moveToLocation(map, location));
    }

    @Override
    protected boolean onLocationPermissionGranted() {
        // Also reached from onMyLocationTapped, so a tap on the location button runs the same
        // settings check as a granted permission.
        getPresenter().checkLocationSettings(getActivity());
        return true;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void onLocationRationale(final Context context, final GoogleMap map) {
        // Restarts location updates, turns on the my-location layer and, when the presenter has a
        // last location, moves there at zoom 15.
        getPresenter().startLocationUpdates(this);

        final Location location = getPresenter().getLastLocation();

        map.setMyLocationEnabled(true);

        if(location != null) {
            moveCameraToLocationZoom(map, location);
        }
    }

    @Override
    protected void onPermissionsDenied(final Context context, final List<String> denied) {
        // Only a coarse location denial is handled; other denied permissions are ignored here.
        if(denied.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // A false rationale answer right after a denial counts as permanent here.
            final boolean permanentlyDenied = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);

            // When permanently denied, the denial is logged as permanent and the snackbar is built
            // as not solvable, so its action opens app settings instead of asking again.
            analytics.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP,
                    permanentlyDenied ? Permissions.PERMANENTLY_DENIED : Permissions.DENIED, "fgloc", true);

            showLocationPermissionSnackbar(!permanentlyDenied);
        }
    }

    @Override
    public void moveCamera(final Location location, final boolean force) {
        // Acts only on the first fix or when forced, and only while the view exists. Either way it
        // records the location for moveToLocationOrDefault.
        if((firstFix || force) && getView() != null) {

            synchronized(locationLock) {
                lastLocation = location;
            }

            // Start coordinates win over the device location: the camera centers on them at zoom
            // 15, and with showRoute the presenter opens directions from the device location to
            // them.
            if(parameters != null && parameters.getInitCoords() != null) {

                if(parameters.getInitCoords() != null) {
                    getMapAsync(map -> moveToParameterCenter(map));

                    if(parameters.isShowRoute()) {
                        getPresenter().openDirections(getActivity(),
                                new LatLng(location.getLatitude(), location.getLongitude()),
                                parameters.getInitCoords());
                    }
                }
            }
            else {
                // Without start coordinates, the camera centers on the device location at zoom 15.
                getMapAsync(map -> moveCameraToLocation(location, map));
            }
        }
    }

    @Override
    public void showAddresses(final List<Address> addresses) {
        // The progress view is hidden whether or not anything was found.
        binding.searching.setVisibility(View.GONE);

        if(addresses != null && !addresses.isEmpty()) {
            // Only the first address is used, and the camera moves there at zoom 13; a null or
            // empty list shows a toast instead.
            final Address address = addresses.get(0);

            getMapAsync(map -> moveToAddress(address, map));
        }
        else {
            Toast.makeText(getActivity(), R.string.map_frg_search_no_results, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void selectStore(final NearbyStore store) {
        getPresenter().openStore(getActivity(), store, null);
    }

    @Override
    protected ClusterRenderer<StoreItem> createMarkerRenderer(
            final GoogleMap map,
            final ClusterManager<StoreItem> manager) {
        // Kept in clusterRenderer because cameraCallback and onMapReady use the same renderer.
        return clusterRenderer = getPresenter().createClusterRenderer(getActivity(), map, manager);
    }

    @Override
    protected void injectDependencies(final Context context) {
        FeatureInjector.injectFragment(context, this);
    }

    @Override
    public void onCreate(final Bundle state) {

        super.onCreate(state);

        // Later code reads this field, not getParams, so it is set before anything else in
        // onCreate.
        parameters = getParams();

        // With start coordinates, the logged event carries them. Otherwise a location is requested
        // and trackInitialLocation logs it when it arrives.
        if(parameters != null && parameters.getInitCoords() != null) {
            analytics.logEvent(getScreen(), EventCategory.UI, UserAction.SHOW, "",
                    AppUtils.formatLatLng(parameters.getInitCoords()),
                    false);
        }
        else {
            locationModule.requestLocation(this::trackInitialLocation);
        }

        // Needed for onCreateOptionsMenu to run and set up the search view.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(final Bundle state) {
        super.onActivityCreated(state);

        // Applies only when the host activity implements ToolbarHost.
        if(getActivity() instanceof ToolbarHost) {
            ((ToolbarHost)getActivity()).setToolbarShadowEnabled(false);
            ((ToolbarHost)getActivity()).setToolbarElevation(2.0f);
        }
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        super.onMapReady(map);

        // A null style, used outside night mode, leaves the default map style.
        final MapStyleOptions options = getResources().getBoolean(R.bool.is_night_mode) ?
                MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style_night) : null;

        final UiSettings uiSettings = map.getUiSettings();

        map.setMapStyle(options);
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(false);
        map.setTrafficEnabled(false);
        // The cluster renderer receives camera idle and move-start events.
        map.setOnCameraIdleListener(clusterRenderer);
        map.setOnCameraMoveStartedListener(clusterRenderer);

        // Pad the map by the action bar height
        map.setPadding(0, 0, 0, getActionBarHeight());

        uiSettings.setMyLocationButtonEnabled(false);

        // Saved bounds from the presenter take priority. Without them, the camera waits for a
        // location or the default bounds.
        final LatLngBounds bounds = getPresenter().getVisibleBounds();

        if(bounds == null) {
            locationModule.requestLocation(location ->
                    moveToLocationOrDefault(map, location));
        }
        else {
            // firstFix is cleared before the move so a later location fix does not move the camera
            // away from the restored bounds.
            try {
                firstFix = false;
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }
            catch (final IllegalStateException e) {
                if(searchView != null) {
                    searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(searchView != null) {
                                // The listener removes itself so the retry happens once.
                                searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                            }
                        }
                    });
                }
            }
        }
    }

    private void hideSnackbar() {
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Resolves the theme's action bar size attribute to a resource and returns it in pixels.
     */
    private int getActionBarHeight() {

        final int actionBarSizeAttr = ThemeAttrs.getResourceIdFromAttr(getActivity(), R.attr.actionBarSize);

        return getResources().getDimensionPixelOffset(actionBarSizeAttr);
    }

    /**
     * Logs the cluster being opened before the presenter receives its items.
     */
    private void showClusterStores(final Collection<StoreItem> items) {
        tracker.track(getScreen(), UserAction.OPEN,
                "Cluster",
                null,
                null);

        getPresenter().showStores(items);
    }

    /**
     * Logs the tapped store's id, then passes the store to the presenter.
     */
    private void onStoreTapped(final NearbyStore store) {
        analytics.logItemEvent(getScreen(), EventCategory.UI, UserAction.TAP, "Store",
                store.getId(),
                false);

        getPresenter().onStoreSelected(store);
    }

    @Override
    public void onLocationDisabled() {
        requestEnableLocation(requireActivity());
    }

    @Override
    public void onLocationPermissionRequired() {
        requestPermissions();
    }

    @Override
    public void refreshMap() {
        // Not needed
    }

    @Override
    public void showSearchProgress(final String query) {
        binding.searching.setVisibility(View.VISIBLE);
    }

    private void trackInitialLocation(final Location location) throws Exception {
        // Without a location, only the action is logged, with no coordinates.
        if(location != null) {
            analytics.logEvent(getScreen(), EventCategory.UI, UserAction.SHOW, "",
                    AppUtils.formatLocation(location),
                    false);
        }
        else {
            analytics.logActionEvent(getScreen(), EventCategory.UI, UserAction.SHOW);
        }
    }

    @Override
    public Screen getScreen() {
        return Screen.MAP;
    }

    /**
     * Logs the tap to both analytics and the tracker, then takes the same path as a granted
     * permission.
     */
    public void onMyLocationTapped() {
        analytics.logLabeledEvent(getScreen(), EventCategory.UI, UserAction.TAP, "MyLocation");
        tracker.track(getScreen(), UserAction.TAP, "MyLocation", null, null);

        onLocationPermissionGranted();
    }

    /**
     * Only logs the tap; searching itself runs through the search view's submit handler.
     */
    public void onSearchPlaceTapped() {
        analytics.logLabeledEvent(getScreen(), EventCategory.UI, UserAction.TAP, "SearchPlace");
    }

    /**
     * Returning true marks the click as handled, so the clustering library skips its default
     * handling.
     */
    @Override
    public boolean onClusterClick(final Cluster<StoreItem> cluster) {
        showClusterStores(cluster.getItems());
        return true;
    }

    @Override
    public boolean onClusterItemClick(final StoreItem item) {
        // An item that itself stands for a cluster is opened like a cluster with a one-element
        // list; a plain item opens its store.
        if(item.isCluster()) {
            showClusterStores(Collections.singletonList(item));
        }
        else {
            onStoreTapped(item.getStore());
        }

        return true;
    }

    private void moveToParameterCenter(final GoogleMap map) {
        moveCameraToLatLng(map, parameters.getInitCoords());
    }

    private void moveCameraToLatLng(final GoogleMap map, final LatLng position) {
        moveCamera(map, position.latitude, position.longitude, 15.0f);
    }

    private void moveToAddress(final Address address, final GoogleMap map) {
        moveCamera(map, address.getLatitude(),
                address.getLongitude(), 13.0f);
    }

    /**
     * New markers are added first and then refreshed.
     */
    private void updateMarkers(final Collection markerItems) {
        addMarkers(markerItems);
        refreshMarkers();
    }

    private void onMyLocationClick(final View view) {
        onMyLocationTapped();
    }

    /**
     * Animates to zoom 15 at the location; a null location leaves the camera as it is.
     */
    private static void moveToLocation(final GoogleMap gmap, final Location location)
            throws Exception {
        if(location != null) {
            final CameraPosition.Builder builder = new CameraPosition.Builder();

            builder.zoom(15.0f);
            builder.target(new LatLng(location.getLatitude(), location.getLongitude()));

            gmap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
    }

    private static void addPolyline(final PolylineOptions options, final GoogleMap map) {
        map.addPolyline(options);
    }

    /**
     * Runs only while no location has been recorded. A fix moves the camera there at once at zoom
     * 15, and no fix animates to the default bounds.
     */
    private void moveToLocationOrDefault(final GoogleMap map, final Location location) throws Exception {
        synchronized(locationLock) {
            if(lastLocation == null) {
                if (location != null) {
                    final CameraPosition.Builder builder = new CameraPosition.Builder();

                    builder.zoom(15.0f);
                    builder.target(new LatLng(
                            location.getLatitude(),
                            location.getLongitude()
                    ));

                    map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
                }
                else {
                    try {
                        final LatLngBounds targetBounds = LatLngBounds.builder()
                                .include(SOUTH_WEST_BOUNDS)
                                .include(NORTH_EAST_BOUNDS)
                                .build();

                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(targetBounds, 0));
                    }
                    catch (final IllegalStateException e) {
                        // When the map has no size yet, BoundsFitListener repeats the fit after
                        // the location button's next layout pass.
                        binding.locationButton.getViewTreeObserver().addOnGlobalLayoutListener(new BoundsFitListener(this, map));
                    }
                }
            }
        }
    }

    private void moveCameraToLocationZoom(final GoogleMap map, final Location location) {
        moveCamera(map, location.getLatitude(),
                location.getLongitude(), 15.0f);
    }

    private void moveCameraToLocation(final Location location, final GoogleMap map) {
        moveCameraToLocationZoom(map, location);
    }

    private void refreshStores() {
        // Clears the markers so they can be redrawn.
        clearMarkers2();
    }

    private void setupSearchView(final Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        final Context context = getActivity();

        // Needs an attached activity for search services and theme colors; without one, the search
        // view stays unset.
        if(context == null) {
            return;
        }

        if(searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setQueryHint(getString(R.string.map_frg_ab_search_description));
                searchView.setIconifiedByDefault(false);

                final ImageView magView = searchView.findViewById(R.id.search_mag_icon);
                // Tints the search icon with the action bar icon color.
                magView.setColorFilter(ContextCompat.getColor(context, R.color.actionbar_icon_color), PorterDuff.Mode.SRC_IN);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(final String newText) {
                        // Returning false leaves text changes to the SearchView's default
                        // handling.
                        return false;
                    }

                    // Returning true marks the query as handled, so the SearchView does not launch
                    // its own search intent.
                    @Override
                    public boolean onQueryTextSubmit(final String query) {
                        final Map<String, Object> data = new HashMap<>();

                        data.put("value", query);

                        tracker.track(getScreen(), UserAction.INPUT,
                                "Search",
                                data,
                                null);

                        getPresenter().searchPlace(
                                getActivity(),
                                query
                        );
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Shown only with a map and a non-null getView(). It turns off the my-location layer first.
     */
    private void showLocationPermissionSnackbar(final boolean solvable) {
        final GoogleMap map = getLocationClient();

        if((map != null) && (getView() != null)) {
            map.setMyLocationEnabled(false);

            // The snackbar is anchored above the check-in button found in the root view.
            final FloatingActionButton checkinButton = getView().getRootView().findViewById(R.id.btn_checkin);

            snackbar = Snackbar.make(getView().getRootView(), R.string.snackbar_no_location_permission_label,
                    Snackbar.LENGTH_INDEFINITE);

            snackbar.setAnchorView(checkinButton);

            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // A swipe rebuilds the snackbar at once, so it cannot be swiped away; other
                    // dismissals do not bring it back.
                    if(event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                        showLocationPermissionSnackbar(solvable);
                    }
                    // The parameter shadows the field. The button is restored only when this
                    // snackbar is still current or the field was cleared, so a newer snackbar
                    // keeps the button hidden.
                    if(!isRemoving() && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                        binding.locationButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    }
                }

                @Override
                public void onShown(final Snackbar snackbar) {
                    analytics.logEvent(getScreen(), EventCategory.UI, UserAction.SHOW, "Permission", "Location", true);
                }
            });

            // Clears the action button's background.
            final Button actionButton = snackbar.getView().findViewById(R.id.snackbar_action);
            if(actionButton != null) {
                actionButton.setBackground(null);
            }
            snackbar.setAction(R.string.snackbar_no_location_permission_action, view -> onPermissionAction(solvable, view))
                    .show()
            ;

            if(!isRemoving()) {
                // Hide the location button while the snackbar is shown
                binding.locationButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).start();
            }
        }
    }

    private void onPermissionAction(final boolean solvable, final View view) {
        // A solvable denial asks for the permission again; otherwise the tap is logged and app
        // settings open.
        if(solvable) {
            requestPermissions();
        }
        else {
            analytics.logEvent(getScreen(), EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings","Location", true);
            Permissions.openAppSettings(requireActivity());
        }
    }

    private void showNetworkErrorSnackbar() {
        if(getView() == null) {
            return;
        }

        // A snackbar still showing is dismissed before the network error replaces it.
        if(snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }

        snackbar = Snackbar.make(getView(), R.string.network_error_title, Snackbar.LENGTH_INDEFINITE);

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Lowers the location button again only if this snackbar is still current or the
                // field was cleared, and only while resumed.
                if(isResumed() && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                    binding.locationButton.animate().translationY(0).setDuration(200).start();
                }
            }
        });

        snackbar.setAction(R.string.btn_retry, this::onRetryClicked);
        final View snackbarView = snackbar.getView();
        // Once the snackbar has been measured, the location button moves up by its height; the
        // listener removes itself so this happens once.
        snackbarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                snackbarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if(isResumed()) {
                    binding.locationButton.animate().translationY(-snackbarView.getMeasuredHeight()).setDuration(200).start();
                }
            }
        });
        snackbar.show();
    }

    private void onRetryClicked(final View view) {
        // Clearing the field first lets the dismiss callback treat this snackbar as current and
        // lower the location button. The search then reruns on the current bounds.
        snackbar = null;
        getMapAsync(cameraCallback);
    }

    @Override
    public void hideSearchProgress() {
        binding.searching.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError() {
        showNetworkErrorSnackbar();
    }

    private void cleanupSnackbar() {
        hideSnackbar();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is inflated before the search view inside it is set up.
        inflater.inflate(R.menu.map_frg, menu);
        setupSearchView(menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                   final Bundle savedInstanceState) {


        final ViewGroup root = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);

        // The binding's views are inflated into the root view built by the superclass.
        binding = MapFrgBinding.inflate(inflater, root);

        binding.searching.setLoadingText(R.string.map_frg_searching_label);
        binding.locationButton.setOnClickListener(this::onMyLocationClick);

        // Once the check-in button has been laid out, the location button moves above it by the
        // button's height plus the standard margin and is then shown.
        final View checkinButton = container.getRootView().findViewById(R.id.btn_checkin);

        if(checkinButton != null) {
            checkinButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first pass so the offset is applied once.
                    checkinButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final int checkinHeight = checkinButton.getHeight();
                    final int margin = MapFragment.this.getResources()
                            .getDimensionPixelOffset(R.dimen.default_standard_margin);

                    binding.locationButton.setTranslationY(-(checkinHeight + margin));
                    binding.locationButton.show();
                }
            });
        }

        return root;
    }

    // Retries fitting the default bounds once the location button has been laid out
    private static final class BoundsFitListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The fragment is kept to reach its binding when the listener runs.
         */
        final MapFragment fragment;

        final GoogleMap map;

        BoundsFitListener(final MapFragment fragment, final GoogleMap map) {
            this.fragment = fragment;
            this.map = map;
        }

        @Override
        public void onGlobalLayout() {
            // Removes itself first so the default bounds are fitted once, then animates to them.
            fragment.binding.locationButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            final LatLngBounds targetBounds = LatLngBounds.builder()
                    .include(SOUTH_WEST_BOUNDS)
                    .include(NORTH_EAST_BOUNDS)
                    .build();

            map.animateCamera(CameraUpdateFactory.newLatLngBounds(targetBounds, 0));
        }
    }
}

/*
 * Shows stores on a clustered map, places the camera and handles place search, location permission
 * and a store-list dialog for tapped clusters. The fragment forwards user actions to a
 * MapPresenter, and the presenter calls back through the MapView2 methods (showStores,
 * showClusterDialog, showStoreList, showStore, drawRoute, showSearchResults and others) to update
 * the map and dialogs. State is shared across callbacks: parameters set by initPresenter,
 * firstFix, the single current snackbar, a lazily built StoreAdapter and the cluster renderer
 * returned from createClusterRenderer. onCreate and onCreateView read parameters, which stays null
 * until initPresenter has run.
 */
package ht.spotlig.rcheck.map;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.Optional;
import butterknife.Unbinder;

import com.g.c.u;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.lib.event.EventBus;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.MapStore;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.mvp.contract.MapView2;
import ht.spotlig.rcheck.internal.mvp.presenter.MapPresenter;
import ht.spotlig.rcheck.modules.LocationHelper;
import ht.spotlig.rcheck.modules.ScreenNameResolver;
import ht.spotlig.rcheck.monitoring.Analytics;
import ht.spotlig.rcheck.monitoring.Analytics.Action2;
import ht.spotlig.rcheck.monitoring.Analytics.EventCategory;
import ht.spotlig.rcheck.util.DateFormatter;
import ht.spotlig.rcheck.widget.OverlayLoadingView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MapFragment extends BaseMapFragment implements ComponentProvider, MapView2 {
    /**
     * Fixed corner coordinates for the default camera rectangle, used by onMapReady when there are
     * no saved bounds and no location is available.
     */
    private static final LatLng SOUTH_WEST_BOUNDS = new LatLng(26.71688113590943, 129.25661869347095);
    private static final LatLng NORTH_EAST_BOUNDS = new LatLng(45.34417879587547, 145.80997455865145);

    /**
     * Shared by loadMap and the network-error retry action. It reads the current visible bounds
     * and passes them to the presenter with a 200 value. When a renderer exists, it also asks the
     * renderer whether the bounds are within its limit, turns the renderer's first two screen
     * points into coordinates and measures the distance between them in meters. Without a
     * renderer, withinLimit stays true and the distance stays 0.
     */
    private final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // A callback that arrives while the fragment is not resumed is dropped, so no camera
            // animation is requested.
            if (isResumed()) {
                boolean withinLimit = true;
                float maxDistanceInMeters = 0f;
                final LatLngBounds bounds = googleMap.e().a().e;
                if (clusterRenderer != null) {
                    clusterRenderer.setBounds(bounds);
                    withinLimit = clusterRenderer.isWithinBounds();
                    // Only points[0] and points[1] are read, so getPoints must return at least two
                    // entries.
                    Point[] points = clusterRenderer.getPoints();
                    Projection projection = googleMap.e();
                    LatLng pos1 = projection.a(points[0]);
                    LatLng pos2 = projection.a(points[1]);
                    // Location.distanceBetween writes the distance into results[0]; this is the
                    // only slot read, so a one-element array is enough.
                    float[] results = new float[]{0f};
                    Location.distanceBetween(pos1.a, pos1.b, pos2.a, pos2.b, results);
                    maxDistanceInMeters = results[0];
                }
                ((MapPresenter) getPresenter()).animateCamera(MapFragment.this, bounds, withinLimit, maxDistanceInMeters, 200L);
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment. Both showStores overloads
     * post to it, so clears and adds run in the order they were called.
     */
    private final Handler handler = new Handler();
    Unbinder unbinder;
    /**
     * Stays true until loadMap runs or onMapReady restores saved bounds. While true,
     * onLocationUpdated moves the camera even for updates whose received flag is false.
     */
    private boolean firstFix = true;
    /**
     * Holds the most recently shown snackbar. Both snackbar builders assign it, and their dismiss
     * callbacks compare against it so that an older snackbar does not undo the button animation of
     * a newer one.
     */
    private Snackbar snackbar;
    @BindView
    FloatingActionButton mBtnMyLocation;
    @BindView
    OverlayLoadingView mSearching;
    @BindView
    EditText mEmbeddedSearchView;
    @BindView
    CardView mSearchCardView;
    private SearchView searchView;
    /**
     * Created by the first showClusterDialog and reused after that. showStoreList and
     * showStoreListError do nothing until it exists.
     */
    private StoreAdapter storeAdapter = null;
    /**
     * Assigned in createClusterRenderer. It is read by mapReadyCallback and registered as two map
     * listeners in onMapReady.
     */
    private StoreClusterRenderer clusterRenderer = null;
    /**
     * Assigned only in initPresenter, and may be null.
     */
    private MapPresenter.Parameters parameters = null;

    @Override
    protected Parcelable createPresenterParcelable(@Nullable Bundle savedInstanceState) {
        // Parameters come from the saved-state bundle, so creation without saved state yields null
        // here.
        return readParameters(savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter(Parcelable args) {
        // A null parcelable passes through the cast, and initPresenter then returns no presenter.
        return initPresenter((MapPresenter.Parameters) args);
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        return showStoreItem((StoreItem) item);
    }

    public static MapFragment newInstance(@Nullable final MapPresenter.Parameters args, @Nullable GoogleMapOptions options) {
        final MapFragment fragment = new MapFragment();
        // getArguments() is dereferenced directly below, so this relies on AppUtils.putArguments
        // leaving an arguments bundle on the fragment.
        AppUtils.putArguments(fragment, args);

        if (options != null) {
            fragment.getArguments().putParcelable("MapOptions", options);
        }

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // check if the parent component implements the ComponentProvider
        if (!(activity instanceof ComponentProvider)) {
            // getComponent casts the activity to ComponentProvider, so this check makes a wrong
            // host fail at attach time rather than at the first component lookup.
            throw new RuntimeException("Parent activity must implement InjectFactory");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final ViewGroup layout = (ViewGroup) super.onCreateView(inflater, parent, savedInstanceState);
        // Inflates map_frg into the container built by the base class and binds the annotated
        // views; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.a(this, inflater.inflate(R.layout.map_frg, layout, true));
        mSearching.setLoadingText(R.string.map_frg_searching_label);
        // The search card is visible only when parameters request embedded search. When the card
        // is hidden, the location button's bottom margin is set to default_standard_margin.
        mSearchCardView.setVisibility(parameters != null && parameters.isEmbeddedSearch() ? View.VISIBLE : View.GONE);
        if (parameters == null || !parameters.isEmbeddedSearch()) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBtnMyLocation.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.default_standard_margin);
            mBtnMyLocation.setLayoutParams(params);
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.a();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the screen-show event with the best coordinates available: the initial coordinates
        // from parameters first; otherwise the fallback chain of getLastKnownLocation, tried only
        // when permission is held; otherwise no coordinates at all.
        if (parameters != null && parameters.getInitCoords() != null) {
            Analytics.trackEvent(
                getTrackingScreen(),
                EventCategory.UI,
                Action2.SHOW,
                "",
                AppUtils.formatCoordinates(parameters.getInitCoords()),
                false
            );
        } else {
            final Location location = LocationHelper.hasLocationPermission(getActivity()) ? getLastKnownLocation() : null;

            if (location != null) {
                Analytics.trackEvent(
                    getTrackingScreen(),
                    EventCategory.UI,
                    Action2.SHOW,
                    "",
                    AppUtils.formatCoordinates(location),
                    false
                );
            } else {
                Analytics.trackEvent(
                    getTrackingScreen(),
                    EventCategory.UI,
                    Action2.SHOW
                );
            }
        }

        // The options menu, which holds the search action, is enabled only when parameters exist
        // and search is not embedded; null parameters mean no menu.
        setHasOptionsMenu(parameters != null && !parameters.isEmbeddedSearch());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("mFirstFix", firstFix);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_frg, menu);
        setupSearchMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // A tap on the search action only logs analytics. The item is still passed to super,
            // so it is not reported as consumed here.
            onSearchAreaClick();
        }
        return super.onOptionsItemSelected(item);
    }

    protected MapPresenter initPresenter(@Nullable final MapPresenter.Parameters args) {
        // parameters is recorded even when args is null, and in that case no presenter is created.
        parameters = args;

        if (args != null) {
            return getComponent().presenterFactory().createMapPresenter(args);
        }
        return null;
    }

    protected final MapPresenter.Parameters readParameters(@Nullable final Bundle savedInstanceState) {
        // Returns null without saved state, otherwise the Parameters stored in that bundle by
        // AppUtils.
        return savedInstanceState != null ? (MapPresenter.Parameters) AppUtils.readArguments(savedInstanceState, MapPresenter.Parameters.class) : null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration here is paired with unregistration in onStop, so events are received only
        // between start and stop.
        EventBus.register(this);

        ((MapPresenter) getPresenter()).enableMyLocation();
        ((MapPresenter) getPresenter()).handleBackPressed(this);
        // The permission check runs after the presenter has been asked to enable location.
        checkLocationPermission(true, false);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters first, so no bus events arrive while markers are cleared and the keyboard is
        // hidden.
        EventBus.unregister(this);

        if (isRemoving()) {
            onStopRemoving();
        }

        dismissSnackbar();
        ((MapPresenter) getPresenter()).clearMarkers();
        ((MapPresenter) getPresenter()).isLocationGranted(this);
        hideKeyboard();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);

        // Tapping the map removes focus and the soft keyboard from the embedded search field.
        hideKeyboard();
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        // Hands the items from cluster.b() to the presenter, which can answer through
        // showClusterDialog. Returning true marks the click as handled.
        showStoreItems(cluster.b());
        return true;
    }

    public boolean showStoreItem(StoreItem item) {
        // A group item is wrapped in a one-element list and handled like a cluster; a single store
        // goes to onStoreClicked. The method returns true in both cases.
        if (item.isGroup()) {
            showStoreItems(Collections.singletonList(item));
        } else {
            onStoreClicked(item.getStore());
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        final UiSettings settings = googleMap.d();
        googleMap.b(false);
        googleMap.c(false);
        googleMap.a(false);
        // The same renderer instance is registered as two listeners, so clusterRenderer must
        // already be set by createClusterRenderer.
        googleMap.a((GoogleMap.b_2) clusterRenderer);
        googleMap.a((GoogleMap.c_3) clusterRenderer);
        settings.b(false);

        // restore current view bounds
        final LatLngBounds bounds = ((MapPresenter) getPresenter()).getVisibleBounds();
        if (bounds == null) {
            final Location location = LocationHelper.hasLocationPermission(getActivity()) ? getLastKnownLocation() : null;
            if (location != null) {
                final CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.a(15.0F);
                builder.a(new LatLng(location.getLatitude(), location.getLongitude()));
                googleMap.a(CameraUpdateFactory.a(builder.a()));
            } else {
                try {
                    // If this update throws IllegalStateException, it is retried once on the next
                    // global layout of mBtnMyLocation.
                    googleMap.b(CameraUpdateFactory.a(
                        LatLngBounds.a()
                            .a(SOUTH_WEST_BOUNDS)
                            .a(NORTH_EAST_BOUNDS)
                            .a(),
                        0));
                } catch (final IllegalStateException e) {
                    if (mBtnMyLocation != null) {
                        mBtnMyLocation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Re-checked because the view may be unbound before the layout
                                // pass arrives. The listener removes itself so the move happens
                                // only once.
                                if (mBtnMyLocation != null) {
                                    mBtnMyLocation.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    googleMap.b(CameraUpdateFactory.a(
                                        LatLngBounds.a()
                                            .a(SOUTH_WEST_BOUNDS)
                                            .a(NORTH_EAST_BOUNDS)
                                            .a(),
                                        0));
                                }
                            }
                        });
                    }
                }
            }
        } else {
            try {
                // Cleared before moving so that later location updates with received false do not
                // override the restored bounds.
                firstFix = false;
                googleMap.a(CameraUpdateFactory.a(bounds, 0));
            } catch (final IllegalStateException e) {
                // The retry is keyed to searchView, which exists only after the options menu was
                // set up. With embedded search or no menu, no retry is scheduled.
                if (searchView != null) {
                    searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (searchView != null) {
                                searchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                googleMap.a(CameraUpdateFactory.a(bounds, 0));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onMapInitialized(Context context, @Nullable Bundle savedInstanceState, GoogleMap googleMap) {
        ((MapPresenter) getPresenter()).handleBackPressed(this);
        // The camera moves only if the presenter already has a location; a null location leaves
        // the camera unchanged.
        final Location location = ((MapPresenter) getPresenter()).getCurrentLocation();

        googleMap.d(true);
        if (location != null) {
            moveCameraTo(googleMap, location);
        }
    }

    @Override
    protected void onPermissionDenied(Context context, String permission, @Nullable Bundle savedInstanceState, boolean neverAskAgain) {
        // neverAskAgain picks the "PermanentlyDenied" or "Denied" label. The snackbar's repeat
        // flag is its inverse: if asking is still allowed, the action requests permission again;
        // otherwise it opens the app settings.
        Analytics.trackEvent(getTrackingScreen(), EventCategory.PERMISSION, Action2.TAP, neverAskAgain ? "PermanentlyDenied" : "Denied", "Location", true);
        showLocationPermissionSnackbar(!neverAskAgain);
    }

    @Override
    protected boolean enableMyLocation() {
        ((MapPresenter) getPresenter()).showMap(getActivity());
        return true;
    }

    @Override
    protected ClusterRenderer createClusterRenderer(GoogleMap googleMap, ClusterManager clusterManager) {
        // Keeps the presenter-built renderer so onMapReady and mapReadyCallback can use it.
        clusterRenderer = ((MapPresenter) getPresenter()).createClusterRenderer(getActivity(), googleMap, clusterManager);
        return clusterRenderer;
    }

    @Override
    public AppComponent getComponent() {
        // Relies on the ComponentProvider check in onAttach.
        return ((ComponentProvider) getActivity()).getComponent();
    }

    @Override
    public void showErrorMessage(int messageRes) {
    }

    @Override
    public void showProgress() {
        // ignore
    }

    @Override
    public void hideProgress() {
        // ignore
    }

    @Override
    public void showStores(Collection<StoreItem> items) {
        // The items argument is ignored; only the current cluster items are cleared, through the
        // handler queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearClusterItems();
            }
        });
    }

    @Override
    public void showStores(final Collection<StoreItem> items, long max) {
        final GoogleMap googleMap = getGoogleMap();

        // Changes the map only when more than one item is reported and location permission is
        // held. The value passed is min(7.8, DateFormatter.toZoomLevel(max * 6)); for example, max
        // = 3 gives toZoomLevel(18), capped at 7.8.
        if (googleMap != null && max > 1L && LocationHelper.hasLocationPermission(getActivity())) {
            googleMap.a(Math.min(7.8F, DateFormatter.toZoomLevel((double) (max * 6L))));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Items are added and then reclustered so the new items appear in the clusters.
                addClusterItems(items);
                reclusterItems();
            }
        });
    }

    @Override
    public void showClusterDialog(final Collection<StoreItem> items) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Rcheck_Dialog_MapStoreList);

        // The adapter is cleared and reused for each dialog. With no stores left, setError(false)
        // puts it in LOADING, so the dialog shows a loading row until showStoreList or
        // showStoreListError arrives.
        if (storeAdapter == null) {
            storeAdapter = new StoreAdapter(getActivity());
        } else {
            storeAdapter.clear();
        }
        storeAdapter.setError(false);

        int totalCount = 0;
        // The title count adds each group's size and 1 for each single store. For example, two
        // single stores and a group of 5 give 7.
        for (final StoreItem item : items) {
            totalCount += item.isGroup() ? item.getGroup().getSize() : 1;
        }
        builder.a(getString(R.string.map_frg_cluster_label, totalCount))
            .a(R.string.generic_dlg_btn_close, null)
            .a(storeAdapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // isEmpty is true while the loading or error row is shown, so tapping that row
                    // only dismisses the dialog.
                    if (!storeAdapter.isEmpty()) {
                        final MapStore item = storeAdapter.getItem(which);
                        if (item != null) {
                            onStoreClicked(item);
                        }
                    }

                    dialog.dismiss();
                }
            });

        builder.b().show();
    }

    @Override
    public void showStoreList(final Collection<MapStore> items) {
        if (storeAdapter != null) {
            // Appends the stores and switches the adapter to LIST. If no dialog has been opened
            // yet, the stores are dropped.
            storeAdapter.setStores(items);
        }

    }

    @Override
    public void showStoreListError() {
        if (storeAdapter != null) {
            storeAdapter.setError(true);
        }
    }

    @Override
    public void showStore(MapPresenter.MapStoreWithViews data) {
        // When the top toolbar is found and attached, it is added to the transition views, paired
        // with the value of android.support.e.b.a_2.n. A detached toolbar is logged as an
        // exception instead. The presenter then opens the store either way.
        final View localParent = getActivity().findViewById(R.id.top_toolbar);
        if (localParent != null) {
            if (localParent.getParent() == null) {
                Analytics.logException(new NullPointerException("ViewTreeObserver.dispatchOnPreDraw"));
            } else {
                data.transitionViews.add(Pair.a(localParent, android.support.e.b.a_2.n(localParent)));
            }
        }
        ((MapPresenter) getPresenter()).showStore(getActivity(), data.store, null);
    }

    @Override
    public void loadMap() {
        // The firstFix check is not needed for the result: after this call firstFix is false in
        // every case, so later unrequested location updates no longer move the camera.
        getMapAsync(mapReadyCallback);
        if (firstFix) {
            firstFix = false;
        }
    }

    @Override
    public void onLocationUpdated(final Location location, boolean received) {
        // Runs for the first fix or for explicitly received updates, and only while the view
        // exists. Without initial coordinates, it centers on the location. With them, it fits both
        // points on screen and, if requested, asks the presenter for a route from the location to
        // those coordinates.
        if ((firstFix || received) && getView() != null) {
            if (parameters == null || parameters.getInitCoords() == null) {
                getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        moveCameraTo(googleMap, location);
                    }
                });
            } else if (parameters.getInitCoords() != null) {
                getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        fitBounds(googleMap, parameters.getInitCoords(), location);
                    }
                });
                if (parameters.isShowRoute()) {
                    ((MapPresenter) getPresenter()).showRoute(getActivity(), new LatLng(location.getLatitude(), location.getLongitude()), parameters.getInitCoords());
                }
            }
        }
    }

    @Override
    public void showLoading(String message) {
        // The message is ignored; the overlay keeps the label set in onCreateView.
        mSearching.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mSearching.setVisibility(View.GONE);
        hideKeyboard();
    }

    @Override
    public void showSearchResults(List<Address> addresses) {
        mSearching.setVisibility(View.GONE);
        hideKeyboard();
        // Only the first address is used, and the camera moves there with a 13.0 value. A null or
        // empty list shows a no-results toast.
        if (addresses != null && !addresses.isEmpty()) {
            final Address address = addresses.get(0);
            getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    moveCamera(googleMap, address.getLatitude(), address.getLongitude(), 13.0F);
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.map_frg_search_no_results, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void drawRoute(List<LatLng> path) {
        // The polyline is built at once, but it is added only when the map is ready.
        final PolylineOptions polyline = new PolylineOptions().a(5.0F).a(Color.BLUE);
        polyline.a(path);

        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.a(polyline);
            }
        });

    }

    @Override
    public void showError() {
        showNetworkErrorSnackbar();
    }

    @Override
    public void moveToMyLocation() {
        final GoogleMap googleMap = getGoogleMap();
        // Returns silently while no map is available.
        if (googleMap == null) return;
        if (!googleMap.c()) {
            googleMap.d(true);
        }
        // getLastKnownLocation falls back to a default location, so the camera moves unless all
        // three sources are null.
        final Location location = getLastKnownLocation();
        if (location != null) {
            final CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.a(15.0F);
            builder.a(new LatLng(location.getLatitude(), location.getLongitude()));
            googleMap.b(CameraUpdateFactory.a(builder.a()));
        }
    }

    @Override
    public void onLocationRequested() {
        requestLocationPermission();
    }

    @Override
    public String getTrackingScreenName() {
        return ScreenNameResolver.getScreenName(this);
    }

    @OnClick
    public void onMyLocationButtonClicked() {
        // Logs the tap, then goes through enableMyLocation, which asks the presenter to show the
        // map.
        Analytics.trackEvent(getTrackingScreen(), EventCategory.UI, Action2.TAP, "MyLocation");

        enableMyLocation();
    }

    @OnClick
    public void onSearchAreaClick() {
        Analytics.trackEvent(getTrackingScreen(), EventCategory.UI, Action2.TAP, "SearchPlace");
    }

    @OnEditorAction
    @Optional
    public boolean onStartSearch(TextView view, int actionId, KeyEvent keyEvent) {
        final CharSequence query = view.getText();
        // A non-empty query clears focus, starts a search and consumes the action. An empty query
        // returns false, so the editor's default handling proceeds.
        if (!TextUtils.isEmpty(query)) {
            view.clearFocus();
            ((MapPresenter) getPresenter()).showSearch(getActivity(), query.toString());

            return true;
        }
        return false;
    }

    private void setupSearchMenu(final Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.menu_search);

        final Context context = getActivity();
        // Returns early when the fragment is detached, leaving searchView unset.
        if (context == null) return;

        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.a(searchItem);
            if (searchView != null) {
                final SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

                // Links the SearchView to the searchable configuration of the hosting activity.
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setQueryHint(getString(R.string.map_frg_ab_search_description));
                searchView.setIconifiedByDefault(true);
                // The listener's a callback forwards its text to the presenter's showSearch and
                // consumes the event; b returns false.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean a(String newText) {
                        ((MapPresenter) getPresenter()).showSearch(getActivity(), newText);
                        return true;
                    }

                    @Override
                    public boolean b(String query) {
                        return false;
                    }
                });
            }
        }
    }

    private void showStoreItems(Collection<StoreItem> items) {
        ((MapPresenter) getPresenter()).showStores(items);
    }

    private void onStoreClicked(final MapStore item) {
        // Logs the tap with the store id, then gives the presenter a MapStoreWithViews holding the
        // store. showStore is the view method that receives such a holder.
        Analytics.trackEvent(getTrackingScreen(), EventCategory.UI, Action2.TAP, "Store", item.getId(), false);

        ((MapPresenter) getPresenter()).setTransitionHolder(new MapPresenter.MapStoreWithViews(item));
    }

    private void moveCameraTo(GoogleMap googleMap, Location loc) {
        // Uses the same 15.0 value as the no-bounds branch of onMapReady.
        moveCamera(googleMap, loc.getLatitude(), loc.getLongitude(), 15.0F);
    }

    private void fitBounds(final GoogleMap googleMap, final LatLng targetCoords, @Nullable Location location) {
        final LatLng sourceCoords = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
        // The bounds always include the target, plus the current location if one is known. With
        // only the target, the bounds shrink to a single point.
        final LatLngBounds.Builder builder = LatLngBounds.a().a(targetCoords);
        if (sourceCoords != null) {
            builder.a(sourceCoords);
        }
        // The move waits for the next global layout of the fragment's view and uses a value of
        // 100. If there is no view, nothing happens.
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final View view = getView();
                    if (view != null) {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    moveCamera(googleMap, builder.a(), 100);
                }
            });
        }
    }

    private void showNetworkErrorSnackbar() {
        if (getView() == null) return;

        // A showing snackbar is dismissed first, so only one is on screen.
        if (snackbar != null && snackbar.e()) {
            snackbar.d();
        }
        snackbar = Snackbar.a(getView(), R.string.network_error_title, Snackbar.LENGTH_INDEFINITE);
        snackbar.a(new Snackbar.Callback() {
            @Override
            public void a(Snackbar snackbar, int event) {
                // The location button slides back only if the dismissed snackbar is still the
                // current one or the field was cleared. Otherwise a newer snackbar's offset would
                // be undone.
                if (isResumed() && mBtnMyLocation != null && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                    mBtnMyLocation.animate().translationY(0.0F).setDuration(200L).start();
                }
            }
        });
        snackbar.a(R.string.btn_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field before the retry lets the dismiss callback reset the button's
                // translation.
                snackbar = null;
                getMapAsync(mapReadyCallback);
            }
        });
        final View snackbarView = snackbar.b();
        snackbarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                snackbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isResumed() && mBtnMyLocation != null) {
                    // The button is lifted by the snackbar's measured height; for example, a
                    // height of 144 px gives a translationY of -144.
                    mBtnMyLocation.animate().translationY(-snackbarView.getMeasuredHeight()).setDuration(200L).start();
                }
            }
        });
        snackbar.c();
    }

    private void showLocationPermissionSnackbar(final boolean repeat) {
        final GoogleMap googleMap = getGoogleMap();
        if (googleMap == null || getView() == null) {
            return;
        }

        // Changes a map setting before the permission snackbar appears.
        googleMap.d(false);

        snackbar = Snackbar.a(getView(), R.string.snackbar_no_location_permission_label, Snackbar.LENGTH_INDEFINITE);
        snackbar.a(new Snackbar.Callback() {
            @Override
            public void a(Snackbar snackbar) {
                Analytics.trackEvent(getTrackingScreen(), EventCategory.UI, Action2.SHOW, "Permission", "Location", true);
            }

            @Override
            public void a(Snackbar snackbar, int event) {
                // A swiped-away snackbar is shown again right away, so this message cannot be
                // removed by swiping.
                if (event == DISMISS_EVENT_SWIPE) {
                    showLocationPermissionSnackbar(repeat);
                }
                if (!isRemoving() && mBtnMyLocation != null && (snackbar == MapFragment.this.snackbar || MapFragment.this.snackbar == null)) {
                    // Restores the button scale hidden below, under the same current-snackbar
                    // check used by the network-error snackbar.
                    mBtnMyLocation.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).start();
                }
            }
        });
        snackbar.a(R.string.snackbar_no_location_permission_action, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Re-requests permission while asking is still allowed. Otherwise it logs the tap
                // and opens this app's details page in system settings.
                if (repeat) {
                    requestLocationPermission();
                } else {
                    Analytics.trackEvent(getTrackingScreen(), EventCategory.PERMISSION, Action2.TAP, "PermissionSettings", "Location", true);

                    final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:ht.spotlig.rakutenchk"));
                    view.getContext().startActivity(intent);
                }
            }
        });
        snackbar.c();
        if (!isRemoving() && mBtnMyLocation != null) {
            // The location button is scaled to zero while the permission snackbar is shown.
            mBtnMyLocation.animate().scaleX(0.0F).scaleY(0.0F).setDuration(200L).start();
        }
    }

    private Location getLastKnownLocation() {
        // Fallback chain: latest update, then last known fix, then the helper's default location.
        // The result is null only if all three are null.
        Location l = LocationHelper.getInstance().getLatestLocation();

        if (l == null) {
            l = LocationHelper.getInstance().getLastKnownLocation();
        }
        if (l == null) {
            l = LocationHelper.getInstance().getDefaultLocation();
        }
        return l;
    }

    private void onStopRemoving() {
        dismissSnackbar();
    }

    private void dismissSnackbar() {
        // Dismisses only while snackbar.e() is true for the stored snackbar.
        if (snackbar != null && snackbar.e()) {
            snackbar.d();
        }
    }

    private Analytics.Screen getTrackingScreen() {
        return Analytics.Screen.MAP;
    }

    private void hideKeyboard() {
        // Clears focus and hides the soft keyboard using the embedded field's window token. Both
        // steps are skipped while that field is not bound.
        if (mEmbeddedSearchView != null) {
            mEmbeddedSearchView.clearFocus();
        }
        final Context context = getActivity();
        if (context != null && mEmbeddedSearchView != null) {
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEmbeddedSearchView.getWindowToken(), 0);
        }
    }

    /**
     * Backs the cluster dialog list and has three states. LOADING and ERROR show a single
     * placeholder row, and LIST shows one row for each store. Every state change notifies the list
     * so that counts, ids and view types are read again.
     */
    static class StoreAdapter extends ArrayAdapter<MapStore> {
        private AdapterState state = AdapterState.LOADING;

        /**
         * Constructor
         *
         * @param context The current context.
         */
        StoreAdapter(Context context) {
            // The resource ids passed here are zero; getView picks and inflates each layout
            // itself.
            super(context, 0, 0);
        }

        /**
         * Item ids are stable.
         *
         * @return true always
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Are all items in this ListAdapter enabled?
         *
         * @return true if all items are enabled
         */
        @Override
        public boolean areAllItemsEnabled() {
            // Every row is enabled only in LIST; placeholder rows cannot be selected.
            return state == AdapterState.LIST;
        }

        /**
         * Returns true if the item at the given position is enabled.
         *
         * @param position ListView view position
         * @return true if the list is shown and the item is enabled
         */
        @Override
        public boolean isEnabled(int position) {
            return state == AdapterState.LIST && super.isEnabled(position);
        }

        /**
         * Uses the state of the adapter as the view type.
         *
         * @param position of the item
         * @return types returned from here are in range [0, getViewTypeCount() - 1]
         */
        @Override
        public int getItemViewType(int position) {
            // Using the state as the view type keeps a recycled placeholder view from reaching the
            // LIST branch. That branch casts the tag to StoreViewHolder, and views are inflated
            // only when convertView is null. With the enum order, LOADING = 0, LIST = 1 and ERROR
            // = 2.
            return state.ordinal();
        }

        @Override
        public int getViewTypeCount() {
            return AdapterState.values().length;
        }

        /**
         * @return true if adapter is empty, false otherwise
         */
        @Override
        public boolean isEmpty() {
            // Reports empty in LOADING and ERROR even though getCount returns 1 for the
            // placeholder row; the dialog click handler relies on this.
            return state != AdapterState.LIST || super.isEmpty();
        }

        @Override
        public int getCount() {
            switch (state) {
                case LOADING:
                case ERROR:
                    // A placeholder state always shows exactly one row.
                    return 1;
                case LIST:
                    return super.getCount();
                default:
                    return 0;
            }
        }

        /**
         * Get item identifier from adapter
         *
         * @param position retrieve identifier of object at this position
         * @return the identifier of the item
         */
        @Override
        public long getItemId(int position) {
            switch (state) {
                case LOADING:
                    // The two placeholder rows get fixed ids of -1 and -2; list rows use the store
                    // id.
                    return -1;
                case ERROR:
                    return -2;
                case LIST:
                    return getItem(position).getId();
                default:
                    return 0;
            }
        }

        /**
         * @param position    on the item
         * @param convertView view to reuse, or null
         * @param parent      parent the view is inflated for
         * @return the View containing the corresponding position to display
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                switch (state) {
                    case LOADING:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_loading_layout, parent, false);
                        break;
                    case ERROR:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.default_error_layout, parent, false);
                        // The error row is shown without its retry button.
                        ButterKnife.a(convertView, R.id.btn_retry).setVisibility(View.GONE);
                        break;
                    case LIST:
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.map_list_item, parent, false);
                        convertView.setTag(new StoreViewHolder(convertView));
                        break;
                }
            }

            // Only list rows are filled from store data; placeholder layouts are shown as
            // inflated.
            if (state == AdapterState.LIST) {
                final MapStore item = getItem(position);
                final StoreViewHolder holder = (StoreViewHolder) convertView.getTag();

                u.a(getContext()).a(AppUtils.toImageUrl(item.getLogo())).a(holder.logoView);
                holder.nameView.setText(item.getName());
                // The reward text comes from StoreItem.formatStoreInfo with the points label
                // resource.
                holder.rewardLabelView.setText(StoreItem.formatStoreInfo(getContext(), item, R.string.map_cluster_item_kind_points_label));
            }

            return convertView;
        }

        public void setError(boolean error) {
            // super.getCount gives the real number of stores, since this class's getCount returns
            // 1 for placeholders. false becomes LIST when stores exist and LOADING when there are
            // none.
            setState(error ? AdapterState.ERROR : super.getCount() == 0 ? AdapterState.LOADING : AdapterState.LIST);
        }

        public void setStores(Collection<MapStore> stores) {
            // Appends to any existing stores rather than replacing them; showClusterDialog clears
            // the adapter before each dialog.
            addAll(stores);
            setState(AdapterState.LIST);
        }

        private void setState(AdapterState state) {
            this.state = state;
            // Notifies the list so it reads the new count and view types.
            notifyDataSetChanged();
        }

        /**
         * The declaration order sets the ordinals used as view types, and values().length sets the
         * view type count.
         */
        enum AdapterState {
            LOADING,
            LIST,
            ERROR
        }

        /**
         * Caches a list row's three child views; it is stored as the row's tag in the LIST branch
         * of getView.
         */
        static class StoreViewHolder {
            public final ImageView logoView;
            public final TextView nameView;
            public final TextView rewardLabelView;

            StoreViewHolder(View view) {
                logoView = (ImageView) ButterKnife.a(view, R.id.store_logo);
                nameView = (TextView) ButterKnife.a(view, R.id.store_name);
                rewardLabelView = (TextView) ButterKnife.a(view, R.id.reward_label);
            }
        }
    }
}

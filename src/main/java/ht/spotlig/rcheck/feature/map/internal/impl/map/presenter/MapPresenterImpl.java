/*
 * Presents the store map, pushing every result to each attached StoreMapView through forEachView.
 * searchStores debounces requests on a Handler. The posted NearbyStoreSearchTask first shows the
 * stores StoreClusterManager already holds for the visible bounds, converted to StoreItem off the
 * main thread and delivered back on it, and then asks StoreClusterManager for nearby stores.
 * startLocationUpdates feeds lastLocation, which moves the camera and orders the list built in
 * showStores. onStart and onStop register and unregister this presenter with StoreClusterManager,
 * and onStop also ends location updates and drops the pending search.
 */
package ht.spotlig.rcheck.feature.map.internal.impl.map.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import api.DirectionsApi;
import api.StoresApi;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

import app.clusters.StoreClusterManager;
import app.deeplink.LocationSource;
import app.util.Encoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.valvilio.check.lib.module.impl.LocationModule;
import com.valvilio.check.lib.utils.LocationObservable;

import events.EventCategory;
import events.Loggable;
import events.UserAction;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

import map.StoreClusterRenderer;

import map2.StoreMapView;

import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.MapStores;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.location.gms.model.Directions;
import ht.spotlig.rcheck.location.gms.model.GeocoderResponse;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.Executor;

public class MapPresenterImpl extends MapPresenter implements StoreClusterManager.ClusterListener, StoreClusterRenderer.RendererListener {
    private final DirectionsApi mapsApi;
    private final StoresApi storeRepository;
    private final Loggable analytics;
    private final MyLocationModule locationModule;
    private final RPrefsModule prefsModule;
    /**
     * Scratch array for Location.distanceBetween, which puts the distance in metres at index 0 and
     * the initial bearing at index 1; getStoresInBounds and requestNearbyStores overwrite it
     * before each read.
     */
    private final float[] distanceBuffer = new float[2];
    /**
     * Created with the constructing thread's Looper, so the delayed tasks posted by searchStores
     * run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Executors backed by RxJava's shared single-thread scheduler, so cached-store emission and
     * StoreItem conversion each run one job at a time, in order.
     */
    private final Executor searchExecutor = command -> Schedulers.single().scheduleDirect(command);
    private final Executor clusterExecutor = command -> Schedulers.single().scheduleDirect(command);
    /**
     * Kept as one Consumer that every search task subscribes with; it hands the converted list to
     * onClusterReady.
     */
    private final Consumer<List<StoreItem>> clusterConsumer = this::onClusterReady;
    /**
     * The presenter's own arguments: consumeParcelable and onRestoreState copy into it through
     * prefsModule, setStoreFilter writes the filter through prefsModule, and onSaveState stores
     * it.
     */
    private final MapPresenter.Parameters parameters = MapPresenter.Parameters.create();
    /**
     * Null until searchStores or onRestoreState sets it; while it is null the search task shows no
     * cached stores and requests nothing, and startLocationUpdates may move the camera to the last
     * fix instead.
     */
    private LatLngBounds currentBounds;
    /**
     * Search runnable currently queued on the handler, or null. searchStores and onStop remove it,
     * and the task clears it after running.
     */
    private NearbyStoreSearchTask pendingRefresh = null;
    /**
     * Stays 0 until searchStores or onRestoreState sets it; it is read only when a search task
     * runs.
     */
    private float minClusterDistance;
    /**
     * Null until a fix is known; while it is null, showStores orders by id alone and
     * notifyLocationChanged passes true.
     */
    private Location lastLocation = null;
    /**
     * Set by the location consumer's onSubscribe and disposed and cleared in stopLocationUpdates.
     */
    private Disposable locationSubscription;
    private AsyncTask<String, Void, List<Address>> geocodingTask;

    public MapPresenterImpl(StoresApi storesApi, DirectionsApi directionsApi, Loggable analyticsService, MyLocationModule locationModule, RPrefsModule prefsModule) {
        this.minClusterDistance = 0.0F;
        this.storeRepository = storesApi;
        this.mapsApi = directionsApi;
        this.analytics = analyticsService;
        this.locationModule = locationModule;
        this.prefsModule = prefsModule;
    }

    private static void setZoom(int zoom, StoreMapView view) {
        view.setZoom(zoom);
    }

    private static void selectStore(NearbyStore store, StoreMapView view) {
        view.selectStore(store);
    }

    /**
     * The request id is not used; any reset makes the views reload the stores they show.
     */
    @Override
    public void onRendererZoomReset(int requestId) {
        this.forEachView(StoreMapView::reloadVisibleStores);
    }

    private static void showClusterDialog(Collection items, StoreMapView view) {
        view.showClusterDialog(items);
    }

    private static void showNearbyStores(SortedSet stores, StoreMapView view) {
        view.showNearbyStores(stores);
    }

    private static void showMapStores(List items, MapStores stores, StoreMapView view) {
        view.showMapStores(items, stores.getMaxRange());
    }

    private static void renderStores(List items, StoreMapView view) {
        view.updateClusters(items);
    }

    /**
     * Reached through clusterConsumer after mapToStoreItems has moved delivery to the main thread,
     * so the views are touched there.
     */
    private void onClusterReady(List items) throws Exception {
        this.forEachView(view -> MapPresenterImpl.renderStores(items, view));
    }

    private void showCurrentLocation(StoreMapView view) {
        view.moveCamera(lastLocation, true);
    }

    /**
     * The second argument is true only while no fix is known, because onLocationUpdate assigns
     * lastLocation after this runs.
     */
    private void notifyLocationChanged(Location location, StoreMapView view) {
        view.moveCamera(location, lastLocation == null);
    }

    private void onLocationUpdate(Location location) {
        this.forEachView(view -> this.notifyLocationChanged(location, view));
        // Must stay after the forEachView call; assigning first would make lastLocation non-null
        // on the first fix, and every camera move would then get false.
        this.lastLocation = location;
    }

    private static void showSearchQuery(String query, StoreMapView view) {
        view.showSearchProgress(query);
    }

    private static void showAddresses(List addresses, StoreMapView view) {
        view.showAddresses(addresses);
    }

    /**
     * The query is echoed to the views first. A missing key, failure, error body, unavailability
     * or validation error all hide the search progress. Success shows the addresses built from the
     * geocoder response.
     */
    private void geocodeAddress(Context context, String query) {
        this.forEachView(view -> showSearchQuery(query, view));
        String geocodingApiKey = this.getGeocodingApiKey(context);
        if (geocodingApiKey == null) {
            this.forEachView(StoreMapView::hideSearchProgress);
        } else {
            this.mapsApi.geocode(query, geocodingApiKey, new ResultDispatcher<GeocoderResponse, GeocoderResponse>() {
                @Override
                public void onFailure(long requestId, int code, Class<GeocoderResponse> type, String message, Throwable error) {
                    super.onFailure(requestId, code, type, message, error);
                    forEachView(StoreMapView::hideSearchProgress);
                }

                @Override
                public void onErrorBody(long requestId, int code, Class<GeocoderResponse> type, GeocoderResponse response) {
                    super.onErrorBody(requestId, code, type, response);
                    forEachView(StoreMapView::hideSearchProgress);
                }

                @Override
                public void onSuccess(long requestId, GeocoderResponse response) {
                    final List addresses = LocationSource.fromGeocoder(response);
                    forEachView(view -> showAddresses(addresses, view));
                }

                @Override
                public void onUnavailable(long requestId, Class<GeocoderResponse> type, UnavailableResult result) {
                    super.onUnavailable(requestId, type, result);
                    forEachView(StoreMapView::hideSearchProgress);
                }

                @Override
                public void onValidationError(long requestId, Class<GeocoderResponse> type, ValidationError error) {
                    super.onValidationError(requestId, type, error);
                    forEachView(StoreMapView::hideSearchProgress);
                }
            });
        }
    }

    private static void drawRoute(List route, StoreMapView view) {
        view.drawRoute(route);
    }

    /**
     * Without a key it hides the search progress, as geocodeAddress does. Only onSuccess is
     * overridden, so other outcomes go to ResultDispatcher's own methods and no route is drawn.
     */
    private void requestDirections(Context context, LatLng origin, LatLng destination) {
        String geocodingApiKey = this.getGeocodingApiKey(context);
        if (geocodingApiKey == null) {
            this.forEachView(StoreMapView::hideSearchProgress);
        } else {
            this.mapsApi.getDirections(origin, destination, geocodingApiKey, new ResultDispatcher<Directions, Directions>() {
                @Override
                public void onSuccess(long requestId, Directions directions) {
                    final List route = LocationSource.fromDirections(directions);
                    forEachView(view -> drawRoute(route, view));
                }
            });
        }
    }

    /**
     * Converts one parcelable to a StoreItem and wraps it, so that flatMap runs each conversion on
     * the executor chosen in mapToStoreItems.
     */
    private static Observable toStoreItemObservable(Parcelable item) throws Exception {
        return Observable.just(StoreItem.fromItem(item));
    }

    /**
     * Conversion runs on the scheduler built from clusterExecutor, which is RxJava's single
     * thread, and results are observed on the Android main thread so subscribers may update views.
     */
    private Observable<StoreItem> mapToStoreItems(Observable<? extends Parcelable> source) {
        return source.observeOn(Schedulers.from(this.clusterExecutor)).flatMap(parcelable -> MapPresenterImpl.toStoreItemObservable(parcelable)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Debounces searches: bounds and distance are stored at once, a still-queued task is removed,
     * and a new one is posted only while the fragment is resumed. Example: three calls 100 ms
     * apart with delay 500 leave one task, which runs 500 ms after the third call with the third
     * call's bounds. When the fragment is not resumed, the values are still kept but nothing is
     * queued.
     */
    @Override
    public void searchStores(Fragment fragment, LatLngBounds bounds, boolean fromCurrentLocation, float minDistance, long delay) {
        this.currentBounds = bounds;
        this.minClusterDistance = minDistance;
        if (this.pendingRefresh != null) {
            this.handler.removeCallbacks(this.pendingRefresh);
            this.pendingRefresh = null;
        }

        if (fragment.isResumed()) {
            this.pendingRefresh = new NearbyStoreSearchTask(fragment.getActivity(), fromCurrentLocation);
            this.handler.postDelayed(this.pendingRefresh, delay);
        }

    }

    @Override
    public void openDirections(Context context, LatLng origin, LatLng destination) {
        this.requestDirections(context, origin, destination);
    }

    /**
     * Always reports the parameters as consumed; the values are merged into this presenter's own
     * instance.
     */
    @Override
    public boolean consumeParcelable(MapPresenter.Parameters parameters) {
        this.parameters.copyFrom(this.prefsModule, parameters);
        return true;
    }

    @Override
    public void checkLocationSettings(Activity activity) {
        // Checks in order: a ready location shows the user's position; otherwise a missing
        // permission asks for it; otherwise permission exists but location is turned off.
        if (LocationModule.isReady(activity)) {
            this.forEachView(StoreMapView::showMyLocation);
        } else if (!LocationModule.hasAnyLocationPermission(activity)) {
            this.forEachView(StoreMapView::onLocationPermissionRequired);
        } else {
            this.forEachView(StoreMapView::onLocationDisabled);
        }

    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * The search radius is half the bounds' diagonal in metres, measured from the centre. Example:
     * a diagonal of 4000 m gives a 2000 m circle around the centre.
     */
    public MapStores getStoresInBounds(LatLngBounds bounds) {
        LatLng center = bounds.getCenter();
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        Location.distanceBetween(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude, this.distanceBuffer);
        return StoreClusterManager.getInstance().getMapStores(center.latitude, center.longitude, this.distanceBuffer[0] / 2.0F);
    }

    /**
     * The renderer gets the application context rather than the activity, and gets this presenter
     * as RendererListener, so zoom changes and resets come back to onRendererZoomChanged and
     * onRendererZoomReset.
     */
    @Override
    public StoreClusterRenderer createClusterRenderer(Activity activity, GoogleMap mapController, ClusterManager<StoreItem> clusterManager) {
        return new StoreClusterRenderer(activity.getApplicationContext(), this.analytics, mapController, clusterManager, this);
    }

    @Override
    public void searchPlace(Activity activity, String keyword) {
        // The keyword is logged before geocoding, so the log also records searches that later fail
        // or lack a key.
        this.analytics.log(EventCategory.UI, UserAction.SEARCH, "PlaceByKeyword", keyword, false);
        this.geocodeAddress(activity.getApplicationContext(), keyword);
    }

    /**
     * Splits the items into clusters and single stores. The cluster dialog is shown with all items
     * before the cluster contents load, and the stores loaded for the clusters join the same
     * sorted set before the views receive it.
     */
    @Override
    public void showStores(final Collection<StoreItem> items) {
        // Nearest to the last known location first; stores at the same distance are ordered by id
        final SortedSet nearbyStores = new TreeSet(new Comparator<NearbyStore>() {
            private final Location leftLocation = new Location("LeftLoc");
            private final Location rightLocation = new Location("RightLoc");

            public int compare(NearbyStore left, NearbyStore right) {
                int diff = (int) (left.getId() - right.getId());
                int result = diff;
                if (lastLocation != null) {
                    // The two Location objects are reused for every comparison; the lock keeps
                    // concurrent compares from mixing their coordinates.
                    synchronized(this) {
                        this.leftLocation.setLatitude(left.getLat());
                        this.leftLocation.setLongitude(left.getLon());
                        this.rightLocation.setLatitude(right.getLat());
                        this.rightLocation.setLongitude(right.getLon());
                        // Distances are truncated to whole metres, so only a gap of at least 1 m
                        // decides the order. Example: 120.7 m against 120.2 m gives (int)0.5 = 0,
                        // and the ids decide. A store whose id is already in the set compares as 0
                        // in both modes, so the TreeSet keeps it once, even when a cluster returns
                        // it again.
                        diff = (int)(lastLocation.distanceTo(this.leftLocation) - lastLocation.distanceTo(this.rightLocation));
                        if (diff != 0) {
                            result = diff;
                        }
                    }
                }

                return result;
            }
        });
        List clusters = new ArrayList();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            StoreItem item = (StoreItem) iterator.next();
            if (item.isCluster()) {
                clusters.add(item.getCluster());
            } else {
                nearbyStores.add(item.getStore());
            }
        }

        this.forEachView(view -> MapPresenterImpl.showClusterDialog(items, view));
        // Cluster contents are fetched through storeRepository. On success they join the set and
        // every view gets the whole sorted set; on error the views get onClusterStoresError and
        // the single stores are not shown as a list.
        StoreClusterManager.getInstance().loadClusters(this.storeRepository, clusters, new StoreClusterManager.ClusterCallback() {
            @Override
            public void onStores(Collection<NearbyStore> stores) {
                nearbyStores.addAll(stores);
                forEachView(view -> showNearbyStores(nearbyStores, view));
            }

            @Override
            public void onError() {
                MapPresenterImpl.this.forEachView(StoreMapView::onClusterStoresError);
            }
        });
    }

    /**
     * Returns true only when the network is available and location is ready (permission and
     * location turned on). Only then is a background location subscription opened.
     */
    @Override
    public boolean startLocationUpdates(Fragment fragment) {
        if (!Encoder.isNetworkAvailable(fragment.getActivity())) {
            this.forEachView(StoreMapView::onNetworkError);
        } else {
            if (LocationModule.isReady(fragment.getActivity())) {
                this.locationModule.subscribeLocationBackground(fragment.getActivity(), new LocationObservable.LocationConsumer() {
                    @Override
                    public void accept(Location location) {
                        onLocationUpdate(location);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so stopLocationUpdates can dispose it later.
                        locationSubscription = disposable;
                    }
                });
                // Seeds lastLocation from the module's last known fix right after subscribing.
                // With no bounds yet the camera goes to that fix; with bounds, the stores held for
                // them are shown again; with neither, nothing is shown.
                this.lastLocation = this.locationModule.getLastLocation();
                if (this.currentBounds == null && this.lastLocation != null) {
                    this.forEachView(this::showCurrentLocation);
                } else if (this.currentBounds != null) {
                    this.onStoresUpdated(this.getStoresInBounds(this.currentBounds), true);
                }

                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Disposing and clearing turns a second call into a no-op; it returns true whether or not a
     * subscription existed.
     */
    @Override
    public boolean stopLocationUpdates(Fragment fragment) {
        if (this.locationSubscription != null) {
            this.locationSubscription.dispose();
            this.locationSubscription = null;
        }

        return true;
    }

    @Override
    public void onSaveState(Bundle outState) {
        // These keys must match the ones onRestoreState reads.
        outState.putParcelable("currentBounds", this.currentBounds);
        outState.putFloat("minDistanceBwClusters", this.minClusterDistance);
        outState.putParcelable("parameters", this.parameters);
    }

    @Override
    public void onStoreSelected(NearbyStore store) {
        this.forEachView(view -> selectStore(store, view));
    }

    @Override
    public void setStoreFilter(RPrefsModule.ShowFilter filter) {
        this.parameters.setShowFilter(this.prefsModule, filter);
    }

    @Override
    public void openStore(Activity activity, NearbyStore store, Bundle options) {
        // Opens the store-detail screen for the store's id, passing options as the activity start
        // options.
        ContextCompat.startActivity(activity, StoreDetAct.Companion.createIntent(activity, store.getId()), options);
    }

    @Override
    public void onClusterError() {
        this.forEachView(StoreMapView::refreshMap);
    }

    @Override
    public void onStart() {
        // Paired with removeListener in onStop, so cluster callbacks reach this presenter only
        // between start and stop.
        StoreClusterManager.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        // Passing null works because stopLocationUpdates never reads its argument.
        this.stopLocationUpdates(null);
        StoreClusterManager.getInstance().removeListener(this);
        if (this.geocodingTask != null) {
            this.geocodingTask.cancel(true);
            this.geocodingTask = null;
        }

        // Removing the queued search stops it from running after stop; the next searchStores posts
        // a fresh one.
        if (this.pendingRefresh != null) {
            this.handler.removeCallbacks(this.pendingRefresh);
            this.pendingRefresh = null;
        }

    }

    /**
     * Null clusters become an empty source, but stores.getStores() must be non-null because
     * Observable.fromIterable rejects null. Clusters and stores are converted together into one
     * list. Success shows it with the range from getMaxRange and hides the store list; an error
     * only hides the store list.
     */
    @Override
    public void onStoresUpdated(final MapStores stores, boolean fromCurrentLocation) {
        List<Cluster> clusters = stores.getClusters();
        Observable clusterSource;
        if (clusters != null) {
            clusterSource = Observable.fromIterable(clusters);
        } else {
            clusterSource = Observable.empty();
        }

        this.mapToStoreItems(Observable.merge(clusterSource, Observable.fromIterable(stores.getStores()))).toList().subscribe(new SingleObserver<List<StoreItem>>() {
            @Override
            public void onError(Throwable error) {
                MapPresenterImpl.this.forEachView(StoreMapView::hideStoreList);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(final List<StoreItem> items) {
                MapPresenterImpl.this.forEachView(view -> MapPresenterImpl.showMapStores(items, stores, view));
                MapPresenterImpl.this.forEachView(StoreMapView::hideStoreList);
            }
        });
    }

    @Override
    public void onRendererZoomChanged(int zoom) {
        this.forEachView(view -> MapPresenterImpl.setZoom(zoom, view));
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // A bundle without these keys gives null bounds and a distance of 0, the same state as
        // before any search.
        this.currentBounds = savedState.getParcelable("currentBounds");
        this.minClusterDistance = savedState.getFloat("minDistanceBwClusters");
        this.parameters.copyFrom(this.prefsModule, savedState.getParcelable("parameters"));
    }

    /**
     * Uses the same half-diagonal radius as getStoresInBounds, and adds the minimum cluster
     * distance and the current show-filter value from prefsModule.
     */
    public void requestNearbyStores(LatLngBounds bounds, boolean fromCurrentLocation, float minDistance) {
        LatLng center = bounds.getCenter();
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        Location.distanceBetween(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude, this.distanceBuffer);
        StoreClusterManager.getInstance().requestNearby(this.storeRepository, fromCurrentLocation, center.latitude, center.longitude, this.distanceBuffer[0] / 2.0F, minDistance, this.prefsModule.getShowFilter().getValue());
    }

    /**
     * Reads the geocodingApiKey entry from the application's manifest meta-data. Returns null when
     * the package is not found or the entry is absent, and callers then hide the search progress.
     */
    public String getGeocodingApiKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("geocodingApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public LatLngBounds getVisibleBounds() {
        return this.currentBounds;
    }

    /**
     * Deferred search. Only fromCurrentLocation is captured at creation; bounds and cluster
     * distance are read when it runs, so they reflect the latest searchStores call.
     */
    private final class NearbyStoreSearchTask implements Runnable {
        private final Context context;
        private final boolean fromCurrentLocation;

        NearbyStoreSearchTask(Context context, boolean fromCurrentLocation) {
            this.context = context;
            this.fromCurrentLocation = fromCurrentLocation;
        }

        public void run() {
            // Without a network only the error is shown: no cached stores and no request.
            if (!Encoder.isNetworkAvailable(this.context)) {
                MapPresenterImpl.this.forEachView(StoreMapView::onNetworkError);
            } else {
                // Show the locally known stores right away, then ask for the area's stores
                Observable cachedStores;
                if (MapPresenterImpl.this.currentBounds != null) {
                    // The cached stores are first observed on searchExecutor and then converted on
                    // clusterExecutor; both run on RxJava's single scheduler.
                    cachedStores = Observable.fromIterable(MapPresenterImpl.this.getStoresInBounds(MapPresenterImpl.this.currentBounds).getStores()).observeOn(Schedulers.from(MapPresenterImpl.this.searchExecutor));
                } else {
                    cachedStores = Observable.empty();
                }

                // With null bounds the empty source still yields an empty list, so the views
                // receive updateClusters with no items.
                MapPresenterImpl.this.mapToStoreItems(cachedStores).toList().subscribe(MapPresenterImpl.this.clusterConsumer);
                if (MapPresenterImpl.this.currentBounds != null) {
                    MapPresenterImpl.this.requestNearbyStores(MapPresenterImpl.this.currentBounds, this.fromCurrentLocation, MapPresenterImpl.this.minClusterDistance);
                }
            }

            // Cleared on both paths, so a finished task is not left in pendingRefresh for
            // searchStores or onStop to remove.
            MapPresenterImpl.this.pendingRefresh = null;
        }
    }
}

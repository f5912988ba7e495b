package app.mvp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.valvilio.check.lib.module.impl.LocationModule;

import base.PresenterFragment;

import cluster.ClusterItem;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.lib.permission.Permission;
import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

import app.location2.LocationPermissionsKt;

import app.permission.PermissionCallback;

import mvp.MvpView;

import java.util.Collection;
import java.util.List;

/**
 * A base for fragments that have location required features.
 */
public abstract class LocationFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable, C extends ClusterItem>
        extends PresenterFragment<T, V, P> implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnInfoWindowCloseListener,
        GoogleMap.OnInfoWindowLongClickListener, GoogleMap.OnMyLocationButtonClickListener,
        ClusterManager.OnClusterClickListener<C>,
        ClusterManager.OnClusterInfoWindowClickListener<C>,
        ClusterManager.OnClusterItemClickListener<C>,
        ClusterManager.OnClusterItemInfoWindowClickListener<C> {

    /**
     * Must be set before requestPermissions runs.
     */
    protected MyLocationModule locationModule;

    /**
     * locationClient and markerManager both stay null until onMapReady, so the marker methods do nothing
     * before then.
     */
    private GoogleMap locationClient;
    private ClusterManager<C> markerManager = null;

    private void registerLocationListener() {
        getMapAsync(this);
    }

    /**
     * Parameter order is enabled, then permission. requestLocation passes its arguments in the
     * reverse order.
     */
    private void configureLocation(boolean enabled,
                                   boolean permissionProvided,
                                   GoogleMap client) {
        client.getUiSettings().setMyLocationButtonEnabled(enabled);
        // The same flag decides whether the my-location button listener receives this fragment or null.
        if (enabled) {
            client.setOnMyLocationButtonClickListener(this);
        } else {
            client.setOnMyLocationButtonClickListener(null);
        }

        // Passes true only when the caller reports permission and the check at call time also
        // finds it.
        client.setMyLocationEnabled(
                permissionProvided && LocationModule.hasAnyLocationPermission(requireActivity()));
    }

    /**
     * Undoes every listener that onMapReady registers, so anything added there must also be cleared here.
     * The fields are read into locals once for the null checks.
     */
    private void clearLocationCallbacks() {
        ClusterManager<C> manager = markerManager;
        if (manager != null) {
            manager.setOnClusterClickListener(null);
            manager.setOnClusterInfoWindowClickListener(null);
            manager.setOnClusterItemClickListener(null);
            manager.setOnClusterItemInfoWindowClickListener(null);
        }

        GoogleMap client = locationClient;
        if (client != null) {
            client.setOnCameraIdleListener(null);
            client.setOnMarkerClickListener(null);
            client.setOnInfoWindowClickListener(null);
            client.setOnMapClickListener(null);
            client.setOnMapLongClickListener(null);
            client.setOnInfoWindowCloseListener(null);
            client.setOnInfoWindowLongClickListener(null);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions.onFragmentPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerLocationListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Markers are cleared before the callbacks are detached.
        clearMarkers2();
        clearLocationCallbacks();
    }

    public final void addMarkers(Collection<C> items) {
        ClusterManager<C> manager = markerManager;
        if (manager != null) {
            manager.addItems(items);
        }
    }

    public final void clearMarkers2() {
        ClusterManager<C> manager = markerManager;
        if (manager != null) {
            manager.clearItems();
        }
    }

    public final void refreshMarkers() {
        ClusterManager<C> manager = markerManager;
        if (manager != null) {
            manager.cluster();
        }
    }

    /**
     * Override to change the renderer. onMapReady calls this after the manager's listeners are set and
     * before the client listeners are set.
     */
    protected ClusterRenderer<C> createMarkerRenderer(
            GoogleMap client, ClusterManager<C> clusterManager) {
        return (new DefaultClusterRenderer<>(
                requireActivity().getApplicationContext(), client, clusterManager));
    }

    /**
     * Empty default callbacks for subclasses to override.
     */
    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    /**
     * Returning false leaves the event unconsumed; onClusterItemClick does the same.
     */
    @Override
    public boolean onClusterClick(Cluster<C> cluster2) {
        return false;
    }

    @Override
    public void onInfoWindowClose(Marker marker) {
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<C> cluster) {
    }

    @Override
    public void onClusterItemInfoWindowClick(C c) {
    }

    @Override
    public boolean onClusterItemClick(C c) {
        return false;
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
    }

    protected GoogleMap getLocationClient() {
        return locationClient;
    }

    /**
     * Sets the map client used by this fragment and registers the marker and map listeners.
     *
     * @param client the map client
     */
    @Override
    public void onMapReady(GoogleMap client) {
        // The previous client is cleared before it is replaced. A fresh manager is then built each
        // time, and the old one is dropped.
        if (locationClient != null) {
            locationClient.clear();
        }
        locationClient = client;

        markerManager = new ClusterManager<>(requireActivity(), locationClient);
        markerManager.setOnClusterClickListener(this);
        markerManager.setOnClusterInfoWindowClickListener(this);
        markerManager.setOnClusterItemClickListener(this);
        markerManager.setOnClusterItemInfoWindowClickListener(this);

        markerManager.setRenderer(createMarkerRenderer(locationClient, markerManager));

        // These three client events go to the marker manager; the four below come to this
        // fragment.
        client.setOnCameraIdleListener(markerManager);
        client.setOnMarkerClickListener(markerManager);
        client.setOnInfoWindowClickListener(markerManager);

        client.setOnMapClickListener(this);
        client.setOnMapLongClickListener(this);
        client.setOnInfoWindowCloseListener(this);
        client.setOnInfoWindowLongClickListener(this);
    }

    /**
     * Requests the location permission when it is missing; otherwise delegates to
     * {@link #onLocationPermissionGranted()}.
     *
     * @return {@code false} if the permission is missing; otherwise the result of
     * {@link #onLocationPermissionGranted()}
     */
    @Override
    public final boolean onMyLocationButtonClick() {
        // When the permission is missing, this starts the request and returns false at once; the
        // outcome arrives later in the callback.
        if (!LocationModule.hasAnyLocationPermission(requireActivity())) {
            requestPermissions();
        } else {
            return onLocationPermissionGranted();
        }
        return false;
    }

    /**
     * Called by {@link #onMyLocationButtonClick()} when the app has the location permission.
     *
     * @return {@code true} if this consumed the event; {@code false} otherwise
     */
    protected boolean onLocationPermissionGranted() {
        return false;
    }

    public final void moveCamera(GoogleMap client, double lat, double longt, float v) {
        // lat and longt form the LatLng. v is the zoom level.
        client.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longt), v));
    }

    /**
     * Overrides default permission rationale handling.
     *
     * @param context  context when callback was called
     * @param list     list of permissions
     * @param bundle   bundle attached
     * @param runnable runnable that is run when this returns {@code false}
     * @return {@code true} if the rationale is handled here; {@code false} otherwise.
     */
    protected boolean onPermissionsRationale(
            Context context, List<Permission> list,
            Bundle bundle, Runnable runnable) {
        return false;
    }

    /**
     * Called when the permission is denied. Denied permissions will be passed in.
     *
     * @param context     context when callback was called
     * @param permissions permissions that are denied
     */
    protected void onPermissionsDenied(Context context, List<String> permissions) {
    }

    protected void onLocationRationale(Context context, GoogleMap client) {
    }

    protected final void requestPermissions() {
        locationModule.requestLocationPermissions(this, null, new PermissionCallback() {
            @Override
            public void onResult(final Context context,
                                 boolean accepted,
                                 List<String> permissionList,
                                 List<String> fullDeniedList) {
                // The accepted flag is not read. Coarse location in permissionList leads to the
                // rationale; otherwise fullDeniedList goes to onPermissionsDenied.
                if (LocationPermissionsKt.containsCoarseLocation(permissionList)) {
                    getMapAsync(map -> showLocationRationale(context, map));
                } else {
                    onPermissionsDenied(context, fullDeniedList);
                }
            }

            private void showLocationRationale(Context context,
                                               GoogleMap client) {
                onLocationRationale(context, client);
            }

            @Override
            public void onRationale(Context context, List<Permission> list,
                                    Bundle bundle, Runnable runnable) {
                // By default the runnable runs and the request continues. An override returning
                // true leaves the runnable to the override.
                if (!onPermissionsRationale(context, list, bundle, runnable)) {
                    runnable.run();
                }
            }
        });
    }

    protected final void requestEnableLocation(Activity activity) {
        LocationModule.requestLocationSettings(activity);
    }

    /**
     * setMyLocationEnabled only receives true after hasLocationPermission passes inside configureLocation.
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation(boolean permission, boolean location) {
        // location becomes the enabled flag and permission becomes the second argument.
        getMapAsync(map -> configureLocation(location, permission, map));
    }
}

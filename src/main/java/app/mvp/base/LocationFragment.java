package app.mvp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.valvilio.check.lib.module.impl.LocationModule;

import base.PresenterFragment;

import cluster.b_2;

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
public abstract class LocationFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable, C extends b_2>
        extends PresenterFragment<T, V, P> implements g5.e_2,
        g5.c_2.j_2, g5.c_2.g_2, g5.c_2.h_2, g5.c_2.e_2, g5.c_2.f_2,
        f9.c_2.c_3<C>,
        f9.c_2.d_2<C>,
        f9.c_2.e_2<C>,
        f9.c_2.f_2<C> {

    /**
     * Must be set before requestPermissions runs.
     */
    protected MyLocationModule locationModule;

    /**
     * locationClient and markerManager both stay null until j1, so the marker methods do nothing
     * before then.
     */
    private g5.c_2 locationClient;
    private f9.c_2<C> markerManager = null;

    private void registerLocationListener() {
        withMap(this);
    }

    /**
     * Parameter order is enabled, then permission. requestLocation passes its arguments in the
     * reverse order.
     */
    private void configureLocation(boolean enabled,
                                   boolean permissionProvided,
                                   g5.c_2 client) {
        client.g().d(enabled);
        // The same flag decides whether client.x receives this fragment or null.
        if (enabled) {
            client.x(this);
        } else {
            client.x(null);
        }

        // Passes true only when the caller reports permission and the check at call time also
        // finds it.
        client.n(
                permissionProvided && LocationModule.hasLocationPermission(m2()));
    }

    /**
     * Undoes every listener that j1 registers, so anything added there must also be cleared here.
     * The fields are read into locals once for the null checks.
     */
    private void clearLocationCallbacks() {
        f9.c_2<C> manager = markerManager;
        if (manager != null) {
            manager.l(null);
            manager.m(null);
            manager.n(null);
            manager.o(null);
        }

        g5.c_2 client = locationClient;
        if (client != null) {
            client.w(null);
            client.o(null);
            client.r(null);
            client.u(null);
            client.v(null);
            client.s(null);
            client.t(null);
        }
    }

    @Override
    public final void P3(int requestCode, String[] permissions, int[] grantResults) {
        Permissions.onFragmentPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void S3() {
        super.S3();
        registerLocationListener();
    }

    @Override
    public void T3() {
        super.T3();
        // Markers are cleared before the callbacks are detached.
        clearMarkers2();
        clearLocationCallbacks();
    }

    public final void addMarkers(Collection<C> items) {
        f9.c_2<C> manager = markerManager;
        if (manager != null) {
            manager.f(items);
        }
    }

    public final void clearMarkers2() {
        f9.c_2<C> manager = markerManager;
        if (manager != null) {
            manager.g();
        }
    }

    public final void refreshMarkers() {
        f9.c_2<C> manager = markerManager;
        if (manager != null) {
            manager.h();
        }
    }

    /**
     * Override to change the renderer. j1 calls this after the manager's listeners are set and
     * before the client listeners are set.
     */
    protected h9.a_2<C> createMarkerRenderer(
            g5.c_2 client, f9.c_2<C> clusterManager) {
        return (new h9.b_2<>(
                m2().getApplicationContext(), client, clusterManager));
    }

    /**
     * Empty default callbacks for subclasses to override.
     */
    @Override
    public void K0(LatLng latLng) {
    }

    @Override
    public void P0(LatLng latLng) {
    }

    /**
     * Returning false leaves the event unconsumed; V0 does the same.
     */
    @Override
    public boolean U1(f9.a_2<C> cluster2) {
        return false;
    }

    @Override
    public void Z1(i5.c_2 marker) {
    }

    @Override
    public void c0(f9.a_2<C> cluster) {
    }

    @Override
    public void c1(C c) {
    }

    @Override
    public boolean V0(C c) {
        return false;
    }

    @Override
    public void r0(i5.c_2 marker) {
    }

    protected g5.c_2 getLocationClient() {
        return locationClient;
    }

    /**
     * Sets the map client used by this fragment and registers the marker and map listeners.
     *
     * @param client the map client
     */
    @Override
    public void j1(g5.c_2 client) {
        // The previous client gets d() before it is replaced. A fresh manager is then built each
        // time, and the old one is dropped.
        if (locationClient != null) {
            locationClient.d();
        }
        locationClient = client;

        markerManager = new f9.c_2<>(m2(), locationClient);
        markerManager.l(this);
        markerManager.m(this);
        markerManager.n(this);
        markerManager.o(this);

        markerManager.p(createMarkerRenderer(locationClient, markerManager));

        // These three client events go to the marker manager; the four below come to this
        // fragment.
        client.w(markerManager);
        client.o(markerManager);
        client.r(markerManager);

        client.u(this);
        client.v(this);
        client.s(this);
        client.t(this);
    }

    /**
     * Requests the location permission when it is missing; otherwise delegates to
     * {@link #onLocationPermissionGranted()}.
     *
     * @return {@code false} if the permission is missing; otherwise the result of
     * {@link #onLocationPermissionGranted()}
     */
    @Override
    public final boolean o1() {
        // When the permission is missing, this starts the request and returns false at once; the
        // outcome arrives later in the callback.
        if (!LocationModule.hasLocationPermission(m2())) {
            requestPermissions();
        } else {
            return onLocationPermissionGranted();
        }
        return false;
    }

    /**
     * Called by {@link #o1()} when the app has the location permission.
     *
     * @return {@code true} if this consumed the event; {@code false} otherwise
     */
    protected boolean onLocationPermissionGranted() {
        return false;
    }

    public final void moveCamera(g5.c_2 client, double lat, double longt, float v) {
        // lat and longt form the LatLng. v is passed unchanged to g5.b_2.d.
        client.c(g5.b_2.d(new LatLng(lat, longt), v));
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

    protected void onLocationRationale(Context context, g5.c_2 client) {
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
                    withMap(map -> showLocationRationale(context, map));
                } else {
                    onPermissionsDenied(context, fullDeniedList);
                }
            }

            private void showLocationRationale(Context context,
                                               g5.c_2 client) {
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
        LocationModule.requestEnableLocation(activity);
    }

    /**
     * client.n only receives true after hasLocationPermission passes inside configureLocation.
     */
    @SuppressLint("MissingPermission")
    public final void requestLocation(boolean permission, boolean location) {
        // location becomes the enabled flag and permission becomes the second argument.
        withMap(map -> configureLocation(location, permission, map));
    }
}

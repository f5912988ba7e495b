package stubs.playservices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Play services' fused location provider (Play services is a host program, not on this
 * machine). This Robolectric shadow of LocationServices hands out a client that passes the requests
 * on to the platform's LocationManager (which the host feeds): the last known fix, and updates from
 * the GPS provider delivered to the callback as location results, a recent fix first. Its settings
 * client answers a location settings check as satisfied, with the platform's GPS and network
 * providers as the states (Play services' own resolution dialog is not there). Other members are not
 * served.
 */
@Implements(LocationServices.class)
public class FusedLocationStandIn {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Map<LocationCallback, LocationListener> listeners = new ConcurrentHashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(lastLocation(manager));
                        case "requestLocationUpdates":
                            if (args.length == 3 && args[1] instanceof LocationCallback) {
                                requestUpdates(manager, listeners, (LocationRequest) args[0],
                                        (LocationCallback) args[1], (Looper) args[2]);
                                return Tasks.forResult(null);
                            }
                            break;
                        case "removeLocationUpdates":
                            if (args[0] instanceof LocationCallback) {
                                LocationListener listener = listeners.remove(args[0]);
                                if (listener != null) {
                                    manager.removeUpdates(listener);
                                }
                                return Tasks.forResult(null);
                            }
                            break;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "FusedLocationStandIn";
                        default:
                            break;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return settingsClient(activity);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return settingsClient(context);
    }

    private static SettingsClient settingsClient(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        return (SettingsClient) Proxy.newProxyInstance(SettingsClient.class.getClassLoader(),
                new Class<?>[]{SettingsClient.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "checkLocationSettings":
                            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(
                                    Status.RESULT_SUCCESS,
                                    new LocationSettingsStates(gps, network, false, true, true, false))));
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "SettingsClientStandIn";
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
    }

    @SuppressLint("MissingPermission")
    private static Location lastLocation(LocationManager manager) {
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    private static void requestUpdates(LocationManager manager, Map<LocationCallback, LocationListener> listeners,
                                       LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        Looper target = looper != null ? looper : Looper.getMainLooper();
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getIntervalMillis(), 0f, listener, target);
        // The manager passes on only the fixes that come after the request; as the fused provider does, a
        // fix no older than the request's maximum update age is its first update.
        Location current = lastLocation(manager);
        if (current != null && SystemClock.elapsedRealtimeNanos() - current.getElapsedRealtimeNanos()
                <= request.getMaxUpdateAgeMillis() * 1_000_000L) {
            new Handler(target).post(() -> {
                if (listeners.get(callback) == listener) {
                    listener.onLocationChanged(current);
                }
            });
        }
    }
}

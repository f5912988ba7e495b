/*
 * Wraps the fused location provider in RxJava streams and callbacks. requestLocation gets its
 * result from requestLastKnown, which returns a cached fix younger than ten seconds or asks the
 * provider. requestSingleLocation passes that result to handleLocation: a fix up to a minute old
 * is delivered directly; otherwise the consumer joins a shared stream fed by one-shot updates,
 * which falls back to requestLastKnown after five seconds with no fix. subscribeContinuous feeds
 * high-accuracy updates into a shared stream over the same subject. The cached fix, the update
 * state and the current stream are shared by all these paths, and changes to the stream and state
 * happen while holding the lock on active.
 */
package com.valvilio.check.lib.utils;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.util2.Logger;

/**
 * Serves locations from a cached last fix, a one-shot provider query, or a shared stream of
 * updates. Only one shared stream is current at a time. When the current stream's last
 * subscriber disposes, completeUpdates stops the updates.
 */
public class LocationObservable {
    /**
     * This is the cache window used by requestLastKnown.
     */
    private static final long SECONDS_10_NANOS = 10000000000L;
    /**
     * This is the oldest fix handleLocation delivers without asking for fresh updates.
     */
    private static final long MINUTE_NANOS = 60000000000L;
    /**
     * If the one-shot stream emits nothing for this long, it switches to the last-known fallback.
     */
    private static final long LOCATION_TIMEOUT_MS = 5000L;

    private final FusedLocationProviderClient locationClient;
    private final LocationRequest singleUpdateRequest;
    private final LocationRequest continuousRequest;
    /**
     * Serves as the lock for stream and state changes; its value also gates new stream
     * subscriptions.
     */
    private final AtomicBoolean active = new AtomicBoolean(true);
    /**
     * Serialized so that onNext calls from several threads are passed downstream one at a time.
     */
    private final Subject<Location> locationSubject = PublishSubject.<Location>create().toSerialized();
    /**
     * Tracks consumer subscriptions so that completeUpdates can dispose all of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LocationCallback locationCallback;
    /**
     * RxJava subscribes this source with the waiting observer when the timeout fires.
     */
    private final ObservableSource<Location> timeoutSource;

    /**
     * This is null until the first stream request, and again after completeUpdates.
     */
    private Observable<Location> locationStream;
    private UpdateState state = UpdateState.STOPPED;
    private Location lastLocation;

    public LocationObservable(@NonNull Context context) {
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        // Asks for one update at once, with balanced power use.
        singleUpdateRequest = LocationRequest.create()
                .setFastestInterval(0L)
                .setInterval(0L)
                .setNumUpdates(1)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Asks for an update every 1000 ms, at most every 500 ms, with high accuracy.
        continuousRequest = LocationRequest.create()
                .setFastestInterval(500)
                .setInterval(1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                LocationObservable.this.onLocationResult(locationResult);
            }
        };
        timeoutSource = this::onLocationTimeout;
        Logger.debug("LocationModule", "initialized");
    }

    private void requestLastKnown(LocationSink deliver) {
        Logger.debug("LocationModule", "getLastKnownLocation: start");
        // For example, a cached fix 4 s old is served directly, while one 12 s old, or no cached
        // fix, leads to a provider query.
        if (lastLocation == null || nanosSince(lastLocation) >= SECONDS_10_NANOS) {
            Logger.debug("LocationModule", "update from provider");
            try {
                locationClient.getLastLocation()
                        .addOnSuccessListener(location -> onProviderLocation(deliver, location))
                        .addOnFailureListener(e -> onProviderFailure(deliver, e));
            } catch (SecurityException ex) {
                // Without location permission, the cached fix is delivered, which may be null.
                Logger.debug("LocationModule", "update from provider - no permission");
                deliver.deliver(lastLocation);
            }
        } else {
            Logger.debug("LocationModule", "update from cache");
            deliver.deliver(lastLocation);
        }
    }

    private long nanosSince(@NonNull Location location) {
        // Both readings use the elapsed-realtime clock since boot, so wall-clock changes do not
        // skew the age.
        final long resultNanos = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
        Logger.debug("LocationModule", "time delta: " + resultNanos);
        return resultNanos;
    }

    private void onProviderLocation(LocationSink deliver, Location location) {
        Logger.debug("LocationModule", "update from provider - success");
        // The cache is replaced only by a strictly newer provider fix; otherwise the cached fix,
        // possibly null, is delivered.
        if (location != null &&
                (lastLocation == null || lastLocation.getTime() < location.getTime())) {
            lastLocation = location;
        } else {
            location = lastLocation;
        }
        deliver.deliver(location);
    }

    private void onProviderFailure(LocationSink deliver, Exception e) {
        Logger.debug("LocationModule", "update from provider - failure");
        deliver.deliver(lastLocation);
    }

    private static void emitLocation(Observer<? super Location> observer, Location location) throws Exception {
        // The timeout fallback uses this, so a missing fix reaches the observer as a
        // NullPointerException error.
        if (location != null) {
            observer.onNext(location);
        } else {
            observer.onError(new NullPointerException());
        }
    }

    private void handleLocation(@NonNull LocationConsumer consumer, Location location) throws Exception {
        // For example, a fix 30 s old is delivered at once, while one 90 s old, or null, goes
        // through the update stream.
        if (location != null && nanosSince(location) <= MINUTE_NANOS) {
            // The empty disposable lets the consumer cancel in onSubscribe before delivery;
            // because delivery is synchronous, it is removed and disposed right afterwards.
            final Disposable currentSubscription = Disposables.empty();
            disposables.add(currentSubscription);
            consumer.onSubscribe(currentSubscription);
            if (!currentSubscription.isDisposed()) {
                consumer.deliver(location);
            }
            disposables.delete(currentSubscription);
            currentSubscription.dispose();
        } else {
            synchronized (active) {
                if (active.get()) {
                    Logger.debug("LocationModule", "update from provider");
                    // The stream is built lazily and reused while it is current; the timeout runs
                    // on the main thread.
                    if (locationStream == null) {
                        locationStream = shareLocation(
                                locationSubject.timeout(LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS,
                                        AndroidSchedulers.mainThread(), timeoutSource));
                    }
                    final Disposable currentSubscription =
                            locationStream.take(1).subscribe(consumer, consumer::onError);
                    disposables.add(currentSubscription);
                    consumer.onSubscribe(currentSubscription);
                    // Updates start only when none are running; if continuous updates are already
                    // running, they feed the subject.
                    if (state == UpdateState.STOPPED) {
                        state = UpdateState.CURRENT;
                        startUpdates(singleUpdateRequest);
                    }
                }
            }
        }
    }

    private void onLocationResult(LocationResult result) {
        Logger.debug("LocationModule",
                "main thread (" + (Looper.myLooper() == Looper.getMainLooper()) + ")");
        if (result == null) {
            return;
        }
        final Location location = result.getLastLocation();
        if (location != null) {
            Logger.debug("LocationModule", location.getLatitude() + "," + location.getLongitude());
            // A result that is not newer than the cache re-emits the cached fix instead of the
            // result.
            if (lastLocation != null && lastLocation.getTime() >= location.getTime()) {
                Logger.debug("LocationModule", "emit from cache");
                locationSubject.onNext(lastLocation);
            } else {
                Logger.debug("LocationModule", "emit from result");
                lastLocation = location;
                locationSubject.onNext(location);
            }
        }
    }

    private void onLocationTimeout(Observer<? super Location> observer) {
        Logger.debug("LocationModule", "onLocationUpdateTimeout: start");
        // The waiting observer receives the last-known fix, or an error if there is none.
        requestLastKnown(location -> emitLocation(observer, location));
    }

    private Observable<Location> shareLocation(Observable<Location> locationStream) {
        Logger.debug("LocationModule", "refCount: start");
        // The reference lets the dispose action compare against the stream it belongs to, which
        // exists only once share() returns.
        final AtomicReference<Observable<Location>> shared = new AtomicReference<>();
        shared.set(locationStream
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> {
                    synchronized (active) {
                        // Disposing a stream that a later call has replaced does not stop the
                        // current updates.
                        if (this.locationStream == shared.get()) {
                            completeUpdates();
                        }
                    }
                })
                .share());
        return shared.get();
    }

    private void startUpdates(LocationRequest request) {
        Logger.debug("LocationModule", "startLocationUpdates: start");
        try {
            locationClient.requestLocationUpdates(request, locationCallback, null);
        } catch (SecurityException e) {
            Logger.debug("LocationModule", "no permission");
        }
    }

    private void stopUpdates() {
        Logger.debug("LocationModule", "stopLocationUpdates: start");
        // The state is reset here so that the next request starts updates again.
        state = UpdateState.STOPPED;
        locationClient.removeLocationUpdates(locationCallback);
    }

    public void completeUpdates() {
        Logger.debug("LocationModule", "onLocationUpdateComplete: start");
        synchronized (active) {
            stopUpdates();
            locationStream = null;
            // clear disposes the tracked subscriptions but leaves the container usable for later
            // requests.
            disposables.clear();
        }
    }

    public Location getLastLocation() {
        Logger.debug("LocationModule", "cache is " + ((lastLocation == null) ? "null" : "not null"));
        return lastLocation;
    }

    public void requestLocation(Consumer<Location> consumer) {
        requestLastKnown(consumer::accept);
    }

    public void subscribeContinuous(@NonNull LocationConsumer consumer) {
        Logger.debug("LocationModule", "start");
        synchronized (active) {
            if (active.get()) {
                Logger.debug("LocationModule", "update from provider");
                // Each call replaces the current stream with a new one that has no timeout, so
                // disposing the earlier stream no longer triggers completeUpdates.
                locationStream = shareLocation(locationSubject);

                final Disposable currentSubscription =
                        locationStream.subscribe(consumer, consumer::onError);
                disposables.add(currentSubscription);
                consumer.onSubscribe(currentSubscription);

                // Updates are started when the state is STOPPED or CURRENT, and not started again
                // while continuous updates run.
                if (state != UpdateState.CONTINUOUS) {
                    state = UpdateState.CONTINUOUS;
                    startUpdates(continuousRequest);
                }
            }
        }
    }

    public void requestSingleLocation(@NonNull LocationConsumer consumer) {
        Logger.debug("LocationModule", "start");
        requestLastKnown(location -> handleLocation(consumer, location));
    }

    private enum UpdateState {
        STOPPED,
        CURRENT,
        CONTINUOUS
    }

    /**
     * deliver wraps checked exceptions in RuntimeException so that lambdas which throw can be
     * called from listener callbacks.
     */
    private interface LocationSink extends Consumer<Location> {
        default void deliver(Location location) {
            Logger.debug("LocationModule", "location: " + ((location == null) ? "null" : location.toString()));
            try {
                accept(location);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * onSubscribe receives a disposable that cancels delivery, and errors are ignored by default.
     */
    public interface LocationConsumer extends LocationSink, Parcelable {
        void onSubscribe(Disposable d);

        default void onError(Throwable e) {
        }

        @Override
        default int describeContents() {
            return 0;
        }

        @Override
        default void writeToParcel(Parcel dest, int flags) {

        }
    }


}

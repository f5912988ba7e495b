/*
 * Tracks device fixes against a target place and reports check-in progress to a LocationListener.
 * start stores the place and tuning values, subscribes to background updates and feeds the last
 * known fix in at once. Each fix passes through mock filtering in onLocationUpdate and, if
 * accepted, through evaluateLocation, which turns distance into a progress percentage and counts
 * fixes at the target until requiredHits is reached. An optional delayed runnable hands the place
 * location to the callback once after repeatDelay. stop disposes the subscription and drops the
 * callback and context. lastMockLocation is static, so every instance shares it.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.gps;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.valvilio.check.lib.module.impl.LocationModule;
import com.valvilio.check.lib.utils.LocationObservable;

import device.EmulatorDetector;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import app.location.LocationListener;
import app.location.LocationMode;

public class GpsCheckinLocationTracker {

    private static Location lastMockLocation;

    /**
     * The provider string is only a label; only latitude and longitude are set, in start.
     */
    private final Location placeLocation = new Location("Place_Location");
    private final Handler handler = new Handler();
    private final MyLocationModule locationModule;
    /**
     * Number of at-target fixes needed before onPositionUpdated is sent.
     */
    private final int requiredHits;

    private boolean mockCheckActive = false;
    private boolean targetReached = false;
    private int mockStreak = 0;
    private int consecutiveHits = 0;
    private float initialDistance = 0;
    private float accuracyWeight = 0;
    private long repeatDelay = 0L;
    private Disposable subscription = null;
    private WeakReference<Context> contextRef = null;
    private LocationListener callback = null;

    public GpsCheckinLocationTracker(final MyLocationModule locationModule,
                                     final int requiredHits) {
        this.locationModule = locationModule;
        this.requiredHits = requiredHits;
    }

    /**
     * Posted with repeatDelay from start and again when the target is lost; removed once the
     * target is reached or on stop.
     */
    private final Runnable reportRunnable = () -> notifyPlaceLocation();

    private void notifyPlaceLocation() {
        if (callback != null) {
            callback.onLocationChanged(placeLocation);
        }
    }

    private void onLocationUpdate(final Location location) {
        // The context is held weakly; once it has been collected, tracking stops itself.
        final Context context = contextRef != null ? contextRef.get() : null;
        if (context == null) {
            stop();
            return;
        }
        // The first mock location after start is dropped once.
        if (mockCheckActive && location.isFromMockProvider()) {
            mockCheckActive = false;
            return;
        }

        boolean isMock = false;

        // A mock fix sets the streak to 2, so up to two following real fixes within 2000 m of it
        // still count as mock; a real fix farther away clears the streak.
        if (location.isFromMockProvider()) {
            lastMockLocation = location;
            mockStreak = 2;
            isMock = true;
        } else {
            // Real fixes close to the last mock location still count as mocked for a few updates.
            if (mockStreak > 0 && lastMockLocation != null
                    && location.distanceTo(lastMockLocation) < 2000) {
                mockStreak--;
                isMock = true;
            } else {
                mockStreak = 0;
                lastMockLocation = null;
            }
        }

        if (isMock) {
            // Any mock fix resets the hit counter, so the target must be reached again with real
            // fixes.
            consecutiveHits = 0;
            if (callback != null) {
                callback.onModeChanged(LocationMode.MOCK_LOCATION);
            }
        } else {
            if (callback != null) {
                callback.onLocationReset();
            }
            evaluateLocation(location);
        }
    }

    private void evaluateLocation(final Location location) {
        // The accuracy radius, scaled by accuracyWeight as a percentage, is added to the distance:
        // accuracy 20 with weight 50 adds 10 m.
        final float accuracyPenalty = (location.getAccuracy() - 0) * accuracyWeight / 100;
        final float distance = location.distanceTo(placeLocation) + accuracyPenalty;
        // With initialDistance 50 and distance 100, the result is (1 - 50/100) * 100 = 50; any
        // distance up to initialDistance gives 100.
        final int overallProgress = (int) (
                (1 - Math.max(0, (distance - initialDistance) / distance)) * 100);

        if (callback != null) {
            // Shown progress is divided by the square root of remaining hits plus one:
            // requiredHits 3 with no hits gives sqrt(4) = 2, so 50 becomes 25; once the hits reach
            // requiredHits the divisor is 1.
            final float delta = requiredHits - consecutiveHits + 1;
            final float absDelta = Math.max(1, delta);
            final double multiplier = Math.sqrt(absDelta);
            final int progress = (int) (float) (overallProgress / multiplier);
            callback.onStatusUpdated(
                    progress,
                    overallProgress == 100,
                    distance,
                    location,
                    placeLocation
            );
            if (overallProgress >= 100) {
                // The counter is capped at requiredHits.
                if (consecutiveHits < requiredHits) {
                    consecutiveHits++;
                }
                // targetReached makes onPositionUpdated fire once per arrival until progress drops
                // below 100; the pending place report is cancelled.
                if (consecutiveHits >= requiredHits && !targetReached) {
                    callback.onPositionUpdated(
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAccuracy()
                    );
                    handler.removeCallbacks(reportRunnable);
                    targetReached = true;
                }
            } else {
                // Each miss lowers the counter by only one, so a single bad fix does not lose all
                // earlier hits.
                consecutiveHits = Math.max(consecutiveHits - 1, 0);
                // On the first miss after arrival, the fix is reported and the delayed place
                // report is armed again.
                if (targetReached) {
                    callback.onFixUpdated(
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAccuracy()
                    );
                    if (repeatDelay > 0) {
                        handler.postDelayed(reportRunnable, repeatDelay);
                    }
                    targetReached = false;
                }
            }
        }
    }

    public void start(final Context context,
                      final LocationListener callback,
                      final double lat,
                      final double lng,
                      final float initialDistance,
                      final float accuracyWeight,
                      final long repeatDelay) {

        placeLocation.setLatitude(lat);
        placeLocation.setLongitude(lng);
        // If the location module is not ready, the place location is handed to the callback right
        // away.
        if (!LocationModule.isReady(context)) {
            callback.onLocationChanged(placeLocation);
        }

        // Arms the one-time drop of the first mock fix in onLocationUpdate.
        mockCheckActive = true;

        this.initialDistance = initialDistance;
        this.accuracyWeight = accuracyWeight;
        contextRef = new WeakReference<>(context);
        consecutiveHits = 0;
        targetReached = false;
        this.callback = callback;
        this.repeatDelay = repeatDelay;

        // On an emulator the callback gets EMULATOR mode, no subscription is made, and the
        // callback and context are cleared.
        if (EmulatorDetector.isEmulator()) {
            if (this.callback != null) {
                this.callback.onModeChanged(LocationMode.EMULATOR);
            }
            this.callback = null;
            contextRef = null;
            return;
        }

        locationModule.subscribeLocationBackground(
                context,
                new LocationObservable.LocationConsumer() {
                    @Override
                    public void accept(final Location event) {
                        onLocationUpdate(event);
                    }

                    @Override
                    public void onSubscribe(final Disposable disposable) {
                        // Kept so that stop can dispose of the subscription.
                        subscription = disposable;
                    }
                });
        // The last known fix is evaluated at once, so progress does not wait for the first update.
        final Location lastLocation = locationModule.getLastLocation();
        if (lastLocation != null) {
            onLocationUpdate(lastLocation);
        }

        if (repeatDelay > 0) {
            handler.postDelayed(reportRunnable, repeatDelay);
        }
    }

    /**
     * Also called from onLocationUpdate when the context is gone; once it has run, callbacks stay
     * silent until start runs again.
     */
    public void stop() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        handler.removeCallbacks(reportRunnable);
        callback = null;
        contextRef = null;
    }
}

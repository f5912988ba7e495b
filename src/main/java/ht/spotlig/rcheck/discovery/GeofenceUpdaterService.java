/*
 * Keeps the lightsdk geofence set in step with the server. Static helpers queue a one-off or a
 * periodic Play services task when Session has geofencing enabled and the Play services check
 * returns 0. The task method fetches geofence pushes, keeps those that pass the date checks and
 * still have seconds left, and replaces every GEOFENCE discoverable with them. A successful run,
 * and a run whose fetch throws, both queue the periodic task again. A run with geofencing disabled
 * or without fine location permission calls cancelUpdates instead.
 */
package ht.spotlig.rcheck.discovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.d_2;

import ht.spotlig.lib.permission.PermissionUtils;
import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoveryType;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;
import ht.spotlig.rcheck.api.model.GeofencePush;
import ht.spotlig.rcheck.api.model.GeofencePushes;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.data.geofence.GeofenceResponse;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.modules.LightSdkModule;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.util.DateFormatter;
import a.a.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class GeofenceUpdaterService extends com.google.android.gms.gcm.b_2 implements ComponentProvider {

    private static final String TAG = GeofenceUpdaterService.class.getSimpleName();

    /**
     * The values are 172800 seconds (two days) and 43200 seconds (twelve hours), narrowed to int
     * for the periodic builder.
     */
    public static final int FULL_UPDATE_PERIOD_SECONDS = (int) TimeUnit.DAYS.toSeconds(2);
    public static final int PERIODIC_INTERVAL_SECONDS = (int) TimeUnit.HOURS.toSeconds(12);

    /**
     * Queues the one-off task under the tag GeofenceUpdaterServicetrue; nothing is queued when
     * canSchedule fails.
     */
    public static void scheduleUpdate(Context context) {
        if (canSchedule(context)) {
            com.google.android.gms.gcm.a_2.a(context)
                    .a(buildTask(true));
            ExceptionLogger.debug(TAG, "GeofenceUpdaterService::scheduleUpdate => scheduled");
        } else {
            ExceptionLogger.debug(TAG, "GeofenceUpdaterService::scheduleUpdate => not scheduled");
        }
    }

    public static void startPeriodicUpdates(Context context) {
        // cancelUpdates runs before the check, so it runs even when no new periodic task gets
        // queued.
        cancelUpdates(context);
        if (canSchedule(context)) {
            com.google.android.gms.gcm.a_2.a(context)
                    .a(buildTask(false));
            ExceptionLogger.debug(TAG, "GeofenceUpdaterService::startPeriodicUpdates => scheduled");
        } else {
            ExceptionLogger.debug(TAG, "GeofenceUpdaterService::startPeriodicUpdates => not scheduled");
        }

    }

    /**
     * This addresses only the periodic tag GeofenceUpdaterServicefalse. A pending one-off task has
     * a different tag and is not passed here.
     */
    public static void cancelUpdates(Context context) {
        com.google.android.gms.gcm.a_2.a(context)
                .a(taskTag(false), GeofenceUpdaterService.class);
    }

    private static boolean canSchedule(Context context) {

        // 0 means Google Play services are available
        return isUpdateEnabled()
                && com.google.android.gms.common.e_2.a().a(context) == 0;
    }

    private static boolean isUpdateEnabled() {
        return Session.getInstance().isGeofencingEnabled();
    }

    /**
     * The tag is the class simple name plus the boolean. For example, true gives
     * GeofenceUpdaterServicetrue, so the one-off and periodic tasks never share a tag.
     */
    private static String taskTag(boolean oneOff) {
        return GeofenceUpdaterService.class.getSimpleName() + oneOff;
    }

    /**
     * Both builders receive this tag and this class. The one-off builder gets the long pair 0 and
     * 1, and the periodic builder gets the two constants above.
     */
    private static Task buildTask(boolean oneOff) {
        String tag = taskTag(oneOff);

        if (oneOff) {
            return new OneoffTask.a_2()
                    .a(0L, 1L)
                    .a(0)
                    .a(GeofenceUpdaterService.class)
                    .a(tag)
                    .b();
        } else {
            return new PeriodicTask.a_2()
                    .a((long) FULL_UPDATE_PERIOD_SECONDS)
                    .b(PERIODIC_INTERVAL_SECONDS)
                    .a(0)
                    .a(true)
                    .a(GeofenceUpdaterService.class)
                    .a(tag)
                    .b();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops the service without reaching the superclass handler.
        // START_NOT_STICKY tells the system not to restart the service for it.
        if (intent == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Returns 0 on success, 1 to reschedule, 2 on failure
    @Override
    public int a(d_2 taskParams) {
        // Without geofencing enabled or fine location permission, the run calls cancelUpdates and
        // returns 2, leaving the current geofences untouched.
        if (!isUpdateEnabled()
                || !hasLocationPermission(getApplicationContext())) {
            cancelUpdates(this);
            return 2;
        }

        GeofencePushes geofencePushes;

        // A null GeofenceResponse makes extractPushes throw NullPointerException. That is caught
        // here like any other RuntimeException: the periodic task is queued again and the run
        // returns 2.
        try {
            geofencePushes = extractPushes(getAppComponent()
                    .getApiComponent()
                    .fetchGeofences());
        } catch (RuntimeException e) {
            com.google.android.gms.gcm.a_2.a(getApplicationContext())
                    .a(buildTask(false));
            return 2;
        }

        // Unlike the other exits, a null pushes result returns 1 and queues no task from here.
        if (geofencePushes == null) {
            return 1;
        }

        LightSdkModule.LightSdkWrapper wrapper = LightSdkModule.getUltrasonicWrapper();

        // Every GEOFENCE discoverable is removed before any are added, so the result replaces the
        // old set. If no push qualifies, no geofences remain.
        wrapper.getGeofenceDiscovery()
                .removeAll(DiscoveryType.GEOFENCE);
        List<Discoverable> discoverables = new ArrayList<>();
        List<GeofencePush> pushes = geofencePushes.getItems();

        a_2 now = a_2.b(TimeZone.getDefault());
        for (int i = 0; i < pushes.size(); i++) {
            GeofencePush push = pushes.get(i);
            a_2 start = new a_2(push.getStartDate());
            a_2 end = new a_2(push.getEndDate());

            if (!end.k()) {
                end = end.a(0, 0, 0, 23, 59, 0, 0, a_2.a_3.Spillover);
            }

            if (now.d(start) && now.b(end)) {
                ExceptionLogger.debug(TAG, "Valid geofence ID : " + push.getId());

                long expiresInSeconds = DateFormatter.secondsBetween(now, end);
                ExceptionLogger.debug(TAG, "Expires in (s) : " + expiresInSeconds);

                if (expiresInSeconds > 0) {
                    ExceptionLogger.debug(TAG, "Setting geofence with lat/lon " + push.getLatitude()
                            + "/" + push.getLongitude());
                    // The loitering delay is multiplied by 1000L so the product is a long; for
                    // example, 30 becomes 30000.
                    discoverables.add(
                            GeofenceDiscoverable.Factory.create(
                                    String.valueOf(push.getId()),
                                    push.getLatitude(),
                                    push.getLongitude(),
                                    push.getRadius(),
                                    push.getLoiteringDelay() * 1000L,
                                    expiresInSeconds
                            )
                    );
                }
            }
        }

        // addAll gets an array sized exactly to the list, and the call is skipped when the list is
        // empty.
        if (!discoverables.isEmpty()) {
            Discoverable[] discoverableArray = new Discoverable[discoverables.size()];
            discoverables.toArray(discoverableArray);
            wrapper.getGeofenceDiscovery()
                    .addAll(discoverableArray);
        }

        // After this log line, the periodic task is queued again before the run returns 0.
        ExceptionLogger.debug(TAG, "Finished task");

        // Schedule another update
        com.google.android.gms.gcm.a_2.a(getApplicationContext())
                .a(buildTask(false));
        return 0;
    }

    @Override
    public AppComponent getAppComponent() {
        // Throws ClassCastException if the Application does not implement ComponentProvider. The
        // task method depends on this call to reach the API component.
        return ((ComponentProvider) getApplication()).getAppComponent();
    }

    private boolean hasLocationPermission(Context c) {
        // Only ACCESS_FINE_LOCATION is checked, and any result other than OK counts as missing.
        return PermissionUtils.check(c, Manifest.permission.ACCESS_FINE_LOCATION).getResult()
                == PermissionUtils.PermissionResult.OK;
    }

    private GeofencePushes extractPushes(GeofenceResponse response) {
        return response.getPushes();
    }
}

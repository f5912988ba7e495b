/*
 * Downloads geofence campaigns as a GCM task and replaces the app's registered geofences with the
 * ones active now. Static helpers schedule a one-off or a periodic run, but only when the user is
 * logged in and the c_2 check returns 0; the two kinds use different tags. Each onRunTask call
 * relies on the fields injected in onCreate, checks login and fine location permission, fetches
 * the pushes, clears every GEOFENCE discoverable, and adds back the pushes whose dates cover
 * today. After the fetch, every path schedules the periodic task again except the one for a null
 * response.
 */
package ht.spotlig.rcheck.lib.discovery.discovery;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.c_2;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import core.lib.common.logging.Logger;
import core.lib.data.api.remote.call.geofence.pushes.GeofencePushesRequest;
import core.lib.data.api.util.time.format.CampaignDateFormatter;

import dagger.android.AndroidInjection;

import hirondelle.date4j.DateTime;

import ht.spotlig.lib.permission.PermissionChecker;
import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoveryType;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;
import ht.spotlig.rcheck.api.model.GeofencePush;
import ht.spotlig.rcheck.api.model.GeofencePushes;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

/**
 * Service for fetching geofence campaigns and registering them as geofences.
 */
public class GeofenceUpdaterService extends GcmTaskService {

  /**
   * Two days, or 172800 seconds, between periodic runs.
   */
  public static final int PERIOD_SECONDS = (int) TimeUnit.DAYS.toSeconds(2l);
  /**
   * Twelve hours, or 43200 seconds, passed to the periodic builder.
   */
  public static final int FLEX_SECONDS = (int) TimeUnit.HOURS.toSeconds(12l);
  private static final String TAG = GeofenceUpdaterService.class.getSimpleName();
  /**
   * Set by AndroidInjection in onCreate; each run asks this provider for a request.
   */
  Provider<GeofencePushesRequest> pushesProvider;
  LightSdkModule lightSdkModule;
  UserInfoModule userInfoModule;

  private static boolean canSchedule(Context context, UserInfoModule userInfoModule) {
    return isLoggedIn(userInfoModule) && c_2.a().c(context) == 0;
  }

  /**
   * Static util method to schedule a one-off update
   */
  public static void scheduleUpdate(Context context, UserInfoModule userInfoModule) {
    if (canSchedule(context, userInfoModule)) {
      GcmNetworkManager.getInstance(context).schedule(buildTask(true));
      Logger.debug(TAG, "GeofenceUpdaterService::scheduleUpdate => scheduled");
    } else {
      Logger.debug(TAG, "GeofenceUpdaterService::scheduleUpdate => not scheduled");
    }
  }

  /**
   * Cancels any scheduled periodic updates, then schedules them again
   */
  public static void startPeriodicUpdates(Context context, UserInfoModule userInfoModule) {
    // The cancel happens before the check, so for a logged-out user the old periodic task is
    // removed and nothing replaces it.
    cancelPeriodicUpdates(context);

    if (canSchedule(context, userInfoModule)) {
      GcmNetworkManager.getInstance(context).schedule(buildTask(false));
      Logger.debug(TAG, "GeofenceUpdaterService::startPeriodicUpdates => scheduled");
    } else {
      Logger.debug(TAG, "GeofenceUpdaterService::startPeriodicUpdates => not scheduled");
    }

  }

  @Override public void onCreate() {
    super.onCreate();

    // Injection must happen here, before onRunTask, because that method reads the three injected
    // fields.
    AndroidInjection.inject(this);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      // started without an intent: stop this start request
      stopSelfResult(startId);
      return Service.START_NOT_STICKY;
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private static boolean isLoggedIn(UserInfoModule userInfoModule) {
    return userInfoModule.isUserLoggedIn();
  }

  private static Task buildTask(boolean isOneoff) {
    String tag = getTaskTag(isOneoff);
    if (isOneoff) {
      OneoffTask.Builder builder = new OneoffTask.Builder();
      builder.setExecutionWindow(0L, 1L);
      builder.setRequiredNetwork(0);
      builder.setService(GeofenceUpdaterService.class);
      builder.setTag(tag);
      return builder.build();
    } else {
      PeriodicTask.Builder builder = new PeriodicTask.Builder();
      builder.b(PERIOD_SECONDS);
      builder.a((long) FLEX_SECONDS);
      builder.setRequiredNetwork(0);
      builder.a(true);

      builder.setService(GeofenceUpdaterService.class);
      builder.setTag(tag);
      return builder.build();
    }
  }

  public static void cancelPeriodicUpdates(Context context) {
    // Only the periodic tag is cancelled, so a pending one-off run still goes ahead.
    String PUSHES_UPDATE_TASK_TAG = getTaskTag(false);
    GcmNetworkManager.getInstance(context)
        .cancelTask(PUSHES_UPDATE_TASK_TAG, GeofenceUpdaterService.class);
  }

  private static String getTaskTag(boolean isOneoff) {
    // Appends the boolean, which gives "GeofenceUpdaterServicetrue" for one-off tasks and
    // "GeofenceUpdaterServicefalse" for periodic ones.
    return GeofenceUpdaterService.class.getSimpleName() + isOneoff;
  }

  @Override public int onRunTask(TaskParams taskParams) {

    // These are checked on every run because login or permission can change after scheduling. This
    // path stops periodic runs until startPeriodicUpdates is called again.
    if (!isLoggedIn(userInfoModule) || !hasLocationPermission(getApplicationContext())) {
      // User is not logged in, or user disabled location permission, don't run or schedule task
      cancelPeriodicUpdates(this);
      return GcmNetworkManager.RESULT_FAILURE;
    }

    GeofencePushes response;
    try {
      // GcmTaskService calls onRunTask off the main thread, so the request executes synchronously
      // here.
      response = fetchPushes(pushesProvider.get());
    } catch (RuntimeException t) {
      // A runtime failure still re-arms the periodic task, so a later run retries, while
      // RESULT_FAILURE tells GCM not to retry this one.
      GcmNetworkManager.getInstance(getApplicationContext()).schedule(buildTask(false));
      return GcmNetworkManager.RESULT_FAILURE;
    }

    if (response == null) {
      // no response, ask for a reschedule
      return GcmNetworkManager.RESULT_RESCHEDULE;
    }

    LightSdkModule.LightSdkWrapper wrapper = lightSdkModule.getWrapper();
    // Every geofence discoverable is removed before the new list is built, so if no push is valid
    // now, none remain registered.
    wrapper.getDiscoveryManager().removeDiscoverables(DiscoveryType.GEOFENCE);

    List<Discoverable> geofences = new ArrayList<>();
    List<GeofencePush> values = response.getPushes();
    // Today is read once in the default time zone, so every push is compared against the same
    // moment.
    DateTime today = DateTime.b(TimeZone.getDefault());
    for (int i = 0; i < values.size(); i++) {
      GeofencePush push = values.get(i);
      DateTime start = new DateTime(push.getStartDate());
      DateTime end = new DateTime(push.getEndDate());
      if (!end.n()) {
        // fill in end date as end of day
        end = end.a(0, 0, 0, 23, 59, 0, 0, DateTime.DayOverflow.Spillover);
      }
      if (today.b(start) && today.e(end)) {
        // this geofence is valid
        Logger.debug(TAG, "Valid geofence ID : " + push.getId());
        long expires = CampaignDateFormatter.secondsBetween(today, end);
        Logger.debug(TAG, "Expires in (s) : " + expires);
        // Even inside its date range, a push whose expiry comes out as zero or less is skipped.
        if (expires > 0) {
          Logger.debug(TAG, "Setting geofence with lat/lon " + push.getLatitude() + "/" + push.getLongitude());
          // The numeric id becomes the string id, and the loitering delay is scaled by 1000 in
          // long arithmetic, so 30 becomes 30000 without int overflow.
          geofences.add(
              GeofenceDiscoverable.Factory.create(String.valueOf(push.getId()), push.getLatitude(), push.getLongitude(),
                  push.getRadius(), push.getLoiteringDelay() * 1000L, expires));
        }
      }
    }

    if (!geofences.isEmpty()) {
      Discoverable[] discoverables = new Discoverable[geofences.size()];
      geofences.toArray(discoverables);
      wrapper.getDiscoveryManager().addDiscoverables(discoverables);
    }

    Logger.debug(TAG, "Finished task");
    // Re-schedule the periodic task
    GcmNetworkManager.getInstance(getApplicationContext()).schedule(buildTask(false));
    return GcmNetworkManager.RESULT_SUCCESS;
  }

  private boolean hasLocationPermission(Context context) {
    PermissionChecker.Status locationPermission =
        PermissionChecker.check(context, "android.permission.ACCESS_FINE_LOCATION").getStatus();
    // Any status other than OK counts as no permission.
    return locationPermission == PermissionChecker.Status.OK;
  }

  private GeofencePushes fetchPushes(GeofencePushesRequest pushes) {
    return pushes.execute();
  }
}

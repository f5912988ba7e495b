package discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import app.util.LocationPermissions;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import com.google.android.gms.location.Geofence;
import com.valvilio.check.lib.module.impl.LocationModule;
import ht.spotlig.lightsdk.discovery.geofence.GeofenceReceiver;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * Background discovery as the running app does it: once a signed-in user has granted location, the
 * discovery module schedules the geofence worker, WorkManager runs it (GET geofence_pushes) and the
 * geofences are registered; when Play services reports a dwell in one, the discovery receiver's job
 * fetches the spot's message (GET my/contents/spots) and shows the "near a store" notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NearStoreNotificationTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signInWithLocation() throws Exception {
    server = AppServer.start();
    StartProgramTest.signedIn();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    // As the location permission request reports its result.
    LocationModule.getStatusSubject().onNext(new LocationPermissions(true, true, true));
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void dwellingInAServerGeofenceShowsTheStoreNotification() throws Exception {
    awaitWork("GeofenceUpdaterWorker:onetime");

    sendTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "1");
    EnqueuedJobs.run();

    List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("discovery", shown.get(0).getChannelId());
    assertEquals("Corner Bakery is near", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

    // Within the geofence cooldown (and past the message's one showing) a second dwell shows nothing.
    sendTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "1");
    assertEquals(1, EnqueuedJobs.run());
    assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
  }

  @Test
  public void theNearbySwitchTurnedOffInTheSettingsHoldsTheStoreNotificationBack() throws Exception {
    // A device with Bluetooth LE shows the nearby switch; the settings open by their link.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    FragmentActivity shown = (FragmentActivity) StartProgramTest.start(app,
        account.SettingsTest.link("scheme_open_settings"));
    for (Fragment settings : shown.getSupportFragmentManager().getFragments()) {
      ((PreferenceFragmentCompat) settings).findPreference(string("settings_act_prefs_notification")).performClick();
    }
    shadowOf(Looper.getMainLooper()).idle();
    PreferenceFragmentCompat notifications = (PreferenceFragmentCompat) shown.getSupportFragmentManager()
        .findFragmentByTag(string("settings_act_prefs_notification"));
    ((TwoStatePreference) notifications.findPreference(string("settings_act_prefs_key_discovery_notif"))).performClick();
    awaitWork("GeofenceUpdaterWorker:onetime");

    sendTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "1");
    // The dwell reached the app's job, which shows nothing.
    assertEquals(1, EnqueuedJobs.run());
    assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
  }

  private String string(String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  /**
   * Runs the enqueued work of the tag as WorkManager's system job does once its constraints are met,
   * and waits until it has succeeded.
   */
  static void awaitWork(String tag) throws Exception {
    assertEquals(WorkInfo.State.SUCCEEDED, runWork(tag).getState());
  }

  /** Runs an enqueued work of the tag once; returns its state after the run. */
  static WorkInfo runWork(String tag) throws Exception {
    WorkInfo info = null;
    for (WorkInfo enqueued : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get()) {
      info = info == null || enqueued.getState() == WorkInfo.State.ENQUEUED ? enqueued : info;
    }
    return runWork(info);
  }

  static WorkInfo runWork(WorkInfo info) throws Exception {
    WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
    int attempts = info.getRunAttemptCount();
    ((WorkManagerImpl) work).startWork(info.getId().toString());
    long until = System.currentTimeMillis() + 60_000;
    while (System.currentTimeMillis() < until) {
      shadowOf(Looper.getMainLooper()).idle();
      info = work.getWorkInfoById(info.getId()).get();
      if (info.getState().isFinished() || info.getRunAttemptCount() > attempts && info.getState() != WorkInfo.State.RUNNING) {
        return info;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("work: " + info);
  }

  /** The broadcast Play services sends for a transition of the given registered geofences. */
  static void sendTransition(int transition, String... ids) {
    Application app = RuntimeEnvironment.getApplication();
    ArrayList<byte[]> geofences = new ArrayList<>();
    for (String id : ids) {
      Geofence geofence = new Geofence.Builder().setRequestId(id).setCircularRegion(35.6581, 139.7017, 200f)
          .setExpirationDuration(3600000L).setTransitionTypes(transition).setLoiteringDelay(1).build();
      Parcel parcel = Parcel.obtain();
      ((Parcelable) geofence).writeToParcel(parcel, 0);
      geofences.add(parcel.marshall());
      parcel.recycle();
    }
    Location location = new Location("fused");
    location.setLatitude(35.6581);
    location.setLongitude(139.7017);
    app.sendBroadcast(new Intent(app, GeofenceReceiver.class)
        .putExtra("com.google.android.location.intent.extra.transition", transition)
        .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
        .putExtra("com.google.android.location.intent.extra.triggering_location", location));
    shadowOf(Looper.getMainLooper()).idle();
  }
}

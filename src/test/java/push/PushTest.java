package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.work.WorkManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import discovery.EnqueuedJobs;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.SignedIn;
import start.StartProgramTest;

/**
 * Pushes as Firebase Messaging hands them to the app's messaging service (the service the manifest
 * registers for MESSAGING_EVENT), for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

  private final Application app = RuntimeEnvironment.getApplication();
  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void aPushShowsANotificationWithItsPictureThatOpensItsLink() throws Exception {
    receive(new RemoteMessage.Builder("app").addData("channel", "campaign").addData("title", "Double points")
        .addData("message", "This weekend only").addData("link", "app://open/history")
        .addData("image_url", "https://static.example/files/weekend.png").build());
    assertEquals(1, EnqueuedJobs.run());

    List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, shown.size());
    Notification notification = shown.get(0);
    assertEquals("campaign", notification.getChannelId());
    assertEquals("campaign", app.getSystemService(NotificationManager.class).getNotificationChannel("campaign").getId());
    assertEquals("Double points", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    // Its picture, from the stand-in's image host, shows big.
    assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
    assertEquals("This weekend only", notification.extras.getString(Notification.EXTRA_TEXT));
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertTrue(open.getComponent().getClassName(), open.getComponent().getClassName().endsWith(".app.StartAct"));
  }

  @Test
  public void aPushsActionsNeedAsManyLinksAsLabelsAndAnUnknownChannelFallsBack() throws Exception {
    receive(new RemoteMessage.Builder("app").addData("channel", "nope").addData("title", "A")
        .addData("action_labels", "History|Share").addData("action_urls", "rcheck://open/history").build());
    EnqueuedJobs.run();
    receive(new RemoteMessage.Builder("app").addData("channel", "admin").addData("title", "B")
        .addData("action_labels", "History").addData("action_urls", "rcheck://open/history").build());
    EnqueuedJobs.run();
    receive(new RemoteMessage.Builder("app").addData("channel", "event").addData("title", "Off").build());
    EnqueuedJobs.run();

    // The event channel is turned off: its push shows nothing.
    List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(2, shown.size());
    Notification others = shown.get(0).getChannelId().equals("others") ? shown.get(0) : shown.get(1);
    Notification event = others == shown.get(0) ? shown.get(1) : shown.get(0);
    assertEquals("admin", event.getChannelId());
    assertEquals(null, others.actions);
    assertEquals("History", event.actions[0].title.toString());
  }

  @Test
  public void silentCommandsRunEvenWithPushNotificationsTurnedOff() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(app.getResources()
        .getIdentifier("settings_act_prefs_key_gcm_notif", "string", app.getPackageName())), false).commit();

    receive(new RemoteMessage.Builder("app").addData("title", "Hidden").build());
    assertEquals(0, EnqueuedJobs.run());

    int scheduled = WorkManager.getInstance(app).getWorkInfosByTag("GeofenceUpdaterWorker:onetime").get().size();
    receive(new RemoteMessage.Builder("app").addData("command", "update_geofences").build());
    assertEquals(scheduled + 1, WorkManager.getInstance(app).getWorkInfosByTag("GeofenceUpdaterWorker:onetime").get().size());

    receive(new RemoteMessage.Builder("app").addData("command", "ivdn_checkout").build());
    Intent stop = shadowOf(app).getNextStartedService();
    assertEquals("dual_checkin_session_action_stop", stop.getAction());
  }

  private FirebaseMessagingService receive(RemoteMessage message) {
    FirebaseMessagingService service = (FirebaseMessagingService) Robolectric
        .buildService(serviceFor("com.google.firebase.MESSAGING_EVENT")).create().get();
    service.onMessageReceived(message);
    shadowOf(Looper.getMainLooper()).idle();
    return service;
  }

  @SuppressWarnings("unchecked")
  private Class<? extends android.app.Service> serviceFor(String action) {
    try {
      return (Class<? extends android.app.Service>) Class.forName(app.getPackageManager()
          .resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}

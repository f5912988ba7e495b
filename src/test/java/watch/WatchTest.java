package watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheckwear.model.CheckinRequest;
import ht.spotlig.rcheckwear.model.CheckinResponse;
import ht.spotlig.rcheckwear.model.LoginResponse;
import ht.spotlig.rcheckwear.model.OpenUrlScheme;
import ht.spotlig.rcheckwear.model.UserInfoResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import standin.watch.Watch;
import start.StartProgramTest;

/**
 * The watch's requests as the Wearable library hands them to the phone's listener service (the one
 * the manifest registers for MESSAGE_RECEIVED), and the answers the phone sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signIn() throws Exception {
    server = AppServer.start();
    StartProgramTest.signedIn();
    // The app verifies itself with the server, as each of its screens does when it shows.
    ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getAppVerificationModule().startVerification(app);
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void theWatchGetsTheSignedInUsersInfo() throws Exception {
    Intent sent = receive(Watch.message(path("phone_capability_getuserinfo"), 7, null));

    assertEquals(path("wear_userinfo_updated"), Watch.replyPath(sent));
    assertEquals(Watch.NODE_ID, Watch.replyNode(sent));
    UserInfoResponse info = Watch.reply(sent, UserInfoResponse.CREATOR);
    assertTrue(info.loggedIn);
    assertEquals("user-1", info.userId);
    assertEquals("pf-1", info.pfToken);
    assertEquals("Tester", info.nickName);
  }

  @Test
  public void aCheckInFromTheWatchEarnsPointsThenIsTooEarly() throws Exception {
    CheckinRequest atBookMarket = new CheckinRequest("addr", "global", "us-2", "pepper", 2026, 12, 16);

    CheckinResponse first = Watch.reply(receive(Watch.message(path("phone_capability_checkin"), 8, atBookMarket)),
        CheckinResponse.CREATOR);
    assertEquals(8, first.startTime);
    assertEquals(20, first.points);
    assertEquals(120, server.points());

    CheckinResponse again = Watch.reply(receive(Watch.message(path("phone_capability_checkin"), 9, atBookMarket)),
        CheckinResponse.CREATOR);
    assertEquals(CheckinResponse.Status.OVERHASTY, again.status);
    assertTrue(again.waitTime > 0);
  }

  @Test
  public void theWatchOpensALinkOnThePhoneAndIsToldTheUserIsSignedIn() throws Exception {
    receive(Watch.message(path("phone_capability_openurlscheme"), 10, new OpenUrlScheme("rcheck://open/history")));
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertTrue(opened.toString(), opened.getComponent().getClassName().endsWith("HistoryAct"));

    LoginResponse login = Watch.reply(receive(Watch.message(path("phone_capability_openlogin"), 11, null)),
        LoginResponse.CREATOR);
    assertTrue(login.loggedIn);
    assertEquals(11, login.startTime);
  }

  /** Hands the message to the listener service off the main thread, as the library does; returns the reply sent. */
  private Intent receive(MessageEvent message) throws Exception {
    WearableListenerService service = (WearableListenerService) Robolectric.buildService(listener()).create().get();
    Thread worker = new Thread(() -> service.onMessageReceived(message));
    worker.start();
    long until = System.currentTimeMillis() + 60_000;
    while (worker.isAlive() && System.currentTimeMillis() < until) {
      shadowOf(Looper.getMainLooper()).idle();
      worker.join(20);
    }
    return shadowOf(app).getNextStartedService();
  }

  private String path(String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  @SuppressWarnings("unchecked")
  private Class<? extends Service> listener() throws ClassNotFoundException {
    return (Class<? extends Service>) Class.forName(app.getPackageManager().resolveService(
        new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", android.net.Uri.parse("wear://x/y"))
            .setPackage(app.getPackageName()), 0).serviceInfo.name);
  }
}

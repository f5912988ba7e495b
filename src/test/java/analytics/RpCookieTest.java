package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import map.StoreMapTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The analytics SDK (job 11.7): the events the app logs reach the analytics endpoint in batches
 * (from the launcher; from other modules' local broadcasts), and its Rp cookie, as the
 * experiments' requests ask for it (Analytics2.getRpCookie2 after the init provider ran), is fetched
 * from the analytics endpoint once and then kept; an endpoint that does not answer is reported to
 * the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RpCookieTest {

  @Test
  public void theScreenShownAtTheStartReachesTheEndpointInABatch() throws Exception {
    AppServer server = AppServer.start();
    try {
      Activity shown = StartProgramTest.start(RuntimeEnvironment.getApplication(), "");
      assertEquals("OnboardingAct", shown.getClass().getSimpleName());
      JsonObject event = sent(server, "Show");
      assertEquals("Onboarding", event.get("sc").getAsString());
      assertEquals(1, event.get("acc").getAsInt());
    } finally {
      server.stop();
    }
  }

  @Test
  public void aLoginThatAnotherModuleBroadcastsReachesTheEndpoint() throws Exception {
    AppServer server = AppServer.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".analyticsinitprovider").close();
      LocalBroadcastManager.getInstance(app).sendBroadcast(
          new Intent("com.valvilio.esd.sdk.events.user.login").putExtra("loginMethod", "password"));
      JsonObject event = sent(server, "_rem_login");
      assertEquals("password", event.getAsJsonObject("cp").get("login_method").getAsString());
    } finally {
      server.stop();
    }
  }

  /**
   * Waits for the first event of the given type in the batches the endpoint received (a batch is
   * "cpkg_none=" and a JSON array of events). The deliveries of earlier tests' apps live on in this
   * JVM and may post their own events here too.
   */
  private static JsonObject sent(AppServer server, String type) throws Exception {
    List<JsonObject> found = new ArrayList<>();
    StoreMapTest.idleUntil(() -> {
      for (String batch : server.analyticsBatches.toArray(new String[0])) {
        assertTrue(batch, batch.startsWith("cpkg_none=["));
        for (JsonElement event : JsonParser.parseString(batch.substring("cpkg_none=".length())).getAsJsonArray()) {
          if (type.equals(event.getAsJsonObject().get("etype").getAsString())) found.add(event.getAsJsonObject());
        }
      }
      return !found.isEmpty();
    });
    assertTrue(type + " in " + server.analyticsBatches, !found.isEmpty());
    return found.get(0);
  }

  @Test
  public void theCookieIsFetchedOnceAndKeptAndAFailedFetchIsReported() throws Exception {
    // The JVM's cookie handler outlives each test's app (a device's process starts without one).
    CookieHandler.setDefault(null);
    AppServer.start().stop(); // the endpoint's host points at this machine, where nothing answers
    Application app = RuntimeEnvironment.getApplication();
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".analyticsinitprovider").close();
    List<Object> answers = new ArrayList<>();
    CookieCallback cookie = new CookieCallback() {
      @Override public void onCookieReceived(HttpCookie value) { answers.add(value.getValue()); }
    };
    ErrorCallback error = new ErrorCallback() {
      @Override public void onError(Exception exception) { answers.add(exception); }
    };

    Analytics2.get().getRpCookie2(cookie, error);
    StoreMapTest.idleUntil(() -> answers.size() == 1);
    assertNotNull(((Exception) answers.get(0)).getMessage());

    AppServer server = AppServer.start();
    try {
      Analytics2.get().getRpCookie2(cookie, error);
      StoreMapTest.idleUntil(() -> answers.size() == 2);
      Analytics2.get().getRpCookie2(cookie, error);
      StoreMapTest.idleUntil(() -> answers.size() == 3);
      assertEquals("rp-1", answers.get(1));
      assertEquals("rp-1", answers.get(2));
    } finally {
      server.stop();
    }
  }
}

package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Application;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import map.StoreMapTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The analytics SDK (job 11.7): the events the app logs reach the analytics endpoint in batches
 * (from the launcher; from other modules' local broadcasts), and its Rp cookie, as the experiments' requests ask for it
 * (Analytics2.getRpCookie2 after the init provider ran), is fetched from the analytics endpoint once
 * and then kept; an endpoint that does not answer is reported to the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class RpCookieTest {

  @Test
  public void theScreenShownAtTheStartReachesTheEndpointInABatch() throws Exception {
    AppServer server = AppServer.start();
    try {
      Activity shown = StartProgramTest.start(RuntimeEnvironment.getApplication(), "");
      assertEquals("OnboardingAct", shown.getClass().getSimpleName());
      StoreMapTest.idleUntil(() -> !server.analyticsBatches.isEmpty());
      String batch = server.analyticsBatches.get(0);
      assertTrue(batch, batch.startsWith("cpkg_none=["));
      JSONObject event = new JSONArray(batch.substring("cpkg_none=".length())).getJSONObject(0);
      assertEquals("Show", event.getString("etype"));
      assertEquals("Onboarding", event.getString("sc"));
      assertEquals(1, event.getInt("acc"));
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
      StoreMapTest.idleUntil(() -> !server.analyticsBatches.isEmpty());
      JSONObject event = new JSONArray(server.analyticsBatches.get(0).substring("cpkg_none=".length())).getJSONObject(0);
      assertEquals("_rem_login", event.getString("etype"));
      assertEquals("password", event.getJSONObject("cp").getString("login_method"));
    } finally {
      server.stop();
    }
  }

  @Test
  public void theCookieIsFetchedOnceAndKeptAndAFailedFetchIsReported() throws Exception {
    // The JVM's cookie handler outlives each test's app (a device's process starts without one).
    CookieHandler.setDefault(null);
    Application app = RuntimeEnvironment.getApplication();
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".analyticsinitprovider").close();
    List<Object> answers = new ArrayList<>();
    CookieCallback cookie = new CookieCallback() {
      @Override public void onCookieReceived(HttpCookie value) { answers.add(value.getValue()); }
    };
    ErrorCallback error = new ErrorCallback() {
      @Override public void onError(Exception exception) { answers.add(exception); }
    };

    AppServer.start().stop();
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

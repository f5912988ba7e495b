package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import standin.HostRedirect;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The analytics SDK (job 11.7): the app's launch, its page views and the events it logs reach the
 * analytics endpoint in batches (from the launcher; from other modules' local broadcasts), and its
 * Rp cookie, as the experiments' requests ask for it (AnalyticsManager.getRpCookie after the init
 * provider ran), is fetched from the analytics endpoint once and then kept; an endpoint that does
 * not answer is reported to the error callback; an event logged while that fetch runs still reaches the
 * endpoint when the fetch fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RpCookieTest {

  @Test
  public void theLaunchAndTheScreenShownAtTheStartReachTheEndpointInBatches() throws Exception {
    AppServer server = AppServer.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      Activity shown = StartProgramTest.start(app, "");
      assertEquals("OnboardingAct", shown.getClass().getSimpleName());
      assertEquals(1, sent(server, "Show", "sc", "Onboarding").get("acc").getAsInt());
      sent(server, "_rem_launch");
      // The screen's page view names the launcher's as the page before.
      String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
      assertEquals(launcher, sent(server, "pv", "pgn", shown.getClass().getName()).get("ref").getAsString());
    } finally {
      server.stop();
    }
  }

  @Test
  public void aLoginThatAnotherModuleBroadcastsReachesTheEndpointWithTheLastKnownLocation() throws Exception {
    AppServer server = AppServer.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
      Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
      fix.setLatitude(35.66);
      fix.setTime(System.currentTimeMillis());
      Shadows.shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
      app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".analyticsinitprovider").close();
      LocalBroadcastManager.getInstance(app).sendBroadcast(
          new Intent("com.valvilio.esd.sdk.events.user.login").putExtra("loginMethod", "password"));
      JsonObject event = sent(server, "_rem_login");
      assertEquals("password", event.getAsJsonObject("cp").get("login_method").getAsString());
      assertEquals(35.66, event.getAsJsonObject("loc").get("lat").getAsDouble(), 0);
    } finally {
      server.stop();
    }
  }

  @Test
  public void anEventLoggedWhileTheCookieFetchRunsReachesTheEndpointWhenTheFetchFails() throws Exception {
    CookieHandler.setDefault(null);
    // An endpoint whose cookie read fails once the event is logged (closed without an answer); it keeps the batches posted.
    CountDownLatch logged = new CountDownLatch(1);
    List<String> batches = new CopyOnWriteArrayList<>();
    HttpServer endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    endpoint.createContext("/", exchange -> {
      if ("POST".equals(exchange.getRequestMethod())) {
        batches.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, -1);
      } else {
        try {
          logged.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      exchange.close();
    });
    endpoint.setExecutor(Executors.newCachedThreadPool());
    endpoint.start();
    try {
      HostRedirect.point("http://127.0.0.1:" + endpoint.getAddress().getPort(), "events.tracking.example");
      Application app = RuntimeEnvironment.getApplication();
      app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".analyticsinitprovider").close();
      LocalBroadcastManager.getInstance(app).sendBroadcastSync(
          new Intent("com.valvilio.esd.sdk.events.user.login").putExtra("loginMethod", "before-the-cookie"));
      logged.countDown();
      StartProgramTest.idleUntil(() -> batches.stream().anyMatch(batch -> batch.contains("before-the-cookie")));
      assertTrue(batches.toString(), batches.stream().anyMatch(batch -> batch.contains("before-the-cookie")));
    } finally {
      endpoint.stop(0);
    }
  }

  /**
   * Waits for the first event of the given type, with the given field values (name, value, ...), in
   * the batches the endpoint received (a batch is "cpkg_none=" and a JSON array of events). The
   * deliveries of earlier tests' apps live on in this JVM and may post their own events here too.
   */
  private static JsonObject sent(AppServer server, String type, String... fields) throws Exception {
    List<JsonObject> found = new ArrayList<>();
    StartProgramTest.idleUntil(() -> {
      for (String batch : server.analyticsBatches.toArray(new String[0])) {
        assertTrue(batch, batch.startsWith("cpkg_none=["));
        for (JsonElement element : JsonParser.parseString(batch.substring("cpkg_none=".length())).getAsJsonArray()) {
          JsonObject event = element.getAsJsonObject();
          boolean wanted = type.equals(event.get("etype").getAsString());
          for (int i = 0; i < fields.length; i += 2) {
            wanted &= event.has(fields[i]) && fields[i + 1].equals(event.get(fields[i]).getAsString());
          }
          if (wanted) found.add(event);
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

    AnalyticsManager.get().getRpCookie(cookie, error);
    StartProgramTest.idleUntil(() -> answers.size() == 1);
    assertNotNull(((Exception) answers.get(0)).getMessage());

    AppServer server = AppServer.start();
    try {
      AnalyticsManager.get().getRpCookie(cookie, error);
      StartProgramTest.idleUntil(() -> answers.size() == 2);
      AnalyticsManager.get().getRpCookie(cookie, error);
      StartProgramTest.idleUntil(() -> answers.size() == 3);
      assertEquals("rp-1", answers.get(1));
      assertEquals("rp-1", answers.get(2));
    } finally {
      server.stop();
    }
  }
}

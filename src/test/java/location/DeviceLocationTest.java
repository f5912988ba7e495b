package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.util.LocationPermissions;
import com.valvilio.check.lib.module.impl.LocationModule;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The device's location as the program asks it (Play services' fused provider, fed by the GPS):
 * the nearby link's list requests the fix itself and shows the stores around it in their bands, and a
 * pull at a new fix shows those around that one (job 7.1), and the app's requests carry that last fix
 * in their headers (job 6.5). With location off the list offers its settings row, whose button opens
 * the system's location settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DeviceLocationTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
    LocationModule.getStatusSubject().onNext(new LocationPermissions());
  }

  @Test
  public void nearbyListAsksTheDeviceForTheFix() throws Exception {
    Application app = StartProgramTest.signedIn();
    gps(app, 35.6581, 139.7017);
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby?status=all");
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    List<String> texts = StartProgramTest.visibleTexts(shown);
    assertTrue(texts.toString(), texts.containsAll(List.of("Within walking distance", "Corner Bakery", "10 pt")));
    assertEquals(List.of("35.6581", "139.7017"), server.sentLocation());

    // A minute later the fix is some 1.5 km away: a pull loads the list there.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    gps(app, 35.6700, 139.7100);
    StartProgramTest.pull((SwipeRefreshLayout) shown.findViewById(app.getResources().getIdentifier("tickets_list", "id", app.getPackageName())).getParent());
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Green Cafe"));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(), StartProgramTest.visibleTexts(shown).containsAll(List.of("Green Cafe", "1119m")));
    assertFalse(StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
  }

  @Test
  public void withLocationOffTheRowOpensTheLocationSettings() throws Exception {
    Application app = StartProgramTest.signedIn();
    gps(app, 35.6581, 139.7017);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby");
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Location is off"));
    assertFalse(StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));

    shown.findViewById(app.getResources().getIdentifier("btn_allow_location", "id", app.getPackageName())).performClick();
    StartProgramTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
  }

  /** The device's GPS at a place, with the location permissions granted and location on. */
  public static void gps(Application app, double latitude, double longitude) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setLocationEnabled(true);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setLongitude(longitude);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
    shadowOf(manager).simulateLocation(fix);
  }
}

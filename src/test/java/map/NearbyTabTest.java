package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule.ShowFilter;
import java.util.List;
import nearby.cache.NearbyStoreCache;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The Nearby tab (job 7.1) as the nearby link opens it on the main screen: without a location it
 * offers the location row; once a fix reaches the nearby cache (as the list's presenter hands it
 * on), my/places fills the list with its section and the stores with their points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NearbyTabTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void nearbyLinkShowsTheTabThenTheStoresAroundTheFix() throws Exception {
    Application app = StoreMapTest.signedIn();
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby?status=all");
    assertEquals("MainScreenAct", shown.getClass().getSimpleName());
    StoreMapTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("List"));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(),
        StartProgramTest.visibleTexts(shown).contains("Allow the app to use your location to see the stores near you."));

    Location here = new Location("gps");
    here.setLatitude(35.6581);
    here.setLongitude(139.7017);
    AppComponentImpl component = (AppComponentImpl) ((ComponentProvider<?>) app).getComponent();
    NearbyStoreCache.getInstance().loadNearby(here, component.storesApi(), ShowFilter.ALL);
    StoreMapTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    List<String> texts = StartProgramTest.visibleTexts(shown);
    // The nearest store with its points and hours, and the park near the fix merged into the near band.
    assertTrue(texts.toString(), texts.containsAll(List.of("Within walking distance", "Corner Bakery", "10 pt", "Check-in hours 10:00-20:00", "Station Parking")));
  }
}

package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.StartProgramTest.find;
import static start.StartProgramTest.idleUntil;
import static start.StartProgramTest.settle;
import static start.StartProgramTest.signedIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.google.android.gms.maps.model.LatLng;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import java.util.List;
import location.DeviceLocationTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.MapsStandIn;
import standin.MapsWebServer;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The store map as a link opens it for a signed-in user: the map screen comes up, its camera
 * settles on the link's place (not the device's fix), the stores in range of the visible region are
 * asked for and drawn as markers (job 7.4), zoomed out the stores closer than a marker come as a
 * cluster whose tap lists them (stores/cluster); an address typed into its search is geocoded and the
 * camera moves there (job 7.5), where the map made again (a rotation) comes back (its saved bounds); a
 * map opened with a route to a place draws the route from the fix (directions). The Nearby tab's map
 * shows the stores too, and a tapped store marker opens that store's page.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void mapLinkShowsTheStoresInRangeAsMarkers() throws Exception {
    Application app = signedIn();
    // The device's fix is elsewhere: the camera goes to the link's place.
    DeviceLocationTest.gps(app, 35.6581, 139.7017);
    Activity shown = StartProgramTest.start(app, "rcheck://open/map?latitude=35.6600&longitude=139.7028");
    assertEquals("MapAct", shown.getClass().getSimpleName());
    // The search waits a second after the camera settles; then the reply is clustered off the main thread.
    idleUntil(() -> !MapsStandIn.markerPositions().isEmpty());
    assertEquals(35.66, MapsStandIn.cameraTarget().latitude, 1e-4);
    assertEquals(139.7028, MapsStandIn.cameraTarget().longitude, 1e-4);
    assertFalse(MapsStandIn.markerPositions().isEmpty());
    assertFalse(StartProgramTest.visibleTexts(shown).toString().contains("Google Play services"));
  }

  @Test
  public void zoomedOutTheNearStoresShowAsOneClusterWhoseTapListsThem() throws Exception {
    Application app = signedIn();
    // With a fix (some 1.5 km away) the map goes to the link's place (without one it shows the whole country).
    DeviceLocationTest.gps(app, 35.6700, 139.7100);
    StartProgramTest.start(app, "rcheck://open/map?latitude=35.66&longitude=139.70");
    idleUntil(() -> MapsStandIn.markerPositions().size() == 3);
    // One step out, the two stores some 190 m apart are closer than a marker's width: the server sends them as a cluster.
    MapsStandIn.pinch(-1);
    LatLng cluster = new LatLng((35.6581 + 35.6595) / 2, (139.7005 + 139.7017) / 2);
    idleUntil(() -> MapsStandIn.markerPositions().size() == 2 && MapsStandIn.markerPositions().contains(cluster));
    assertEquals(2, MapsStandIn.markerPositions().size());

    MapsStandIn.tapMarker(cluster);
    RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
    idleUntil(() -> list.getAdapter().getItemCount() == 2);
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void addressSearchMovesTheCameraThereAndTheMapMadeAgainKeepsIt() throws Exception {
    MapsWebServer geocoder = new MapsWebServer();
    geocoder.start();
    try {
      Activity shown = StartProgramTest.start(signedIn(), "rcheck://open/map");
      // The map screen as the link opened it, held so that it can be made again below.
      ActivityController<? extends Activity> map = Robolectric.buildActivity(shown.getClass(), shown.getIntent()).setup();
      SearchView search = find(map.get().getWindow().getDecorView(), SearchView.class);
      search.setQuery("Shibuya, Tokyo", true);
      idleUntil(() -> Math.abs(MapsStandIn.cameraTarget().latitude - 35.658034) < 1e-6);
      assertEquals(139.701636, MapsStandIn.cameraTarget().longitude, 1e-6);

      // The screen is made again (a rotation): the map comes back to where it looked, not to its default.
      map.recreate();
      settle();
      assertEquals(35.658034, MapsStandIn.cameraTarget().latitude, 1e-4);
      assertEquals(139.701636, MapsStandIn.cameraTarget().longitude, 1e-4);
    } finally {
      geocoder.stop();
    }
  }

  @Test
  public void aMapOpenedWithARouteDrawsItFromTheFixToThePlace() throws Exception {
    MapsWebServer directions = new MapsWebServer();
    directions.start();
    try {
      Application app = signedIn();
      DeviceLocationTest.gps(app, 35.658034, 139.701636);
      LatLng place = new LatLng(35.690921, 139.700258);
      // The map screen's intent as the app's intent factory makes it, with the route flag.
      StartProgramTest.launch(((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getIntentFactory().createIntent(
          app.getResources().getIdentifier("scheme_open_map", "string", app.getPackageName()), app,
          MapPresenter.Parameters.create().setInitCoords(place).setShowRoute(true)));
      // The next fix while the map shows: the route goes from it to the place.
      DeviceLocationTest.gps(app, 35.658034, 139.701636);
      idleUntil(() -> !MapsStandIn.linePoints().isEmpty());
      List<LatLng> route = MapsStandIn.linePoints();
      assertTrue(route.size() > 2);
      assertEquals(35.658034, route.get(0).latitude, 1e-5);
      assertEquals(place.latitude, route.get(route.size() - 1).latitude, 1e-5);
    } finally {
      directions.stop();
    }
  }

  @Test
  public void nearbyMapTabShowsTheStoresAndATappedStoreOpensItsPage() throws Exception {
    Application app = signedIn();
    // At the fix the stores stand apart; the whole country (no fix) would show them as one cluster.
    DeviceLocationTest.gps(app, 35.66, 139.70);
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby?type=map&status=all");
    assertEquals("MainScreenAct", shown.getClass().getSimpleName());
    idleUntil(() -> !MapsStandIn.markerPositions().isEmpty());
    assertEquals(3, MapsStandIn.markerPositions().size());

    MapsStandIn.tapMarker(new LatLng(35.6595, 139.7005));
    shadowOf(Looper.getMainLooper()).idle();
    Intent store = shadowOf(app).getNextStartedActivity();
    assertEquals(2L, store.getLongExtra("StoreDetAct#STORE_ID", 0));
  }
}

package discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import app.beacon3.RegionType;
import app.discovery.DiscoveryFactory;

import com.google.android.gms.location.Geofence;

import ht.spotlig.lightsdk.discovery.geofence.model.DiscoveredGeofence;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable.GeofenceDiscoverableFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModuleFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A geofence registered through the light SDK's discovery client, as the geofence worker does,
 * and a Play services transition broadcast to the app's GeofenceReceiver: the client hands the
 * region event to its result intent (enter for a geofence without loitering delay, the
 * discovered list for one with a delay), once for each geofence that the transition names.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void playServicesTransitionsReachTheResultIntent() {
    register(
        GeofenceDiscoverableFactory.createGeofenceDiscoverable("7", 35.6581, 139.7017, 200f, 0L, 3600L),
        GeofenceDiscoverableFactory.createGeofenceDiscoverable("8", 35.6590, 139.7000, 150f, 60000L, 3600L));

    NearStoreNotificationTest.sendTransition(Geofence.GEOFENCE_TRANSITION_ENTER, "7");
    Intent entered = lastResult();
    assertEquals("ht.spotlig.lightsdk.ENTERED_BEACON_RANGE", entered.getAction());
    DiscoveredGeofence geofence = entered.getParcelableExtra("ht.spotlig.lightsdk.BEACON");
    assertEquals("7", geofence.getId());
    assertEquals(RegionType.GEOFENCE, geofence.getType());

    NearStoreNotificationTest.sendTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "8");
    Intent dwelled = lastResult();
    assertEquals("ht.spotlig.lightsdk.DISCOVERED_BEACONS", dwelled.getAction());
    List<DiscoveredGeofence> found = dwelled.getParcelableArrayListExtra("ht.spotlig.lightsdk.DISCOVERED_BEACONS_LIST");
    assertEquals(60000L, found.get(0).getLoiteringDelayInMs());
  }

  @Test
  public void twoGeofencesEnteredTogetherReachTheResultIntentOnceEach() {
    register(
        GeofenceDiscoverableFactory.createGeofenceDiscoverable("7", 35.6581, 139.7017, 200f, 0L, 3600L),
        GeofenceDiscoverableFactory.createGeofenceDiscoverable("9", 35.6585, 139.7010, 200f, 0L, 3600L));

    NearStoreNotificationTest.sendTransition(Geofence.GEOFENCE_TRANSITION_ENTER, "7", "9");
    List<String> entered = new ArrayList<>();
    for (Intent sent : shadowOf(app).getBroadcastIntents()) {
      if ("ht.spotlig.lightsdk.ENTERED_BEACON_RANGE".equals(sent.getAction())) {
        entered.add(((DiscoveredGeofence) sent.getParcelableExtra("ht.spotlig.lightsdk.BEACON")).getId());
      }
    }
    assertEquals(List.of("7", "9"), entered);
  }

  /** Registers the geofences with the discovery client as the geofence worker does, results going to a broadcast. */
  private void register(GeofenceDiscoverable... geofences) {
    DiscoveryFactory discovery = LightSdkModuleFactory.newInstance(app, null).getWrapper().discoveryService();
    discovery.setPendingIntent(PendingIntent.getBroadcast(app, 2, new Intent().setPackage(app.getPackageName()),
        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    discovery.startRegion(RegionType.GEOFENCE);
    discovery.registerDiscoverables(geofences);
  }

  private Intent lastResult() {
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    return sent.get(sent.size() - 1);
  }
}

package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import api.GeofenceApi;
import api.result.OkResult;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import app.util.LocationPermissions;
import com.valvilio.check.lib.module.impl.LocationModule;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import java.util.Collection;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The store beacons as the launcher's start for a signed-in user ranges them through AltBeacon once
 * Bluetooth and location are allowed and on: coming into a store beacon's range reports the stay (POST
 * store/enter), starts the store session and shows the beacon spot's notification; losing it reports the
 * end (POST store/exit) and stops it. Each store session's heartbeat is answered with its own store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreVisitTest {

  private static final String UUID = "CCDD55A7-94A6-4078-B1FF-962CA755DDCC";
  private final Application app = RuntimeEnvironment.getApplication();
  private final BeaconManager beacons = BeaconManager.getInstanceForApplication(app);
  /** Store 3's (Green Cafe's) beacon, major 3, minor 1. */
  private final Beacon greenCafe = new Beacon.Builder().setId1(UUID).setId2("3").setId3("1").setRssi(-60).setTxPower(-59)
      .setBluetoothAddress("00:11:22:33:44:55").build();
  private AppServer server;

  @Before
  public void signInWithLocation() throws Exception {
    server = AppServer.start();
    StartProgramTest.signedIn();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // A device with Bluetooth LE; as the location permission request reports its result.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    LocationModule.getStatusSubject().onNext(new LocationPermissions(true, true, false));
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void theStartRangesTheStoreBeaconsWhileBluetoothIsOn() throws Exception {
    start();
    assertEquals(DiscoveryModule.proximityUuids.size(), beacons.getRangedRegions().size());
    assertEquals(DiscoveryModule.proximityUuids.size(), beacons.getMonitoredRegions().size());

    bluetooth(false);
    assertTrue(beacons.getRangedRegions().isEmpty());
    assertTrue(beacons.getMonitoredRegions().isEmpty());

    // Back on after the half hour that the app leaves between two starts of the ranging (the last
    // start is dated back by it): the store beacons are ranged again and one brings its spot's
    // notification.
    RPrefsModule prefs = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getRPrefsModule();
    prefs.setIbeaconRegionMonitoringLastStartTime(prefs.getIbeaconRegionMonitoringLastStartTime() - 30 * 60_000);
    bluetooth(true);
    assertEquals(DiscoveryModule.proximityUuids.size(), beacons.getRangedRegions().size());
    range(Collections.singletonList(greenCafe));
    await(() -> !notifications().isEmpty());
    assertEquals("Welcome to Green Cafe", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
  }

  @Test
  public void aStartThatAsksOnlyForNotificationsStillRangesTheStoreBeacons() throws Exception {
    // Bluetooth was allowed at an earlier start, so this start's request holds the notifications alone.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    start();
    assertEquals(DiscoveryModule.proximityUuids.size(), beacons.getRangedRegions().size());
  }

  @Test
  public void aStoreBeaconSeenAndLostReportsTheStayAndItsEnd() throws Exception {
    start();

    range(Collections.singletonList(greenCafe));
    await(() -> shadowOf(app).peekNextStartedService() != null && !notifications().isEmpty());
    assertEquals(Collections.singleton("ib:" + UUID + ":3:1"), server.sojourning());
    assertEquals("Welcome to Green Cafe", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName().endsWith("EvnoRaSessionService"));

    // Out of range: the exit is reported once the beacon has stayed away for ten seconds.
    range(Collections.emptyList());
    await(() -> server.sojourning().isEmpty() && shadowOf(app).peekNextStartedService() != null);
    assertTrue(server.sojourning().isEmpty());
    assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName().endsWith("EvnoRaSessionService"));
  }

  @Test
  public void eachStoreSessionsHeartbeatNamesItsStore() {
    GeofenceApi visits = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).geofenceApi();
    assertEquals("Green Cafe", heartbeat(visits, "ib:" + UUID + ":3:1"));
    assertEquals("Corner Bakery", heartbeat(visits, "ib:" + UUID + ":1:2"));
    assertNull(heartbeat(visits, "ib:" + UUID + ":9:9"));
  }

  /** The store that the answer names, for a heartbeat as the session service sends it for the beacon it hears. */
  @SuppressWarnings("unchecked")
  private static String heartbeat(GeofenceApi visits, String beacon) {
    StoreHeartbeatBody body = new StoreHeartbeatBody();
    body.setBeacon(beacon);
    body.setDistance(1.5);
    return ((OkResult<StoreHeartbeat>) visits.postStoreHeartbeat(body, 1L).blockingGet()).getBody().getStoreName();
  }

  private java.util.List<Notification> notifications() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
  }

  /** The launcher, the startup permission request answered "allow", and Bluetooth switched on. */
  private void start() throws Exception {
    // The session service binds as on a device: the connection gets the service's own binder.
    Intent bind = new Intent(app, EvnoRaSessionService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
        Robolectric.buildService(EvnoRaSessionService.class, bind).create().get().onBind(bind));
    Activity shown = StartProgramTest.start(app, "");
    ShadowActivity.PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
    shadowOf(app).grantPermissions(asked.requestedPermissions);
    shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    bluetooth(true);
  }

  /** The adapter switched on or off, and the system's broadcast of its new state. */
  private void bluetooth(boolean on) {
    BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(on);
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** AltBeacon's ranging callback of the store beacons' region, to each notifier the app added. */
  private void range(Collection<Beacon> inRange) {
    for (Region region : beacons.getRangedRegions()) {
      if (region.getId1().toString().equalsIgnoreCase(UUID)) {
        for (RangeNotifier notifier : beacons.getRangingNotifiers()) {
          notifier.didRangeBeaconsInRegion(inRange, region);
        }
      }
    }
  }

  /** Waits, running the discovery jobs that the region broadcasts enqueue. */
  private static void await(BooleanSupplier condition) throws Exception {
    long until = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      EnqueuedJobs.run();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}

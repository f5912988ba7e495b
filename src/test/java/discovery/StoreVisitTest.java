package discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import java.util.Collections;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;

/**
 * A store's iBeacon as AltBeacon's ranging reports it to the discovery module: coming into range
 * reports the store entry (POST store/enter), and the server's answer starts the store session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EnqueuedJobs.class)
public class StoreVisitTest {

  private static final String UUID = "CCDD55A7-94A6-4078-B1FF-962CA755DDCC";
  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signIn() throws Exception {
    DeviceKeyStore.install();
    server = AppServer.start();
    NearStoreNotificationTest.signIn();
    ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getAppVerificationModule().startVerification(app);
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void enteringAStoreBeaconRangeReportsTheStayAndStartsTheSession() throws Exception {
    // The session service binds as on a device: the connection gets the service's own binder.
    Intent bind = new Intent(app, EvnoRaSessionService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
        Robolectric.buildService(EvnoRaSessionService.class, bind).create().get().onBind(bind));
    DiscoveryModule discovery = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getDiscoveryModule();
    Region region = new Region("PROXIMITY_UUID", Identifier.parse(UUID), null, null);
    Beacon store = new Beacon.Builder().setId1(UUID).setId2("3").setId3("1").setRssi(-60).setTxPower(-59)
        .setBluetoothAddress("00:11:22:33:44:55").build();
    Set<String> staying = Collections.singleton("ib:" + UUID + ":3:1");

    discovery.didRangeBeaconsInRegion(Collections.singletonList(store), region);
    await(() -> shadowOf(app).peekNextStartedService() != null);
    assertEquals(staying, server.sojourning());
    Intent session = shadowOf(app).getNextStartedService();
    assertTrue(session.toString(), session.getComponent().getClassName().endsWith("EvnoRaSessionService"));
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

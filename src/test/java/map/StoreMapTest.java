package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import io.reactivex.observers.TestObserver;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.MapsStandIn;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;
import start.StartProgramTest;

/**
 * The store map (job 7.4) as a link opens it for a signed-in user: the map screen comes up, its
 * camera settles, the stores in range of the visible region are asked for and drawn as markers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreMapTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  /** A signed-in start: the device keys, Picasso's provider and a registered user. */
  public static Application signedIn() throws InterruptedException {
    DeviceKeyStore.install();
    Application app = RuntimeEnvironment.getApplication();
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    UserInfoModule user = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getUserInfoModule();
    // The stored token is read at start off the main thread; its answer (none yet) must land before the
    // registration, or it would undo it.
    TestObserver<String> read = user.observeUserId().take(1).test();
    idleUntil(() -> read.values().size() > 0);
    user.register(app, "user-1");
    return app;
  }

  /** Runs the main looper until the condition holds (the replies arrive on other threads). */
  public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
  }

  @Test
  public void mapLinkShowsTheStoresInRangeAsMarkers() throws Exception {
    MapsStandIn.install();
    Application app = signedIn();
    Activity shown = StartProgramTest.start(app, "rcheck://open/map?latitude=35.66&longitude=139.70");
    assertEquals("MapAct", shown.getClass().getSimpleName());
    // The search waits a second after the camera settles; then the reply is clustered off the main thread.
    idleUntil(() -> !MapsStandIn.markerPositions().isEmpty());
    assertFalse(MapsStandIn.markerPositions().isEmpty());
  }
}

package location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import com.valvilio.check.lib.utils.LocationObservable;
import io.reactivex.disposables.Disposable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the app's location module (job 6.5) on the device's GPS: a fix under a minute old
 * is handed at once; an older one makes it wait for a fresh fix, and when none comes within five
 * seconds it hands the newest fix it knows; an older fix never replaces the last.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

  @Test
  public void anOldFixWaitsForAFreshOneOrTheTimeout() {
    Application app = RuntimeEnvironment.getApplication();
    MyLocationModule module = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getMyLocationModule();
    LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    DeviceLocationTest.gps(app, 35.0, 139.0);
    idle(Duration.ofMinutes(2));

    List<Location> got = request(module, app);
    assertEquals(0, got.size());
    shadowOf(manager).simulateLocation(fix(35.5, 1000));
    idle(Duration.ofMillis(100));
    assertEquals(35.5, got.get(0).getLatitude(), 0);

    // An older fix arriving now keeps the last one.
    shadowOf(manager).simulateLocation(fix(36.0, 500));
    assertEquals(35.5, module.getLastLocation().getLatitude(), 0);

    // Two minutes on, no fresh fix comes: after five seconds the last one is handed (the GPS's last
    // known fix is older, so the module keeps its own).
    idle(Duration.ofMinutes(2));
    List<Location> late = request(module, app);
    idle(Duration.ofSeconds(4));
    assertEquals(0, late.size());
    idle(Duration.ofSeconds(2));
    assertEquals(35.5, late.get(0).getLatitude(), 0);
  }

  private static List<Location> request(MyLocationModule module, Application app) {
    List<Location> got = new ArrayList<>();
    module.subscribeLocation(app, new LocationObservable.LocationConsumer() {
      @Override
      public void accept(Location location) {
        got.add(location);
      }

      @Override
      public void onSubscribe(Disposable d) {
      }
    });
    idle(Duration.ofMillis(100));
    return got;
  }

  private static Location fix(double latitude, long time) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(latitude);
    fix.setTime(System.currentTimeMillis() + time);
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    return fix;
  }

  private static void idle(Duration duration) {
    shadowOf(Looper.getMainLooper()).idleFor(duration);
  }
}

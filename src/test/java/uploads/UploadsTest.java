package uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import api.GeofenceApi;
import api.repository.StoreVisitRepositoryProvider;
import api.repository2.ApiRepository;
import api.repository2.HeaderProvider;
import apiclient.ApiHeadersFactory;
import app.analytics.FootprintUploader;
import app.analytics.FootprintUploaderFactory;
import app.network.ApiClientFactory;
import app.startup.SdkInitializer;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModuleFactory;
import io.reactivex.Observable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.inject.Provider;
import logtargets.ApplicationIdFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import permissions.PermissionManager;
import permissions.PermissionManagerFactory;
import standin.appserver.AppServer;

/**
 * What the app uploads on its own, through its API client as the DI graph joins it, to the app
 * server stand-in: footprints of logged events (POST my/footprints).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

  private AppServer server;
  private final Application app = RuntimeEnvironment.getApplication();
  private final PermissionManager[] loggable = new PermissionManager[1];
  private MyLocationModule location;
  private GeofenceApi geofenceApi;

  @Before
  public void setUp() {
    server = AppServer.start();
    Provider<Application> appP = () -> app;
    UserInfoModule userInfo = UserInfoModuleFactory.create(appP, () -> loggable[0]).get();
    RPrefsModule prefs = RPrefsModuleFactory.create(appP).get();
    location = MyLocationModuleFactory.create(appP).get();
    HeaderProvider headers = ApiHeadersFactory.create(() -> prefs, () -> userInfo, () -> location,
        () -> "1.0", ApplicationIdFactory.create(appP)).get();
    ApiRepository api = ApiClientFactory.create(() -> headers, () -> userInfo).get();
    geofenceApi = StoreVisitRepositoryProvider.create(() -> api).get();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void loggedEventsGoUpAsOneBatchOfFootprints() throws Exception {
    FootprintUploader uploader = FootprintUploaderFactory.create(() -> Observable.just("host"),
        () -> false, () -> Throwable::printStackTrace, () -> location, () -> geofenceApi).get();
    List<SdkInitializer> targets = Collections.singletonList(uploader);
    AppMonitorModule monitor = AppMonitorModuleFactory.create(() -> targets, () -> app, () -> app).get();
    monitor.create(); // as the application creates its modules
    loggable[0] = PermissionManagerFactory.create(ActivityWatcher::new, () -> monitor).get();

    // A batch goes out once ten footprints are queued.
    for (int i = 0; i < 10; i++) {
      loggable[0].logEvent(Screen.NEARBY_LIST, EventCategory.UI, UserAction.TAP, "Store", "" + i, false);
    }
    await(() -> !server.footprints().isEmpty());
    assertEquals(1, server.footprints().size());
    @SuppressWarnings("unchecked")
    List<Object> sent = (List<Object>) ((Map<String, Object>) server.footprints().get(0)).get("footprints");
    assertEquals(10, sent.size());
    assertTrue(sent.get(0).toString(), sent.get(0).toString().contains("StoresUI"));
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    long until = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}

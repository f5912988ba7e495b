package logtargets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import analytics.CrashlyticsTargetFactory;
import analytics.FirebaseTargetFactory;
import android.app.Application;
import app.startup.SdkInitializer;
import events.EventCategory;
import events.Screen;
import events.UserAction;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcherFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModuleFactory;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import permissions.PermissionManager;
import permissions.PermissionManagerFactory;

/**
 * Logged events and handled exceptions reach the log targets as the DI graph joins them; the crash
 * and analytics targets start their SDKs (served Firebase) with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LogTargetsTest {

  @Test
  public void eventsAndExceptionsReachTheRotatingLog() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationIdFactory applicationId = ApplicationIdFactory.create(() -> app);
    // The tracking and logging targets the DI graph builds (all but footprints and the analytics SDK).
    List<SdkInitializer> targets = Arrays.asList(
        FirebaseTargetFactory.create(applicationId).get(),
        GoogleAnalyticsTargetFactory.create(applicationId).get(),
        LogRotateTargetFactory.create().get(),
        CrashlyticsTargetFactory.create(applicationId).get(),
        LogcatTargetFactory.create().get());
    AppMonitorModule monitor = AppMonitorModuleFactory.create(() -> targets, () -> app, () -> app).get();
    monitor.create(); // as the application creates its modules
    PermissionManager loggable =
        PermissionManagerFactory.create(ActivityWatcherFactory.getInstance(), () -> monitor).get();

    loggable.logEventWithLabel(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "Overhasty");
    loggable.logEvent(EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Mic", true);
    loggable.logEvent(EventCategory.UI, UserAction.TAP, "MessageLink", "http://x/?a=B", false);
    loggable.logException(new IllegalStateException("boom"));

    List<String> lines = monitor.getLogs();
    assertEquals(4, lines.size());
    assertTrue(lines.get(0), lines.get(0).endsWith(" wear_checkin_deny_overhasty"));
    assertTrue(lines.get(1), lines.get(1).endsWith(" permission_press_permissionsettings_mic"));
    assertTrue(lines.get(2), lines.get(2).endsWith(" ui_press_messagelink | http://x/?a=B"));
    assertTrue(lines.get(3), lines.get(3).endsWith(" exception_handled | boom"));
  }
}

package logtargets;

import static org.junit.Assert.assertTrue;

import android.util.Log;
import app.component.AppComponentImpl;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Logged events and handled exceptions reach the log targets as the app's graph joins them (the
 * app's event log, its monitor module and its targets); the crash and analytics targets start
 * their SDKs (served Firebase) with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LogTargetsTest {

  @Test
  public void eventsAndExceptionsReachTheRotatingLog() {
    RakutenCheckBaseApplication app = (RakutenCheckBaseApplication) RuntimeEnvironment.getApplication();
    Loggable loggable = ((AppComponentImpl) app.getComponent()).getLoggable();

    loggable.logEventWithLabel(Screen.WEAR, EventCategory.CHECKIN, UserAction.DENY, "Overhasty");
    loggable.logEvent(EventCategory.PERMISSION, UserAction.TAP, "PermissionSettings", "Mic", true);
    loggable.logEvent(EventCategory.UI, UserAction.TAP, "MessageLink", "http://x/?a=B", false);
    loggable.logException(new IllegalStateException("boom"));

    AppMonitorModule monitor = (AppMonitorModule) app.modules.stream()
        .filter(module -> module instanceof AppMonitorModule).findFirst().get();
    List<String> all = monitor.getLogs();
    List<String> lines = all.subList(Math.max(0, all.size() - 4), all.size());
    assertTrue(all.toString(), lines.get(0).endsWith(" wear_checkin_deny_overhasty"));
    assertTrue(lines.get(1), lines.get(1).endsWith(" permission_press_permissionsettings_mic"));
    assertTrue(lines.get(2), lines.get(2).endsWith(" ui_press_messagelink | http://x/?a=B"));
    assertTrue(lines.get(3), lines.get(3).endsWith(" exception_handled | boom"));
  }

  @Test
  public void aPlainMessageWithAPercentSignIsLoggedAsItIs() {
    ShadowLog.setLoggable("lightsdk-discovery", Log.DEBUG);
    logging.Logger.create("lightsdk-discovery", Log.DEBUG).debugWithCaller("battery 100%");
    app.logging.Logger.create("lightsdk-discovery", Log.DEBUG).debugWithCaller("signal 50% weaker");
    String logs = ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    assertTrue(logs, logs.contains("] battery 100%") && logs.contains("] signal 50% weaker"));
  }
}

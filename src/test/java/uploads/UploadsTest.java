package uploads;

import static org.junit.Assert.assertEquals;

import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * What the app uploads on its own, through its event log and API client as the app's graph joins
 * them, to the app server stand-in: footprints of logged events (POST my/footprints), at once in
 * tens before the user signs in (signed in, the graph's flag sends them on a minute's timer).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void loggedEventsGoUpAsOneBatchOfFootprints() throws Exception {
    Loggable loggable = ((AppComponentImpl) ((ComponentProvider<?>) RuntimeEnvironment.getApplication())
        .getComponent()).getLoggable();

    // A batch goes out once ten footprints are queued.
    for (int i = 0; i < 10; i++) {
      loggable.logEvent(Screen.NEARBY_LIST, EventCategory.UI, UserAction.TAP, "Store", "" + i, false);
    }
    // This app's batch (an app of an earlier test may still send its own to the server).
    List<?> sent = StartProgramTest.await(() -> server.footprints().stream()
        .map(batch -> (List<?>) ((Map<?, ?>) batch).get("footprints"))
        .filter(batch -> batch.toString().contains("StoresUI")).findFirst().orElse(null));
    assertEquals(10, sent.size());
  }
}

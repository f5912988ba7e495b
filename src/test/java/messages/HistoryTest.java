package messages;

import android.app.Activity;
import android.app.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;

/**
 * The history link opens the check-in and points history: its first page, and the next one that
 * the load-more row asks for as it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signedIn() throws Exception {
    server = Links.signIn(app);
  }

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void linkOpensTheHistoryAndItPagesOn() throws Exception {
    Activity history = Links.open(app, "rcheck://open/history");
    Links.await(history, "Check-in at Book Market: 20 points");
    Links.await(history, "Welcome bonus: 70 points");
  }
}

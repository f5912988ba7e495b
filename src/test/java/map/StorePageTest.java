package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/** The store page (job 7.6) as a store link opens it: the store's details come from the server and show: address, hours and the points a check-in earns. */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void storeLinkShowsTheStorePage() throws Exception {
    Application app = StoreMapTest.signedIn();
    Activity shown = StartProgramTest.start(app, "rcheck://open/store?id=2");
    assertEquals("StoreDetAct", shown.getClass().getSimpleName());
    StoreMapTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Book Market"));
    List<String> texts = StartProgramTest.visibleTexts(shown);
    assertTrue(texts.toString(), texts.containsAll(List.of("1-2 Station Street", "10:00-20:00", "20 points")));
  }
}

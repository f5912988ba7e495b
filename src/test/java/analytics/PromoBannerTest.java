package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The home promo banner (job 1.6): a signed-in start reaches the main screen, which asks the
 * experiments gateway for its features, signed with the analytics SDK's Rp cookie (fetched from
 * the analytics endpoint at the first request); the banner feature's image shows below the content
 * and opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void signedInStartShowsTheBannerThatOpensItsLink() throws Exception {
    Application app = StartProgramTest.signedIn();
    Activity main = StartProgramTest.start(app, "");
    assertEquals("MainScreenAct", main.getClass().getSimpleName());
    View banner = main.findViewById(app.getResources().getIdentifier("pitari_banner_imageView", "id", app.getPackageName()));
    StartProgramTest.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, banner.getVisibility());
    // Laid out, the banner sits below the tab's content, not over it.
    StartProgramTest.settle();
    View content = main.findViewById(app.getResources().getIdentifier("content_frame", "id", app.getPackageName()));
    assertTrue(StartProgramTest.bounds(content).bottom <= StartProgramTest.bounds(banner).top);
    banner.performClick();
    assertEquals("https://app-support.example/campaign/1",
        Shadows.shadowOf(main).getNextStartedActivity().getDataString());
  }
}

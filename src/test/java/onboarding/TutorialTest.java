package onboarding;

import static map.StoreMapTest.idleUntil;
import static map.StoreMapTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/** The tutorial as a signed-in user meets it on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  /** The main screen offers the server's tutorial; Start runs the mission guide, whose first step shows. */
  @Test
  public void mainScreenOffersTheTutorialAndGuidesItsFirstStep() throws Exception {
    Application app = signedIn();
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    assertEquals("MainScreenAct", main.getClass().getSimpleName());
    idleUntil(() -> offer(main) != null);
    Fragment offer = offer(main);
    assertNotNull(offer);

    click(main, offer.requireView(), "btn_start");

    assertTrue(StartProgramTest.visibleTexts(main).contains(
        string(app, "tutorial_start_mission_step_1_description")));
  }

  private static Fragment offer(FragmentActivity activity) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f.getClass().getSimpleName().equals("TutorialStartDialog")) {
        return f;
      }
    }
    return null;
  }

  private static String string(Application app, String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  private static void click(FragmentActivity activity, android.view.View root, String idName) throws Exception {
    root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
    idleUntil(() -> false);
  }
}

package onboarding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * First run, as a logged-out user meets it from the launcher: the onboarding's pages, its location
 * steps, and its end on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

  /** No location yet: the first page leads to the background location page, Skip to the pager, Done to login. */
  @Test
  public void launcherLeadsThroughOnboardingToLogin() {
    Application app = RuntimeEnvironment.getApplication();
    Activity onboarding = launch(app);

    click(onboarding, "btn_onboarding");
    click(onboarding, "btn_skip");
    click(onboarding, "btn_onboarding");

    Intent login = shadowOf(app).getNextStartedActivity();
    assertNotNull(login);
    assertNotNull(app.getPackageManager().resolveActivity(login, 0));
    assertTrue(onboarding.isFinishing());
  }

  /** Location granted: the first page opens the foreground step, whose Allow (precise granted) goes on to the background step. */
  @Test
  public void grantedLocationStepsLeadToTheBackgroundStep() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Activity onboarding = launch(app);

    click(onboarding, "btn_onboarding");
    assertNotNull(view(onboarding, "btn_forward_setting"));
    click(onboarding, "btn_forward_setting");

    assertNotNull(view(onboarding, "btn_skip"));
  }

  private static Activity launch(Application app) {
    AppServer.start();
    Activity shown = StartProgramTest.start(app, "");
    assertNotNull(shown);
    assertTrue(shown.getClass().getName().endsWith("OnboardingAct"));
    return shown;
  }

  private static View view(Activity activity, String idName) {
    int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    return activity.findViewById(id);
  }

  private static void click(Activity activity, String idName) {
    View view = view(activity, idName);
    assertNotNull(idName, view);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}

package onboarding;

import static map.StoreMapTest.idleUntil;
import static map.StoreMapTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import standin.appserver.AppServer;
import start.StartProgramTest;

/** What the main screen offers a signed-in user: the tutorial, its guide and rewards, the notification explainer. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  /** The main screen offers the server's tutorial; Start runs the mission guide, whose steps the user's actions advance. */
  @Test
  public void mainScreenOffersTheTutorialAndGuidesItsSteps() throws Exception {
    Application app = signedIn();
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    assertEquals("MainScreenAct", main.getClass().getSimpleName());
    idleUntil(() -> offer(main) != null);
    Fragment offer = offer(main);
    assertNotNull(offer);

    click(main, offer.requireView(), "btn_start");

    assertTrue(StartProgramTest.visibleTexts(main).contains(
        string(app, "tutorial_start_mission_step_1_description")));

    // Opening the messages tab, on the tutorial's tab, does the next two steps.
    click(main, main.getWindow().getDecorView(), "nav_messages");
    assertTrue(StartProgramTest.visibleTexts(main).contains(
        string(app, "tutorial_start_mission_step_3_description")));
  }

  /** Doing a pending tutorial mission's last step (a pull on the Account tab) completes it: the server pays its reward, the dialog shows it. */
  @Test
  public void doingAMissionsLastStepCompletesItWithItsReward() throws Exception {
    Application app = signedIn();
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    idleUntil(() -> offer(main) != null);
    click(main, offer(main).requireView(), "btn_dismiss");

    ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().findFragmentByTag("main")).onRefresh();
    idleUntil(() -> shown(main, "TutorialCompletionDialog") != null);

    Fragment completion = shown(main, "TutorialCompletionDialog");
    assertNotNull(completion);
    TextView description = completion.requireView().findViewById(
        main.getResources().getIdentifier("tv_description", "id", app.getPackageName()));
    assertEquals("You earned 5 points.", description.getText().toString());
    assertEquals(105, server.points());
  }

  /** Notifications not allowed yet, a rationale due: the main screen explains them first, and Allow asks for them. */
  @Test
  public void mainScreenExplainsNotificationsBeforeAskingForThem() throws Exception {
    Application app = signedIn();
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    Fragment sheet = shown(main, "NotificationExplanationDialog");
    assertNotNull(sheet);

    click(main, sheet.requireView(), "btn_notification_permission");

    assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    assertNull(shown(main, "NotificationExplanationDialog"));
  }

  /** The practice store of a check-in mission: its page checks in with the fake beacon, and the points show. */
  @Test
  public void practiceStoreChecksInWithTheFakeBeacon() throws Exception {
    Application app = signedIn();
    // The intent the nearby list builds for the practice store of tutorial mission 100.
    FragmentActivity store = Robolectric.buildActivity(StoreDetAct.class,
        StoreDetAct.Companion.createIntentForTutorial(app, 1L, 100L)).setup().get();
    int checkin = app.getResources().getIdentifier("checkin_btn", "id", app.getPackageName());
    idleUntil(() -> store.findViewById(checkin).isEnabled());

    click(store, store.getWindow().getDecorView(), "checkin_btn");
    idleUntil(() -> shown(store, "ShowPointsDialog") != null);

    assertNotNull(shown(store, "ShowPointsDialog"));
    assertEquals(110, server.points());
  }

  private static Fragment offer(FragmentActivity activity) {
    return shown(activity, "TutorialStartDialog");
  }

  private static Fragment shown(FragmentActivity activity, String name) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f.getClass().getSimpleName().equals(name)) {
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
    map.StoreMapTest.settle();
  }
}

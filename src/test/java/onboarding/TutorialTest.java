package onboarding;

import static start.StartProgramTest.find;
import static start.StartProgramTest.idleUntil;
import static start.StartProgramTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import standin.appserver.AppServer;
import start.StartProgramTest;
import location.DeviceLocationTest;

/** What the main screen offers a signed-in user: the tutorial, its guide, practice store and rewards, the notification explainer. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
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

  /**
   * The main screen offers the server's tutorial; Start runs the mission guide, whose steps the user's actions
   * advance: the messages, the tutorial's tab, its check-in mission's page and Start there. That Start lists the
   * practice store first nearby; its page checks in with the fake beacon, the points and then the mission's
   * reward show.
   */
  @Test
  public void tutorialGuideLeadsToThePracticeStoreAndItsFakeCheckin() throws Exception {
    Application app = signedIn();
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    idleUntil(() -> offer(main) != null);
    click(main, offer(main).requireView(), "btn_start");
    assertTrue(StartProgramTest.visibleTexts(main).contains(string(app, "tutorial_start_mission_step_1_description")));
    // the guide stands above the tab bar, not over its labels
    View description = main.findViewById(app.getResources().getIdentifier("tutorial_guide_description", "id", app.getPackageName()));
    View tabs = main.findViewById(app.getResources().getIdentifier("bottom_navigation", "id", app.getPackageName()));
    assertTrue(StartProgramTest.bounds(description).bottom <= StartProgramTest.bounds(tabs).top);

    click(main, main.getWindow().getDecorView(), "nav_messages");
    tap(main.getWindow().getDecorView(), "Missions");
    assertTrue(StartProgramTest.visibleTexts(main).contains(string(app, "tutorial_start_mission_step_3_description")));
    tap(main.getWindow().getDecorView(), "Try a check-in");
    View page = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MISSIONS"))
        .requireDialog().getWindow().getDecorView();
    assertNotNull(find(page, string(app, "tutorial_start_mission_step_4_description")));

    // The device has a fix here; Start opens the main screen, whose nearby list lists the practice store first.
    DeviceLocationTest.gps(app, 35.6581, 139.7017);
    click(main, page, "btn_tutorial_start");
    FragmentActivity nearby = Robolectric.buildActivity(main.getClass(), shadowOf(app).getNextStartedActivity()).setup().get();
    idleUntil(() -> StartProgramTest.visibleTexts(nearby).contains("Corner Bakery"));
    tap(nearby.getWindow().getDecorView(), "Corner Bakery");
    Intent practice = shadowOf(app).getNextStartedActivity();
    assertEquals(100L, practice.getLongExtra("StoreDetAct#TUTORIAL_MISSION_ID", 0));

    // The store page for the tutorial checks in with the fake beacon; the session's check-in step completes the mission.
    FragmentActivity store = Robolectric.buildActivity(StoreDetAct.class, practice).setup().get();
    int checkin = app.getResources().getIdentifier("checkin_btn", "id", app.getPackageName());
    idleUntil(() -> store.findViewById(checkin).isEnabled());
    click(store, store.getWindow().getDecorView(), "checkin_btn");
    idleUntil(() -> shown(store, "ShowPointsDialog") != null);
    assertEquals(110, server.points());
    ((DialogFragment) shown(store, "ShowPointsDialog")).dismiss();
    idleUntil(() -> shown(store, "TutorialCompletionDialog") != null);
    assertEquals(120, server.points());
  }

  /** The practice store is listed once: the nearby list's next page adds only the stores beyond the first page. */
  @Test
  @Config(qualifiers = "h1200dp")
  public void practiceStoreIsListedOnceAfterTheNearbyListsNextPage() throws Exception {
    Application app = signedIn();
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/account");
    idleUntil(() -> offer(main) != null);
    click(main, offer(main).requireView(), "btn_dismiss");
    click(main, main.getWindow().getDecorView(), "nav_messages");
    tap(main.getWindow().getDecorView(), "Missions");
    tap(main.getWindow().getDecorView(), "Try a check-in");
    View page = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MISSIONS"))
        .requireDialog().getWindow().getDecorView();
    DeviceLocationTest.gps(app, 35.6581, 139.7017);
    click(main, page, "btn_tutorial_start");
    FragmentActivity nearby = Robolectric.buildActivity(main.getClass(), shadowOf(app).getNextStartedActivity()).setup().get();
    idleUntil(() -> StartProgramTest.visibleTexts(nearby).contains("Corner Bakery"));
    RecyclerView list = nearby.findViewById(app.getResources().getIdentifier("tickets_list", "id", app.getPackageName()));
    int rows = rowsShowing(list, "Corner Bakery");
    int count = list.getAdapter().getItemCount();

    list.scrollToPosition(count - 1);
    StartProgramTest.settle();
    tap(nearby.getWindow().getDecorView(), "Show more stores");
    idleUntil(() -> list.getAdapter().getItemCount() > count);
    assertEquals(1, rowsShowing(list, "Green Cafe"));
    assertEquals(rows, rowsShowing(list, "Corner Bakery"));
  }

  /** How many of the list's rows show the text, each row scrolled into view in turn. */
  private static int rowsShowing(RecyclerView list, String text) throws Exception {
    int rows = 0;
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
      if (row != null && StartProgramTest.visibleTexts(row.itemView).contains(text)) {
        rows++;
      }
    }
    return rows;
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

  private static void tap(View root, String text) throws Exception {
    View view = find(root, text);
    while (!view.hasOnClickListeners() && !view.isClickable()) {
      view = (View) view.getParent();
    }
    view.performClick();
    StartProgramTest.settle();
  }


  private static String string(Application app, String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  private static void click(FragmentActivity activity, View root, String idName) throws Exception {
    root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
    StartProgramTest.settle();
  }
}

package mainscreen;

import static start.StartProgramTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.SignedIn;
import start.StartProgramTest;

/**
 * The main screen as a signed-in user reaches it from the launcher: its labelled bottom tabs switch
 * the content, the server's important notice shows as a banner above the content that stays closed
 * once closed, and the Events tab carries a badge while the server counts new campaigns.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void launcherOpensNearbyAndTheTabsSwitchTheContent() {
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "");
    assertEquals("NearbyPlacesFragment", content(main).getClass().getSimpleName());
    // every tab shows its label, not only the selected one
    assertTrue(StartProgramTest.visibleTexts(main).containsAll(List.of("Events", "Messages", "Account")));

    BottomNavigationView tabs = main.findViewById(id("bottom_navigation"));
    // the check-in button, at the bar's centre, covers no tab's icon
    Rect button = StartProgramTest.bounds(main.findViewById(id("btn_checkin")));
    for (String tab : List.of("nav_nearby", "nav_campaigns", "nav_messages", "nav_account")) {
      View icon = tabs.findViewById(id(tab)).findViewById(com.google.android.material.R.id.icon);
      assertFalse(tab, Rect.intersects(button, StartProgramTest.bounds(icon)));
    }
    tabs.setSelectedItemId(id("nav_campaigns"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("CampaignsFragment", content(main).getClass().getSimpleName());
    // the shown tab tapped again keeps its content
    Fragment shown = content(main);
    tabs.setSelectedItemId(id("nav_campaigns"));
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(shown, content(main));
  }

  @Test
  public void showsTheNoticeUntilClosedAndBadgesTheEventsTab() throws Exception {
    Activity main = StartProgramTest.start(app, "");
    TextView title = await(() -> main.findViewById(id("tv_notice_title")));
    assertEquals("Maintenance", title.getText().toString());
    // the content starts right under the notice's app bar
    StartProgramTest.settle();
    assertEquals(StartProgramTest.bounds(main.findViewById(id("main_appbar"))).bottom,
        StartProgramTest.bounds(main.findViewById(id("content_frame"))).top);
    BottomNavigationView tabs = main.findViewById(id("bottom_navigation"));
    assertNotNull(await(() -> tabs.getBadge(id("nav_campaigns"))));

    main.findViewById(id("iv_close")).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    View banner = (View) title.getParent();
    assertEquals(View.GONE, banner.getVisibility());

    // Started again, the main screen leaves the notice it was told to close hidden.
    Activity again = StartProgramTest.start(app, "");
    await(() -> tabs.getBadge(id("nav_campaigns")));
    assertNull(again.findViewById(id("tv_notice_title")));
  }

  private Fragment content(FragmentActivity main) {
    return main.getSupportFragmentManager().findFragmentByTag("main");
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }

}

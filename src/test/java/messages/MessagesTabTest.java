package messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import start.SignedIn;
import start.StartProgramTest;

/**
 * A link to a message tab opens the main screen on the Messages tab: the tab's messages show, the
 * load-more row asks for the next page by its cursor (each message shows once), and a tap on a message
 * opens its page. The missions tab lists the missions with their progress, shows them as a stamp card
 * grid too, and a tap opens the mission's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MessagesTabTest {

  private final Application app = RuntimeEnvironment.getApplication();
  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void linkOpensTheTabItPagesOnAndATapOpensTheMessage() throws Exception {
    Activity main = StartProgramTest.start(app, "rcheck://open/message?tab_id=1");
    View list = Links.await(main, "Message 5");
    StartProgramTest.settle();
    while (!(list instanceof RecyclerView)) {
      list = (View) list.getParent();
    }
    // Every page read once: the five messages and the list's end row.
    assertEquals(5 + 1, ((RecyclerView) list).getAdapter().getItemCount());

    View row = Links.await(main, "Message 2");
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals("MessageDetailsAct", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
  }

  @Test
  public void missionsTabOpensAMissionsPage() throws Exception {
    Activity main = StartProgramTest.start(app, "rcheck://open/message?tab_id=2");
    Links.await(main, "0/3");
    RecyclerView grid = StartProgramTest.await(() -> grid(main.getWindow().getDecorView()));
    assertEquals(2, grid.getAdapter().getItemCount());
    View row = Links.await(main, "Visit three stores");
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    DialogFragment page = (DialogFragment) StartProgramTest.await(
        () -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MISSIONS"));
    View window = StartProgramTest.await(() -> page.getDialog() != null ? page.requireDialog().getWindow().getDecorView() : null);
    StartProgramTest.await(() -> StartProgramTest.find(window, "Visit three stores"));
    StartProgramTest.await(() -> StartProgramTest.find(window, "/ 3"));
  }

  /** The shown list laid out as a grid, or null. */
  private static RecyclerView grid(View view) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof GridLayoutManager && view.isShown()) {
      return (RecyclerView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}

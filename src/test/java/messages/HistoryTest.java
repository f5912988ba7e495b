package messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.appserver.AppServer;
import start.SignedIn;
import start.StartProgramTest;
import history.accumulate.HistoryStore;

/**
 * The history link opens the check-in and points history: its first page, and the next one that
 * the load-more row asks for as it shows. A reload that fails shows the retry row, and a tap on it
 * loads again; with the server down from the start, the app's verification holds the request and
 * offers the retry instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  private final Application app = RuntimeEnvironment.getApplication();
  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void linkOpensTheHistoryAndItPagesOn() throws Exception {
    Activity history = StartProgramTest.start(app, "rcheck://open/history");
    Links.await(history, "Check-in at Book Market: 20 points");
    Links.await(history, "Welcome bonus: 70 points");
    // The load-more row asks for the page after the entries held until an empty page ends the list.
    StartProgramTest.await(() -> HistoryStore.getInstance().canLoadMore() ? null : true);
    assertEquals(3, HistoryStore.getInstance().mergeHistories().getHistory().size());
  }

  @Test
  public void aFailedReloadShowsTheRetryRowAndATapLoadsAgain() throws Exception {
    Activity history = StartProgramTest.start(app, "rcheck://open/history");
    Links.await(history, "Check-in at Book Market: 20 points");
    // The pages that the load-more row asked for have landed: the store sends no reload while one
    // is pending.
    StartProgramTest.await(() -> HistoryStore.getInstance().canLoadMore() ? null : true);
    user.server.stop();
    shadowOf(history).clickMenuItem(id("refresh_action_item"));
    View retry = StartProgramTest.await(() -> history.findViewById(id("btn_retry")));
    user.server = AppServer.start();
    retry.performClick();
    Links.await(history, "Check-in at Book Market: 20 points");
  }

  @Test
  public void aServerDownFromTheStartIsOfferedTheVerificationRetry() throws Exception {
    user.server.stop();
    Activity history = StartProgramTest.start(app, "rcheck://open/history");
    AlertDialog failed = (AlertDialog) StartProgramTest.await(ShadowDialog::getLatestDialog);
    user.server = AppServer.start();
    failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Links.await(history, "Check-in at Book Market: 20 points");
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }
}

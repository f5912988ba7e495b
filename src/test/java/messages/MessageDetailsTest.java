package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.appserver.AppServer;
import start.SignedIn;
import start.StartProgramTest;

/**
 * A message opened by its link shows its page (its brand, title, body, survey, sent date); answering the
 * survey sends the answer, tells the user, and the page read again shows the answer taken; a message
 * the server does not know shows the not-found row below the app bar; one that can't be read shows
 * the retry row, and a tap on it reads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailsTest {

  private final Application app = RuntimeEnvironment.getApplication();
  @Rule
  public final SignedIn user = new SignedIn();

  @Test
  public void linkOpensTheMessageAndItsSurveyIsAnswered() throws Exception {
    Activity page = StartProgramTest.start(app, "rcheck://open/message?mesg_id=2");
    Links.await(page, "Message 2");
    Links.await(page, "Book Market");
    Links.await(page, "Thank you for reading.");
    Links.await(page, "Sent 2023/11/14 22:13");

    ((View) Links.await(page, "Yes").getParent()).performClick();
    StartProgramTest.await(() -> ShadowDialog.getLatestDialog());
    // Read again, the survey shows the answer taken and takes no other.
    View yes = (View) StartProgramTest.await(() -> {
      View row = (View) StartProgramTest.find(page.getWindow().getDecorView(), "Yes").getParent();
      return ((RadioButton) row.findViewById(id("rd_check"))).isChecked() ? row : null;
    });
    assertFalse(yes.isEnabled());
    ViewGroup answers = (ViewGroup) yes.getParent();
    assertEquals(2, answers.getChildCount());
  }

  @Test
  public void unknownMessageShowsNotFound() throws Exception {
    Activity page = StartProgramTest.start(app, "rcheck://open/message?mesg_id=99");
    View title = StartProgramTest.await(() -> page.findViewById(id("tv_empty_title")));
    assertTrue(title.isShown());
    // The text shows below the app bar, not under it.
    View bar = page.findViewById(id("appbar"));
    StartProgramTest.await(() -> StartProgramTest.bounds(title).top >= StartProgramTest.bounds(bar).bottom ? true : null);
  }

  @Test
  public void aFailedReadShowsTheRetryRowAndATapReadsAgain() throws Exception {
    Links.await(StartProgramTest.start(app, "rcheck://open/message?mesg_id=2"), "Message 2");
    user.server.stop();
    // A message read once shows again from the message store's copy.
    Links.await(StartProgramTest.start(app, "rcheck://open/message?mesg_id=2"), "Message 2");
    Activity page = StartProgramTest.start(app, "rcheck://open/message?mesg_id=1");
    View retry = StartProgramTest.await(() -> page.findViewById(id("btn_retry")));
    user.server = AppServer.start();
    retry.performClick();
    Links.await(page, "Message 1");
    Links.await(page, "Corner Bakery");
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }
}

package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.app.AlertDialog;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The verification gate (job 1.7): every screen asks the app server to verify the app when it starts;
 * an app older than the server accepts gets the blocking update dialog, and finishing closes the screen;
 * an app of the minimum version is let through; a device clock an hour off the server's gets the
 * wrong-clock dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationGateTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void anOutdatedAppIsToldToUpdateAndFinishCloses() throws Exception {
    server.setMinimumVersion("9.0");
    Application app = StartProgramTest.signedIn();
    Activity shown = StartProgramTest.start(app, "");
    StartProgramTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(app.getResources().getIdentifier("verif_dlg_version_issue_title", "string", app.getPackageName())),
        shadowOf(dialog).getTitle().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown.isFinishing());

    // An app of the minimum version itself is let through: verified, and told nothing.
    server.setMinimumVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
    StartProgramTest.start(app, "");
    AppVerificationModule verification = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getAppVerificationModule();
    StartProgramTest.idleUntil(verification::isVerified);
    assertTrue(verification.isVerified());
    String told = shadowOf(dialog).getTitle().toString();
    assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shownDialog -> shownDialog instanceof AlertDialog
        && told.equals(String.valueOf(shadowOf((AlertDialog) shownDialog).getTitle()))).count());
  }

  @Test
  public void aDeviceClockAnHourOffGetsTheWrongClockDialog() throws Exception {
    // The server's clock an hour behind: the device's clock reads an hour ahead of it.
    server.setClockBehind(java.time.Duration.ofHours(1));
    Application app = StartProgramTest.signedIn();
    StartProgramTest.start(app, "");
    StartProgramTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    assertEquals(app.getString(app.getResources().getIdentifier("verif_dlg_time_issue_title", "string", app.getPackageName())),
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
  }
}

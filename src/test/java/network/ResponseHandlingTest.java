package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valvilio.check.lib.web.WebWindowOptions;
import api.MessagesApi;
import api.RetireApi;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Retire;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.SignedIn;
import start.StartProgramTest;

/**
 * The global handling of API results by the response receiver: a session the server no longer
 * knows (the account was deleted) logs the user out and clears the app's preferences; a server in
 * maintenance opens the maintenance page over the activity in front.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlingTest {

  @Rule
  public final SignedIn user = new SignedIn();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void invalidAuthKeyLogsTheUserOut() throws Exception {
    AppComponentImpl graph = (AppComponentImpl) ((ComponentProvider<?>) app).getComponent();
    graph.getRPrefsModule().setTutorialId(5);
    // The API waits for the app's verification, which each screen starts.
    graph.getAppVerificationModule().startVerification(app);
    AtomicReference<Retire> retired = new AtomicReference<>();
    graph.retireApi().fetchRetire(new RetireApi.RetireCallback() {
      @Override public void onError(long id, ResponseError error) { }
      @Override public void onFailure(long id, Throwable t) { }
      @Override public void onRetire(long id, Retire retire) { retired.set(retire); }
    });
    StartProgramTest.await(retired::get);

    AtomicReference<ResponseError> refused = new AtomicReference<>();
    graph.messagesApi().getMessageTabs(0, new MessagesApi.MessageTabsCallback() {
      @Override public void onSuccess(long id, MessageTabs tabs) { }
      @Override public void onError(long id, ResponseError error) { refused.set(error); }
      @Override public void onFailure(long id, Throwable t) { }
    });
    assertEquals("invalidauthkey", StartProgramTest.await(refused::get).getCode());
    assertFalse(graph.getUserInfoModule().isLoggedIn());
    assertEquals(Long.MIN_VALUE, graph.getRPrefsModule().getTutorialId());
  }

  @Test
  public void maintenanceOpensTheMaintenancePageOverTheScreenInFront() throws Exception {
    user.server.setMaintenance(true);
    Activity shown = StartProgramTest.start(app, "rcheck://open/history");
    // The page opens over the screen in front, as soon as the screen's first call is answered.
    Intent page = shown.getClass().getName().endsWith(".WebWindow") ? shown.getIntent() : StartProgramTest.await(() -> {
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".WebWindow")) {
          return next;
        }
      }
      return null;
    });
    assertTrue(((WebWindowOptions) page.getParcelableExtra("WebWindow#Options")).url.endsWith("/maintenance"));
  }

}

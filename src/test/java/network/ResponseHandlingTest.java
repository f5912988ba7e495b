package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valvilio.check.lib.web.WebWindowOptions;
import api.MessagesApi;
import api.RetireApi;
import api.repository.MessageApiFactory;
import api.repository.RetireRepositoryImpl;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Retire;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The global handling of API results by the response receiver: a session the server no longer
 * knows (the account was deleted) logs the user out and clears the app's preferences; a server in
 * maintenance opens the maintenance page over the activity in front.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlingTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void invalidAuthKeyLogsTheUserOut() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("abc");
    graph.prefs.setTutorialId(5);
    AtomicReference<Retire> retired = new AtomicReference<>();
    new RetireRepositoryImpl(graph.api, graph.receiver).fetchRetire(new RetireApi.RetireCallback() {
      @Override public void onError(long id, ResponseError error) { }
      @Override public void onFailure(long id, Throwable t) { }
      @Override public void onRetire(long id, Retire retire) { retired.set(retire); }
    });
    StartProgramTest.await(retired::get);

    AtomicReference<ResponseError> refused = new AtomicReference<>();
    MessageApiFactory.newInstance(graph.api, graph.receiver).getMessageTabs(0, new MessagesApi.MessageTabsCallback() {
      @Override public void onSuccess(long id, MessageTabs tabs) { }
      @Override public void onError(long id, ResponseError error) { refused.set(error); }
      @Override public void onFailure(long id, Throwable t) { }
    });
    assertEquals("invalidauthkey", StartProgramTest.await(refused::get).getCode());
    assertFalse(graph.user.isLoggedIn());
    assertEquals(Long.MIN_VALUE, graph.prefs.getTutorialId());
  }

  @Test
  public void maintenanceOpensTheMaintenancePageOverTheScreenInFront() throws Exception {
    android.app.Application app = start.StartProgramTest.signedIn();
    server.setMaintenance(true);
    android.app.Activity shown = start.StartProgramTest.start(app, "rcheck://open/history");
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

package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/**
 * A session the server no longer knows (the account was deleted): the next request is refused as an
 * invalid auth key, and the response receiver logs the user out and clears the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {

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
    ApiGraph.await(retired::get);

    AtomicReference<ResponseError> refused = new AtomicReference<>();
    MessageApiFactory.newInstance(graph.api, graph.receiver).getMessageTabs(0, new MessagesApi.MessageTabsCallback() {
      @Override public void onSuccess(long id, MessageTabs tabs) { }
      @Override public void onError(long id, ResponseError error) { refused.set(error); }
      @Override public void onFailure(long id, Throwable t) { }
    });
    assertEquals("invalidauthkey", ApiGraph.await(refused::get).getCode());
    assertFalse(graph.user.isLoggedIn());
    assertEquals(Long.MIN_VALUE, graph.prefs.getTutorialId());
  }
}

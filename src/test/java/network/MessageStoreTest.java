package network;

import static org.junit.Assert.assertEquals;

import api.MessagesApi;
import api.repository.MessageApiFactory;
import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.MessageDetails;
import java.util.ArrayList;
import java.util.List;
import messages.MessageStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * Reading a message and answering its survey through the message store, as the message screen
 * does: the message is read once and then shown from the store's copy, a survey answer is sent and
 * its result shown, and a message the server does not know shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

  private final AppServer server = AppServer.start();
  private final List<String> seen = new ArrayList<>();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void readsOnceAnswersSurveyAndShowsMissingAsEmpty() throws Exception {
    ApiGraph graph = new ApiGraph();
    graph.login("test");
    MessagesApi api = MessageApiFactory.newInstance(graph.api, graph.receiver);
    MessageStore store = MessageStore.getInstance();
    store.addListener(2, new Listener());
    store.addListener(999, new Listener());

    store.load(api, 2);
    StartProgramTest.await(() -> seen.contains("details 2 true") ? true : null);
    store.load(api, 2);
    assertEquals("details 2 false", seen.get(seen.size() - 1));

    store.submit(api, 2, 2, "yes");
    StartProgramTest.await(() -> seen.contains("answer") ? true : null);

    store.load(api, 999);
    StartProgramTest.await(() -> seen.contains("empty") ? true : null);
    store.removeListener(2);
    store.removeListener(999);
  }

  private final class Listener implements MessageStore.MessageStoreListener {
    @Override public void showProgress() { seen.add("progress"); }
    @Override public void showNetworkError() { seen.add("error"); }
    @Override public void showAnswerFeedback(Answer answer) { seen.add("answer"); }
    @Override public void showEmptyState() { seen.add("empty"); }
    @Override public void hideLoading() { seen.add("loaded"); }
    @Override public void showDetails(MessageDetails message, boolean forceRefresh) {
      seen.add("details " + message.getId() + " " + forceRefresh);
    }
    @Override public void showLoaded() { seen.add("shown"); }
  }
}

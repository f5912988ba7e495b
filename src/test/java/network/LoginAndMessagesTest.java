package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import api.MessagesApi;
import api.repository.MessageApiFactory;
import ht.spotlig.rcheck.api.model.Answer;
import ht.spotlig.rcheck.api.model.BasicMessage;
import ht.spotlig.rcheck.api.model.MessageDetails;
import ht.spotlig.rcheck.api.model.MessageTabs;
import ht.spotlig.rcheck.api.model.Messages;
import ht.spotlig.rcheck.api.model.ResponseError;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * Token login through the login facade logs the user in (the response receiver stores the auth
 * key); then the messages facade pages a tab by its cursor, and a survey answer is stored and shows
 * as the selected choice of the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndMessagesTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void loginThenPageMessagesAndAnswerSurvey() throws Exception {
    ApiGraph graph = new ApiGraph();
    assertTrue(graph.login("abc").isRegistered());
    assertTrue(graph.user.isLoggedIn());
    assertEquals("ak-abc", graph.user.userId);

    MessagesApi messages = MessageApiFactory.newInstance(graph.api, graph.receiver);
    Result<MessageTabs> tabs = new Result<>();
    messages.getMessageTabs(0, tabs);
    long tabId = StartProgramTest.await(tabs.value::get).getTabs().get(0).getId();
    Result<Messages> first = new Result<>();
    messages.getMessages(tabId, first);
    Messages page = StartProgramTest.await(first.value::get);
    assertEquals(2, page.getMessages().size());
    assertTrue(page.getMessages().get(1) instanceof BasicMessage);
    Result<Messages> next = new Result<>();
    messages.getMessagesPage(tabId, page.getNextCursor(), next);
    assertEquals(3, StartProgramTest.await(next.value::get).getMessages().get(0).getId());

    Result<Answer> answer = new Result<>();
    messages.answerMessage(2, 2, "yes", answer);
    StartProgramTest.await(answer.value::get);
    Result<MessageDetails> details = new Result<>();
    messages.getMessageDetails(2, details);
    assertTrue(StartProgramTest.await(details.value::get).getSurvey().getChoices().get(0).getSelected());
    assertNull(next.error.get());
  }

  private static final class Result<T> implements MessagesApi.MessageTabsCallback, MessagesApi.MessageListCallback,
      MessagesApi.MessageDetailsCallback, MessagesApi.AnswerCallback {
    final AtomicReference<T> value = new AtomicReference<>();
    final AtomicReference<Object> error = new AtomicReference<>();
    @SuppressWarnings("unchecked") private void set(Object result) { value.set((T) result); }
    @Override public void onSuccess(long id, MessageTabs result) { set(result); }
    @Override public void onSuccess(long id, Messages result) { set(result); }
    @Override public void onSuccess(long id, MessageDetails result) { set(result); }
    @Override public void onSuccess(long id, Answer result) { set(result); }
    @Override public void onError(long id, ResponseError responseError) { error.set(responseError); }
    @Override public void onFailure(long id, Throwable t) { error.set(t); }
    @Override public void onMessageNotFound(long id, ResponseError responseError) { error.set(responseError); }
  }
}

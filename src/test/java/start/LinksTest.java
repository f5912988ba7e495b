package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import java.util.ArrayList;
import java.util.List;
import navigation.NavTab;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.playservices.CloudMessagingStandIn;

/**
 * The app's links (jobs 1.2 and 1.3): each link, handed to the link entry (the VIEW filter of
 * DispatcherAct) as a browser or another app hands it over, goes on to StartAct, which opens the
 * linked screen over the main screen for a logged-in user. The screens themselves are their parts' tests.
 * The topic links have Firebase Messaging subscribe this install to the topic, and unsubscribe it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

  @Rule
  public final SignedIn user = new SignedIn();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void eachLinkOpensItsScreenOverTheMainScreen() {
    assertScreen("rcheck://open/store?id=1", "StoreDetAct");
    assertScreen("rcheck://open/map?latitude=35.68&longitude=139.76", "MapAct");
    assertScreen("rcheck://open/history", "HistoryAct");
    assertScreen("rcheck://open/settings", "SettingsAct");
    assertScreen("rcheck://open/message?mesg_id=1", "MessageDetailsAct");
    assertScreen("rcheck://open/web?url=http%3A%2F%2F127.0.0.1%3A8642%2F", "WebWindow");
    assertTab("rcheck://open/campaigns?campaign_id=1", NavTab.CAMPAIGNS);
    assertTab("rcheck://open/nearby?type=stores", NavTab.NEARBY);
    assertTab("rcheck://open/account", NavTab.ACCOUNT);
    assertTab("rcheck://open/message?tab_id=1", NavTab.MESSAGES);
    assertTab("rcheck://no/such/path", NavTab.NEARBY);
  }

  @Test
  public void topicLinksSubscribeAndUnsubscribeThisInstall() throws Exception {
    StartProgramTest.start(app, "rcheck://topic/subscribe?topic=news");
    Task<String> held = FirebaseMessaging.getInstance().getToken();
    String token = StartProgramTest.await(() -> held.isComplete() ? held.getResult() : null);
    // Play services (its stand-in) has the install follow the topic, then leave it.
    StartProgramTest.await(() -> CloudMessagingStandIn.topics(token).contains("/topics/news") ? true : null);
    StartProgramTest.start(app, "rcheck://topic/unsubscribe?topic=news");
    StartProgramTest.await(() -> CloudMessagingStandIn.topics(token).isEmpty() ? true : null);
  }

  /** The intents that the link entry and the launcher start for the link, bottom to top. */
  private List<Intent> route(String link) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
    intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    List<Intent> started = new ArrayList<>();
    while (intent != null && started.isEmpty()) {
      StartProgramTest.launch(intent);
      shadowOf(Looper.getMainLooper()).idle();
      intent = null;
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (next.getComponent().getClassName().endsWith(".StartAct")) {
          intent = next;
        } else {
          started.add(0, next); // the latest comes first
        }
      }
    }
    return started;
  }


  private void assertScreen(String link, String screen) {
    List<Intent> started = route(link);
    assertEquals(link, "MainScreenAct", simpleName(started.get(0)));
    assertEquals(link, screen, simpleName(started.get(started.size() - 1)));
  }

  private void assertTab(String link, NavTab tab) {
    List<Intent> started = route(link);
    Intent top = started.get(started.size() - 1);
    assertEquals(link, "MainScreenAct", simpleName(top));
    MainScreenPresenter.Parameters params =
        top.getParcelableExtra(MainScreenPresenter.Parameters.class.getCanonicalName());
    assertEquals(link, tab, params.getFeature());
  }

  private static String simpleName(Intent intent) {
    String name = intent.getComponent().getClassName();
    return name.substring(name.lastIndexOf('.') + 1);
  }
}

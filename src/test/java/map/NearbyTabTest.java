package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import location.DeviceLocationTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The Nearby tab (job 7.1) as the nearby link opens it on the main screen: without a location it
 * offers the location row; once the location is allowed, my/places fills the list around the fix
 * with its section and the stores with their points, a row's card swiped shows its store, and its next
 * pages the stores beyond them, each under the headline of its distance; the
 * available-stores filter leaves out a store checked in a moment ago and brings it back when
 * unticked; stores some 20 km from the fix show under the far section; the see-all row at the end of
 * a store list shows that list's other stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NearbyTabTest {

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void nearbyLinkShowsTheTabThenTheStoresAroundTheFix() throws Exception {
    // Two stores beyond walking distance, some 1 km and 5 km north of the fix: a third page.
    server.addStore(4, "Park Deli", 35.6677, 139.7017, 15, "gps-4");
    server.addStore(5, "Harbor Diner", 35.7049, 139.7017, 25, "gps-5");
    Application app = StartProgramTest.signedIn();
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby?status=all");
    assertEquals("MainScreenAct", shown.getClass().getSimpleName());
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("List"));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(),
        StartProgramTest.visibleTexts(shown).contains("Allow the app to use your location to see the stores near you."));

    // The user allows the location in the settings, comes back and pulls the list.
    DeviceLocationTest.gps(app, 35.6581, 139.7017);
    StartProgramTest.pull((SwipeRefreshLayout) shown.findViewById(id(app, "tickets_list")).getParent());
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    List<String> texts = StartProgramTest.visibleTexts(shown);
    // The nearest store with its points and hours, and the park near the fix merged into the near band.
    assertTrue(texts.toString(), texts.containsAll(List.of("Within walking distance", "Corner Bakery", "10 pt", "Check-in hours 10:00-20:00", "Station Parking")));

    // A tap on the store opens its page; a tap on its distance asks the maps app for directions (job 7.3).
    ((View) text(shown, "Corner Bakery").getParent().getParent()).performClick();
    Intent page = shadowOf(app).getNextStartedActivity();
    assertEquals("StoreDetAct", page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    assertEquals(1L, page.getLongExtra("StoreDetAct#STORE_ID", 0));
    text(shown, "0m").performClick();
    Intent directions = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, directions.getAction());
    assertEquals("35.658100,139.701700", directions.getData().getQueryParameter("destination"));

    // The user swipes the row's cards to its second store: the row shows that store.
    RecyclerView group = shown.findViewById(id(app, "rv_promotion_group"));
    group.scrollBy(group.getChildAt(0).getWidth(), 0);
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Book Market"));
    assertTrue(StartProgramTest.visibleTexts(shown).contains("Book Market"));

    // The user scrolls the list to its end and taps its load-more row: the next page, by its cursor
    // (my/places?cursor=), adds the stores beyond the first.
    assertFalse(StartProgramTest.visibleTexts(shown).contains("Green Cafe"));
    RecyclerView list = shown.findViewById(id(app, "tickets_list"));
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    StartProgramTest.settle();
    text(shown, "Show more stores").performClick();
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Green Cafe"));
    assertTrue(StartProgramTest.visibleTexts(shown).contains("Green Cafe"));

    // The third page: every store stays under the headline of its distance, the new row shows its own.
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    StartProgramTest.settle();
    text(shown, "Show more stores").performClick();
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Harbor Diner"));
    // The new rows' cards snap as they are bound; what that tells the list lands.
    StartProgramTest.settle();
    List<String> rows = new ArrayList<>(StartProgramTest.visibleTexts(list));
    rows.retainAll(List.of("Within walking distance", "Green Cafe", "A short ride away", "Park Deli", "Further away", "Harbor Diner"));
    assertEquals(List.of("Green Cafe", "A short ride away", "Park Deli", "Further away", "Harbor Diner"),
        rows.subList(rows.indexOf("Green Cafe"), rows.size()));
  }

  @Test
  public void storesFarFromTheFixShowUnderTheFarSection() throws Exception {
    Application app = StartProgramTest.signedIn();
    // A fix some 20 km from the stores.
    Activity shown = openNearbyAt(app, 35.4437, 139.6380);
    List<String> texts = StartProgramTest.visibleTexts(shown);
    assertTrue(texts.toString(), texts.contains("Further away") && !texts.contains("Within walking distance"));
  }

  /** The nearby link opened with a GPS fix at the given place, once its nearest store shows. */
  private static Activity openNearbyAt(Application app, double latitude, double longitude) throws Exception {
    DeviceLocationTest.gps(app, latitude, longitude);
    Activity shown = StartProgramTest.start(app, "rcheck://open/nearby?status=all");
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    return shown;
  }

  private static TextView text(Activity activity, String text) {
    return (TextView) StartProgramTest.find(activity.getWindow().getDecorView(), text);
  }


  @Test
  public void availableFilterLeavesOutTheStoreCheckedInAMomentAgo() throws Exception {
    Application app = StartProgramTest.signedIn();
    checkIn(1);
    Activity shown = openNearbyAt(app, 35.6581, 139.7017);

    // The user ticks "Available stores only", then unticks it: every store is back.
    Toolbar toolbar = StartProgramTest.find(shown.getWindow().getDecorView(), Toolbar.class);
    int available = id(app, "action_show_available");
    toolbar.getMenu().performIdentifierAction(available, 0);
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Book Market")
        && !StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    assertFalse(StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    toolbar.getMenu().performIdentifierAction(available, 0);
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(), StartProgramTest.visibleTexts(shown).contains("Corner Bakery"));
  }

  @Test
  public void seeAllAtTheEndOfTheStoreListShowsItsOtherStores() throws Exception {
    Application app = StartProgramTest.signedIn();
    Activity shown = openNearbyAt(app, 35.6581, 139.7017);
    // The user swipes the list of the near stores to its end and taps its see-all row.
    RecyclerView group = shown.findViewById(id(app, "rv_promotion_group"));
    group.scrollToPosition(group.getAdapter().getItemCount() - 1);
    StartProgramTest.settle();
    shown.findViewById(id(app, "nearby_store_promotion_see_all")).performClick();
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    StartProgramTest.idleUntil(() -> StartProgramTest.find(sheet, "Green Cafe") != null);
    assertEquals(1, StartProgramTest.find(sheet, RecyclerView.class).getAdapter().getItemCount());
  }

  private static int id(Application app, String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }

  /** A check-in at the store a moment ago (the check-in endpoint of the app server). */
  private void checkIn(long storeId) throws Exception {
    HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/api/11/checkin/" + storeId).openConnection();
    post.setRequestMethod("POST");
    assertEquals(200, post.getResponseCode());
  }
}

package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.maps.model.LatLng;
import com.valvilio.check.lib.web.WebWindowOptions;
import ht.spotlig.rcheck.feature.storedet.storedet.StoreDetAct;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.MapsStandIn;
import standin.appserver.AppServer;
import start.StartProgramTest;

/**
 * The store page (jobs 7.6, 7.3, 7.7) as a store link opens it: the store's details come from the
 * server and show (address, hours, phone, the points a check-in earns, its components with the
 * point partners); a tap on its mini map opens the maps app on the store; the partner button opens
 * the partner's page in the web window. A store link with a promotion shows that promotion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class StorePageTest {

  private static final String MAPS_APP = "com.google.android.apps.maps";

  private final AppServer server = AppServer.start();

  @After
  public void stop() {
    server.stop();
  }

  @Test
  public void storeLinkShowsTheStorePageAndItsWaysOut() throws Exception {
    Application app = StartProgramTest.signedIn();
    // The device's maps app, which takes geo: links.
    ComponentName maps = new ComponentName(MAPS_APP, MAPS_APP + ".MapsActivity");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
    IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
    geo.addCategory(Intent.CATEGORY_DEFAULT);
    geo.addDataScheme("geo");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);

    Activity shown = StartProgramTest.start(app, "rcheck://open/store?id=2");
    assertEquals("StoreDetAct", shown.getClass().getSimpleName());
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Travel Card"));
    List<String> texts = StartProgramTest.visibleTexts(shown);
    assertTrue(texts.toString(), texts.containsAll(List.of("Book Market", "1-2 Station Street", "10:00-20:00",
        "20 points", "About Book Market", "Open 10:00-20:00 every day.", "Travel Card")));

    // The store's logo comes from the image host, and the mini map shows no Play services notice.
    ImageView logo = shown.findViewById(app.getResources().getIdentifier("header_logo", "id", app.getPackageName()));
    StartProgramTest.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
    assertTrue(logo.getDrawable() instanceof BitmapDrawable);
    assertFalse(texts.toString(), texts.toString().contains("Google Play services"));
    MapsStandIn.tap(new LatLng(35.0, 139.0));
    Intent directions = shadowOf(app).getNextStartedActivity();
    assertEquals(MAPS_APP, directions.getPackage());
    assertEquals("geo:0,0?q=35.659500,139.700500", directions.getDataString());

    View partner = StartProgramTest.find(shown.getWindow().getDecorView(), "Join a point partner");
    partner.performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    Intent web = shadowOf(app).getNextStartedActivity();
    assertEquals("WebWindow", web.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    WebWindowOptions page = web.getParcelableExtra("WebWindow#Options");
    assertEquals("https://app-support.example/partner/travel", page.url);
  }


  @Test
  public void storeLinkWithAPromotionShowsThatPromotion() throws Exception {
    Activity shown = StartProgramTest.start(StartProgramTest.signedIn(), "rcheck://open/store?id=2&promo_id=12");
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Lottery"));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(), StartProgramTest.visibleTexts(shown).contains("Lottery")
        && !StartProgramTest.visibleTexts(shown).contains("20 points"));
  }

  @Test
  public void aStoreLinkWhileAStorePageIsInFrontShowsTheLinkedStore() throws Exception {
    Application app = StartProgramTest.signedIn();
    ActivityController<StoreDetAct> page =
        Robolectric.buildActivity(StoreDetAct.class, StoreDetAct.Companion.createIntent(app, 2L)).setup();
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(page.get()).contains("Book Market"));
    // The link's intent for store 1 reaches the page in front (single top) as a new intent.
    page.pause().newIntent(StoreDetAct.Companion.createIntent(app, 1L)).resume();
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(page.get()).contains("Corner Bakery"));
    List<String> texts = StartProgramTest.visibleTexts(page.get());
    assertTrue(texts.toString(), texts.contains("Corner Bakery") && !texts.contains("Book Market"));
  }

  @Test
  public void unknownStoreShowsTheLoadErrorWithRetry() throws Exception {
    Application app = StartProgramTest.signedIn();
    Activity shown = StartProgramTest.start(app, "rcheck://open/store?id=99");
    StartProgramTest.idleUntil(() -> StartProgramTest.visibleTexts(shown).contains("Could not load. Please try again."));
    assertTrue(StartProgramTest.visibleTexts(shown).toString(),
        StartProgramTest.visibleTexts(shown).contains("Could not load. Please try again."));
    assertTrue(StartProgramTest.find(shown.getWindow().getDecorView(), "Retry").isShown());
  }
}

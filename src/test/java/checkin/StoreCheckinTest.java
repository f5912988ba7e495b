package checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.component.AppComponentImpl;
import app.di.ComponentProvider;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.appserver.AppServer;
import standin.idp.DeviceKeyStore;
import start.StartProgramTest;

/**
 * A check-in from a store page, as a signed-in user reaches it through the store's link: the page
 * shows the store, its check-in button asks for the location, the scan dialog follows the GPS
 * fixes until two fall at the store, and the signed check-in's results show in turn (the points,
 * then the missions cleared).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckinTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signedIn() throws Exception {
    DeviceKeyStore.install();
    server = AppServer.start();
    app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
    UserInfoModule user = ((AppComponentImpl) ((ComponentProvider<?>) app).getComponent()).getUserInfoModule();
    // The stored session is read once at start; the user signs in after that.
    AtomicBoolean loaded = new AtomicBoolean();
    user.observeUserId().subscribe(id -> loaded.set(true));
    await(() -> loaded.get() ? true : null);
    user.register(app, "user-1");
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
  }

  @Test
  public void storeLinkChecksInThereAndShowsThePointsThenTheMissions() {
    FragmentActivity store = openStore(1);
    assertTrue(StartProgramTest.visibleTexts(store).contains("Corner Bakery"));

    store.findViewById(id("checkin_btn")).performClick();
    DialogFragment points = await(() -> atStore(1, dialog(store, "ShowPointsDialog")));
    assertTrue(texts(points).contains("10"));
    assertEquals(110, server.points());

    points.getDialog().findViewById(id("btn_close")).performClick();
    DialogFragment missions = await(() -> dialog(store, "MissionsClearedDialog"));
    assertTrue(texts(missions).contains("First check-in"));
  }

  /** Opens the store's link as the link entry receives it, and follows the screens it opens. */
  @SuppressWarnings("unchecked")
  private FragmentActivity openStore(long storeId) {
    String link = app.getString(app.getResources().getIdentifier("scheme_base", "string", app.getPackageName()))
        + "://open/store?id=" + storeId;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
    intent.setClassName(app.getPackageName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    // The launcher opens the main screen under the store page; the store page is the one on top.
    while (intent != null) {
      try {
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        if (shown.getClass().getSimpleName().equals("StoreDetAct")) {
          FragmentActivity store = (FragmentActivity) shown;
          await(() -> store.findViewById(id("checkin_btn")).isEnabled() ? true : null);
          return store;
        }
      } catch (ClassNotFoundException e) {
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idle();
      intent = shadowOf(app).getNextStartedActivity();
    }
    throw new AssertionError("the link opened no store page");
  }

  /** Feeds a GPS fix at the store and answers the value once it is there. */
  private <T> T atStore(long storeId, T value) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(35.6581);
    fix.setLongitude(139.7017);
    fix.setAccuracy(10);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    return value;
  }

  private static DialogFragment dialog(FragmentActivity activity, String name) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f.getClass().getSimpleName().equals(name) && f.isResumed()) {
        return (DialogFragment) f;
      }
    }
    return null;
  }

  private static List<String> texts(DialogFragment dialog) {
    List<String> texts = new java.util.ArrayList<>();
    collect(dialog.getDialog().getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view instanceof android.widget.TextView) {
      texts.add(((android.widget.TextView) view).getText().toString());
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        collect(((android.view.ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }

  private static <T> T await(Supplier<T> value) {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      T result = value.get();
      if (result != null) {
        return result;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    throw new AssertionError("timed out");
  }
}

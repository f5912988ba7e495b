package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.onboarding.pages.OnboardingFourthFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import standin.appserver.AppServer;
import standin.playstore.InstallReferrerService;
import start.StartProgramTest;
import location.DeviceLocationTest;

/**
 * First run, as a logged-out user meets it from the launcher: the onboarding's pages, its location
 * steps, and its end on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

  /** No location yet: the first page leads to the background location page, Skip to the pager, Done to login. */
  @Test
  public void launcherLeadsThroughOnboardingToLogin() {
    Application app = RuntimeEnvironment.getApplication();
    Activity onboarding = launch(app);

    click(onboarding, "btn_onboarding");
    click(onboarding, "btn_skip");
    click(onboarding, "btn_onboarding");

    Intent login = shadowOf(app).getNextStartedActivity();
    assertNotNull(login);
    assertNotNull(app.getPackageManager().resolveActivity(login, 0));
    assertTrue(onboarding.isFinishing());
  }

  /**
   * Location granted: the first page opens the foreground step, whose Allow (precise granted) goes on to the
   * background step; past it, the places page suggests the stores nearest the user's place, nearest first.
   */
  @Test
  public void grantedLocationStepsLeadToTheNearestPlaces() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Activity onboarding = launch(app);

    List<String> texts = placesWithLocation(app, onboarding, "Green Cafe");
    assertTrue(texts.toString(), texts.indexOf("Green Cafe") >= 0
        && texts.indexOf("Green Cafe") < texts.indexOf("Corner Bakery"));
  }

  /** The server can't answer (maintenance): the places page falls back to the places the app carries. */
  @Test
  public void placesFallBackToTheBundledOnesWhenTheServerFails() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppServer server = AppServer.start();
    Activity onboarding = StartProgramTest.start(app, "");
    server.setMaintenance(true);

    String bundled = app.getResources().getStringArray(app.getResources().getIdentifier(
        "onboarding_default_places_name", "array", app.getPackageName()))[0];
    assertTrue(placesWithLocation(app, onboarding, bundled).contains(bundled));
  }

  /** With a precise location granted and a fix here, goes through the location steps to the places page. */
  private static List<String> placesWithLocation(Application app, Activity onboarding, String awaited)
      throws InterruptedException {
    DeviceLocationTest.gps(app, 35.6611, 139.7041);

    click(onboarding, "btn_onboarding");
    assertNotNull(view(onboarding, "btn_forward_setting"));
    click(onboarding, "btn_forward_setting");
    click(onboarding, "btn_skip");
    for (int i = 0; i < 1200 && !StartProgramTest.visibleTexts(onboarding).contains(awaited); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return StartProgramTest.visibleTexts(onboarding);
  }

  /** No location permission: the places page's location request asks for it (not for Bluetooth). */
  @Test
  public void placesPageAsksForTheLocationPermission() {
    Application app = RuntimeEnvironment.getApplication();
    FragmentActivity onboarding = (FragmentActivity) launch(app);
    click(onboarding, "btn_onboarding");
    click(onboarding, "btn_skip");
    OnboardingFourthFragment places = find(onboarding.getSupportFragmentManager());
    assertNotNull(places);
    Object asked = shadowOf(onboarding).getLastRequestedPermission();

    places.getPresenter().requestLocation(onboarding);

    assertNotSame(asked, shadowOf(onboarding).getLastRequestedPermission());
    assertTrue(Arrays.asList(shadowOf(onboarding).getLastRequestedPermission().requestedPermissions)
        .contains(Manifest.permission.ACCESS_FINE_LOCATION));
  }

  private static OnboardingFourthFragment find(FragmentManager fragments) {
    for (Fragment f : fragments.getFragments()) {
      OnboardingFourthFragment found = f instanceof OnboardingFourthFragment
          ? (OnboardingFourthFragment) f : find(f.getChildFragmentManager());
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** First launch, installed from a link: the store's referrer is kept and sent to the server once. */
  @Test
  public void firstLaunchSendsTheInstallReferrer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo store = new PackageInfo();
    store.packageName = InstallReferrerService.PACKAGE;
    store.versionCode = InstallReferrerService.VERSION_CODE;
    store.applicationInfo = new ApplicationInfo();
    store.applicationInfo.packageName = store.packageName;
    shadowOf(app.getPackageManager()).installPackage(store);
    ComponentName service = new ComponentName(InstallReferrerService.PACKAGE, InstallReferrerService.SERVICE);
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
    shadowOf(app.getPackageManager()).addIntentFilterForService(
        service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    shadowOf(app).setComponentNameAndServiceForBindService(
        service, new InstallReferrerService("utm_source=flyer&utm_campaign=spring", 1_700_000_000L, 1_700_000_060L));
    AppServer server = AppServer.start();

    assertNotNull(StartProgramTest.start(app, ""));
    for (int i = 0; i < 1200 && server.referrers().isEmpty(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertEquals(Collections.singletonList("utm_source=flyer&utm_campaign=spring"), server.referrers());
    assertEquals("utm_source=flyer&utm_campaign=spring",
        app.getSharedPreferences("referrer", Context.MODE_PRIVATE).getString("referrer", null));
  }

  private static Activity launch(Application app) {
    AppServer.start();
    Activity shown = StartProgramTest.start(app, "");
    assertNotNull(shown);
    assertTrue(shown.getClass().getName().endsWith("OnboardingAct"));
    return shown;
  }

  private static View view(Activity activity, String idName) {
    int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    return activity.findViewById(id);
  }

  private static void click(Activity activity, String idName) {
    View view = view(activity, idName);
    assertNotNull(idName, view);
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}

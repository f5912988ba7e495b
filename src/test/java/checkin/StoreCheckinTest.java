package checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.checkin3.ScanBeaconDialog;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.appserver.AppServer;
import start.StartProgramTest;
import stubs.ultrasonic.UltrasonicDecoderStandIn;

/**
 * Check-ins as a signed-in user starts them. From a store page (reached through the store's link):
 * its button asks for the location (the approximate one is enough), the scan dialog follows the GPS fixes until two fall at the
 * store, and the signed check-in's results show in turn (the points, then the missions cleared); with
 * the fixes far from the store the failure dialog says that no check-in spot was found.
 * From the main screen's button: the microphone hears a store speaker's signal and the check-in goes
 * to that store, and the store's message follows as a popup until closed; hearing no speaker, it checks in by GPS at the store of the fixes; heard again at once it is denied as too early, and a signal that no store plays is
 * denied with the server's word, neither adding points; on a store's page another store's speaker is denied as that
 * store's, whose page the denial opens; with nothing heard the failure dialog offers the map of the stores
 * nearby. A store scan that hears nothing uploads its diagnostics and offers the FAQ and a retry; a check-in the server
 * does not answer offers a retry over the scan dialog, which shows the how-to pages of its kind. At a store with a beacon the visit goes on as a session: its terms are
 * accepted first, then its screen connects, the session's service runs in the foreground, and the checkout link stops it;
 * a vehicle's beacon heard first there runs a ride: its points show, its heartbeats name it, the checkout link checks out;
 * with Bluetooth off the screen lists the requirements and enables its connect button once Bluetooth is on.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckinTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private AppServer server;

  @Before
  public void signedIn() throws Exception {
    server = AppServer.start();
    StartProgramTest.signedIn();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
  }

  @Test
  public void storeLinkChecksInThereAndShowsThePointsThenTheMissions() {
    FragmentActivity store = openStore(1);
    assertTrue(StartProgramTest.visibleTexts(store).contains("Corner Bakery"));

    store.findViewById(id("checkin_btn")).performClick();
    // Till the fixes come, the scan dialog shows how a GPS check-in goes.
    DialogFragment scan = await(() -> dialog(store, "ScanBeaconDialog"));
    assertTrue(texts(scan).contains(string("checkin_dlg_gps_guide_page_02")));
    DialogFragment points = await(() -> atStore(1, dialog(store, "ShowPointsDialog")));
    assertTrue(texts(points).contains("10"));
    assertEquals(110, server.points());

    points.getDialog().findViewById(id("btn_close")).performClick();
    DialogFragment missions = await(() -> dialog(store, "MissionsClearedDialog"));
    assertTrue(texts(missions).contains("First check-in"));
  }

  @Test
  public void aGpsCheckinFarFromTheStoreFindsNoCheckinSpot() {
    FragmentActivity store = openStore(1);
    store.findViewById(id("checkin_btn")).performClick();
    // The fixes fall at store 3, some 400 m off store 1's spot.
    DialogFragment failure = await(() -> atStore(3, shown(store, "CheckinFailureDialog")));
    assertTrue(texts(failure).toString(), texts(failure).contains("No check-in spot found here"));
  }

  @Test
  public void aStoresButtonGoesOnToTheScanWhenOnlyTheApproximateLocationIsGranted() {
    shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    FragmentActivity store = openStore(1);
    store.findViewById(id("checkin_btn")).performClick();
    ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(store).getLastRequestedPermission());
    // The user picks the approximate location: coarse is granted, fine is denied.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    int[] answers = new int[asked.requestedPermissions.length];
    for (int i = 0; i < answers.length; i++) {
      answers[i] = Manifest.permission.ACCESS_COARSE_LOCATION.equals(asked.requestedPermissions[i])
          ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
    store.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
    DialogFragment scan = await(() -> dialog(store, "ScanBeaconDialog"));
    assertTrue(texts(scan).contains(string("checkin_dlg_gps_guide_page_02")));
  }

  @Test
  public void theMainScreensButtonHearsTheStoreSpeakerAndChecksInThere() {
    // The device has a microphone, and store 2's speaker plays its signal (the decoder's stand-in).
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "2;7;us-2;pepper;global");
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "");
    main.findViewById(id("btn_checkin")).performClick();
    // (A first start offers the tutorial; the user closes it.)
    DialogFragment points = await(() -> shown(main, "ShowPointsDialog"));
    assertTrue(texts(points).contains("Book Market"));
    assertEquals(120, server.points());
    // The store's message follows as a popup.
    DialogFragment message = await(() -> shown(main, "MessageDetailsFragment"));
    assertTrue(texts(message).containsAll(List.of("Message 4", "Thank you for reading.")));
    // It takes no back press; its close button closes it.
    message.getDialog().findViewById(id("btn_close")).performClick();
    await(() -> message.getDialog() == null ? true : null);
  }

  @Test
  public void theMainScreensButtonChecksInByGpsWhenNoSpeakerIsHeard() {
    // The microphone hears no store speaker while it listens; the GPS fixes fall at store 1.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "");
    main.findViewById(id("btn_checkin")).performClick();
    DialogFragment points = await(() -> atStore(1, shown(main, "ShowPointsDialog")));
    assertTrue(texts(points).contains("Corner Bakery"));
  }

  @Test
  public void deniedCheckinsSayWhy() {
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // On Book Market's page, Corner Bakery's speaker: not Book Market's points, but Corner Bakery's page on offer.
    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "1;7;us-1;pepper;global");
    FragmentActivity bookMarket = openStore(2);
    bookMarket.findViewById(id("checkin_btn")).performClick();
    await(() -> shown(bookMarket, "NotMatchDialogFragment")).getDialog().findViewById(id("btn_gotostore")).performClick();
    assertEquals(100, server.points());
    Activity opened = StartProgramTest.launch(shadowOf(app).getNextStartedActivity());
    assertEquals("StoreDetAct", opened.getClass().getSimpleName());
    assertTrue(StartProgramTest.visibleTexts(opened).contains("Corner Bakery"));

    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "2;7;us-2;pepper;global");
    FragmentActivity main = (FragmentActivity) StartProgramTest.start(app, "");
    View button = main.findViewById(id("btn_checkin"));
    button.performClick();
    await(() -> shown(main, "ShowPointsDialog")).dismiss();

    // Again at the same store at once: too early.
    await(() -> button.isEnabled() ? true : null);
    button.performClick();
    DialogFragment tooEarly = await(() -> shown(main, "OverhastyDialogFragment"));
    long points = server.points();
    tooEarly.dismiss();

    // A signal that no store plays: the server's word (once the first check-in's results are closed), no store to open.
    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "9;7;us-9;pepper;global");
    await(() -> button.isEnabled() ? true : null);
    button.performClick();
    AlertDialog unknown = await(() -> shown(main, "none") == null ? ShadowAlertDialog.getLatestAlertDialog() : null);
    assertEquals("No store matches this beacon.", shadowOf(unknown).getMessage().toString());
    unknown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(points, server.points());

    // Nothing heard: the failure dialog offers the stores nearby on the map.
    System.clearProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY);
    await(() -> button.isEnabled() ? true : null);
    button.performClick();
    await(() -> shown(main, "CheckinFailureDialog")).getDialog().findViewById(id("btn_to_map")).performClick();
    Fragment nearby = ((FragmentActivity) StartProgramTest.launch(shadowOf(app).getNextStartedActivity())).getSupportFragmentManager().findFragmentByTag("main");
    assertEquals("MapFragment", await(() -> nearby.getChildFragmentManager().findFragmentByTag("nearby")).getClass().getSimpleName());
  }

  @Test
  public void aStoreScanThatHearsNothingUploadsItsDiagnosticsAndOffersTheFaqAndARetry() {
    // Store 2's page scans for its speaker, which the microphone does not hear.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    FragmentActivity store = openStore(2);
    store.findViewById(id("checkin_btn")).performClick();
    DialogFragment failure = await(() -> shown(store, "CheckinFailureDialog"));
    assertTrue(texts(failure).contains("No check-in signal was heard at the Entrance"));
    assertEquals(1, await(() -> server.diagnostics().isEmpty() ? null : server.diagnostics()).size());

    failure.getDialog().findViewById(id("btn_support")).performClick();
    assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".WebWindow"));
    // The retry listens again (and that scan's diagnostics go up too).
    failure.getDialog().findViewById(id("btn_retry")).performClick();
    await(() -> server.diagnostics().size() == 2 ? true : null);
  }

  @Test
  public void aCheckinTheServerDoesNotAnswerOffersARetry() {
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    System.setProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY, "2;7;us-2;pepper;global");
    FragmentActivity store = openStore(2);
    server.stop();
    store.findViewById(id("checkin_btn")).performClick();
    // The signal is heard, but the check-in gets no answer: the error shows over the scan, with a retry.
    AlertDialog error = await(ShadowAlertDialog::getLatestAlertDialog);
    assertEquals(string("network_response_error_title"), shadowOf(error).getTitle().toString());
    // Behind it the scan dialog still shows how an ultrasonic check-in goes.
    assertTrue(texts(dialog(store, "ScanBeaconDialog")).contains(string("checkin_dlg_ultrasonic_guide_page_01")));
    server = AppServer.start();
    error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    DialogFragment points = await(() -> shown(store, "ShowPointsDialog"));
    assertTrue(texts(points).contains("Book Market"));
    assertEquals(120, server.points());
  }

  @Test
  public void aStoreWithABeaconGoesOnAsASessionUntilTheCheckoutLink() throws Exception {
    ServiceController<EvnoRaSessionService> session = Robolectric.buildService(EvnoRaSessionService.class).create();
    Activity dual = sessionScreen(session);
    // The screen checks in at the store's iBeacon as it is heard, with the accepted terms.
    long points = server.points();
    hearBeacon(3, 1);
    // The screen shows the check-in once the app has its answer (the server's state changes before).
    await(() -> StartProgramTest.visibleTexts(dual).contains(string("dual_checkin_connected")) ? true : null);
    assertFalse(server.termsRequired());
    deliverServiceIntents(session);
    assertEquals(points + 5, server.points());
    assertEquals(string("dual_checkin_store_active_notification_title"),
        shadowOf(session.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    assertFalse(shadowOf(session.get()).isStoppedBySelf());

    StartProgramTest.start(app, "rcheck://do/checkout");
    deliverServiceIntents(session);
    assertTrue(shadowOf(session.get()).isStoppedBySelf());
  }

  @Test
  public void aVehiclesBeaconOnTheSessionScreenRunsARideUntilTheCheckoutLink() {
    ServiceController<EvnoRaSessionService> session = Robolectric.buildService(EvnoRaSessionService.class).create();
    FragmentActivity dual = (FragmentActivity) sessionScreen(session);
    // The first beacon the screen hears is the vehicle's: the ride's points show on the screen.
    hearBeacon(7, 3);
    DialogFragment points = await(() -> dialog(dual, "ShowPointsDialog"));
    await(() -> texts(points).containsAll(List.of("Station Taxi", "15")) ? true : null);
    deliverServiceIntents(session);
    assertEquals("Ride session running",
        shadowOf(session.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
    // While the vehicle's beacon is heard the ride's heartbeats name it; the checkout link ends the ride. The beacon goes on
    // advertising, as the session's scan starts on a background thread and scans in windows.
    await(() -> {
      hearBeacon(7, 3);
      return server.rideHeartbeats().contains("Station Taxi") ? true : null;
    });
    StartProgramTest.start(app, "rcheck://do/checkout");
    deliverServiceIntents(session);
    await(() -> shadowOf(session.get()).isStoppedBySelf() ? true : null);
    assertEquals(null, server.ride());
  }

  @Test
  public void theSessionsTermsComeFirstAndTheConnectButtonWaitsForBluetooth() {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    FragmentActivity store = openStore(3);
    Intent terms = sessionTerms(store);
    // Bluetooth is off: the session's screen lists the requirements, its connect button disabled.
    FragmentActivity dual = (FragmentActivity) StartProgramTest.launch(acceptTerms(terms));
    View connect = dual.findViewById(id("btn_dual_checkin_connect"));
    assertFalse(connect.isEnabled());
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(connect.isEnabled());
  }

  /** Store 3's check-in from its page, its results closed as they show: the intent of the session's terms that follows. */
  private Intent sessionTerms(FragmentActivity store) {
    store.findViewById(id("checkin_btn")).performClick();
    return await(() -> {
      for (Fragment f : store.getSupportFragmentManager().getFragments()) {
        if (f.isResumed() && !(f instanceof ScanBeaconDialog)) {
          ((DialogFragment) f).dismiss();
        }
      }
      return atStore(3, shadowOf(app).getNextStartedActivity());
    });
  }

  /** The terms screen that the check-in's session asks for first: its link shows the terms, its accept opens the session's screen. */
  private Intent acceptTerms(Intent terms) {
    Activity screen = StartProgramTest.launch(terms);
    assertEquals("IvdnTosAct", screen.getClass().getSimpleName());
    screen.findViewById(id("tv_ivdn_tos_link")).performClick();
    assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".WebWindow"));
    screen.findViewById(id("btn_ivdn_accept_tos")).performClick();
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * From store 3's page: its check-in's results show in turn, then its terms, then the session's screen, for which the host
   * creates the session's service that the screen binds and starts.
   */
  private Activity sessionScreen(ServiceController<EvnoRaSessionService> session) {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    FragmentActivity store = openStore(3);
    Intent next = sessionTerms(store);
    // The mission the check-in cleared shows on the store's page after the terms open; the user closes it.
    await(() -> dialog(store, "MissionsClearedDialog")).dismiss();
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EvnoRaSessionService.class),
        session.get().onBind(new Intent()));
    return StartProgramTest.launch(acceptTerms(next));
  }

  /** An iBeacon of the stores' region UUID (store 3's is major 3, minor 1; the vehicle's major 7, minor 3) as a running BLE scan hears it. */
  private void hearBeacon(int major, int minor) {
    shadowOf(Looper.getMainLooper()).idle();
    ByteBuffer ad = ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15})
        .putLong(0xCCDD55A794A64078L).putLong(0xB1FF962CA755DDCCL).putShort((short) major).putShort((short) minor).put((byte) 0xC5);
    ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
        ReflectionHelpers.ClassParameter.from(byte[].class, ad.array()));
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    ScanResult heard = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, SystemClock.elapsedRealtimeNanos());
    for (ScanCallback scan : new java.util.ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
      scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, heard);
    }
  }

  private void deliverServiceIntents(ServiceController<?> service) {
    for (int round = 0; round < 3; round++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
        service.withIntent(start).startCommand(0, 1);
      }
    }
  }

  @After
  public void quiet() {
    System.clearProperty(UltrasonicDecoderStandIn.SPEAKER_PROPERTY);
    server.stop();
  }

  private FragmentActivity openStore(long storeId) {
    FragmentActivity store = (FragmentActivity) StartProgramTest.start(app, "rcheck://open/store?id=" + storeId);
    await(() -> store.findViewById(id("checkin_btn")).isEnabled() ? true : null);
    return store;
  }


  /** Feeds a GPS fix at the store and answers the value once it is there. */
  private <T> T atStore(long storeId, T value) {
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(new double[] {35.6581, 35.6595, 35.6612}[(int) storeId - 1]);
    fix.setLongitude(new double[] {139.7017, 139.7005, 139.7040}[(int) storeId - 1]);
    fix.setAccuracy(10);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    return value;
  }

  /** The named dialog once it shows; the results before it are closed as they show. */
  private static DialogFragment shown(FragmentActivity activity, String name) {
    DialogFragment named = dialog(activity, name);
    if (named == null) {
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
        if (f.isResumed() && f instanceof DialogFragment && !(f instanceof ScanBeaconDialog)) {
          ((DialogFragment) f).dismiss();
        }
      }
    }
    return named;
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
    return StartProgramTest.visibleTexts(dialog.getDialog().getWindow().getDecorView());
  }


  private String string(String name) {
    return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
  }

  private int id(String name) {
    return app.getResources().getIdentifier(name, "id", app.getPackageName());
  }

  private static <T> T await(Supplier<T> value) {
    for (int i = 0; i < 1000; i++) {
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

/*
 * Watches for nearby beacons and geofences and turns sightings into enter and exit notifications
 * for the app. Four readiness flags are combined into a DiscoveryState, which StateConsumer passes
 * to two subjects: one schedules or cancels geofence workers, the other starts or stops beacon
 * scanning. From Android 12 on, scanning uses the AltBeacon BeaconManager, whose ranging results
 * are diffed per region and handed to BeaconMonitor, which broadcasts to DiscoveryReceiver.
 * Earlier versions use Nearby Messages, whose found and lost callbacks reach NearbyMessageListener
 * and then DiscoveryHelper. Both paths hold an exit for ten seconds before reporting it, and
 * create() must run before any of this is wired.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.BleSignal;
import com.google.android.gms.nearby.messages.Distance;
import com.google.android.gms.nearby.messages.IBeaconId;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageFilter;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.MessagesOptions;
import com.google.android.gms.nearby.messages.NearbyPermissions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valvilio.check.lib.module.impl.LocationModule;

import app.beacon2.BeaconFormatter;
import app.beacon2.BleAvailability;
import app.beacon2.DiscoveryHelper;
import app.beacon3.DiscoveryClient;
import app.beacon3.RegionType;
import app.deeplink.Clock;
import app.deeplink.RxPredicates;
import app.util.LocationPermissions;
import app.util2.Logger;

import events.EventCategory;
import events.Loggable;
import events.UserAction;

import codec.MajorMinor;

import ht.spotlig.lib.appmodule.ActivityAwareLifecycleModule;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.ibeacon.internal.impl.IBeaconFactory;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.lib.discovery.discovery.DiscoveryReceiver;
import ht.spotlig.rcheck.lib.discovery.discovery.GeofenceUpdaterWorker;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class DiscoveryModule implements ActivityAwareLifecycleModule, RangeNotifier {

  public static Boolean enabled = false;

  /**
   * Turns Nearby found and lost callbacks into per-beacon event streams. Each beacon key gets one
   * subject and one subscription, and an exit is only acted on if no new event arrives within ten
   * seconds.
   */
  protected static final class NearbyMessageListener extends MessageListener {

    private final Loggable loggable;
    private final DiscoveryHelper discoveryModule;
    /**
     * Holds one live subject per beacon key. An entry exists from the first onEnter for that key
     * until its stream completes after a confirmed exit.
     */
    private final Map<String, Subject<BeaconEvent>> subjects = new ConcurrentHashMap<>();
    /**
     * We use beacon key as the identification of beacon. Some beacon doesn't have instance so that
     * we will never update these beacons.
     */
    private final Map<String, Disposable> disposables = new ConcurrentHashMap<>();
    private final Context context;

    NearbyMessageListener(Context context, Loggable loggable, DiscoveryHelper discoveryHelper) {
      this.context = context;
      this.loggable = loggable;
      this.discoveryModule = discoveryHelper;
    }

    /**
     * Dispose the subscriptions of a beacon. This will happen 10 seconds after the beacon exit.
     *
     * @param disposable beacon disposable
     * @param key        beacon key
     * @throws Exception exception
     */
    private void disposeSubscription(Disposable disposable, String key) throws Exception {
      // Both map entries are removed first, so the next onEnter for this key finds nothing and
      // builds a new subject. The disposable passed in is the one captured before the current
      // subscription was stored, so only that older entry, if still live, is disposed here. The
      // current subscription ends because its stream has completed.
      disposables.remove(key);
      subjects.remove(key);
      if (disposable != null && !disposable.isDisposed()) {
        Logger.debug(TAG, "DISPOSE " + key);
        disposable.dispose();
      }
    }

    /**
     * Handle enter the beacon region. It will publish subject and create disposable objects for every
     * beacons.
     *
     * @param discovered discovered beacon
     */
    private void onEnter(DiscoveredBeacon discovered) {
      // Beacons that BeaconFormatter cannot describe get no key and are ignored. The same call in
      // onExit must produce the same key, or the exit would never reach this subject.
      String key = BeaconFormatter.describeBeacon(discovered, true);
      if (key == null) {
        return;
      }
      // A beacon already being tracked just gets another ENTER. The first distinctUntilChanged
      // drops it when ENTER was the last value pushed, and otherwise it cancels a pending EXIT
      // during the debounce window.
      Subject<BeaconEvent> subject = subjects.get(key);
      if (subject != null) {
        Logger.debug(TAG, "PUSH ENTER " + key);
        subject.onNext(BeaconEvent.ENTER);
        return;
      }
      // Read before the new subscription replaces it, so the completion handler below refers to
      // this earlier value, not to the subscription created here.
      Disposable disposable = disposables.get(key);
      subject = BehaviorSubject.createDefault(BeaconEvent.ENTER);
      // Worked example: the default ENTER is released after 10 s and ignored by the consumer. If
      // EXIT is pushed at t=0 and ENTER at t=4 s, debounce drops EXIT and releases ENTER at t=14
      // s, and the second distinctUntilChanged suppresses it because ENTER was the last value
      // emitted, so no exit is reported. If no ENTER follows, EXIT is released at t=10 s.
      Observable<BeaconEvent> observable = subject
          .distinctUntilChanged() // Don't allow duplicate events
          .debounce(10000, TimeUnit.MILLISECONDS) // Hold for 10 seconds
          .distinctUntilChanged() // Don't allow duplicates if debounce released one
          .doOnComplete(() -> disposeSubscription(disposable, key));
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
      }
      subjects.put(key, subject);
      BeaconEventConsumer beaconBroadcaster =
          new BeaconEventConsumer(context, loggable, subject, discovered, discoveryModule);
      // The subscription is stored under the key so disposeSubscription can find and remove it.
      // The entry notification is sent right away below and not through the debounced stream,
      // which only ever acts on EXIT.
      disposables.put(key, observable.subscribe(beaconBroadcaster));
      beaconBroadcaster.onEnter(discovered);
    }

    /**
     * Handle exit the beacon region. It will publish exit event to the subject and remove the
     * subscriptions.
     *
     * @param discovered beacon
     */
    private void onExit(DiscoveredBeacon discovered) {
      String key =
          BeaconFormatter.describeBeacon(discovered, true); // Always get the instance from iBeacons
      if (key == null) {
        return;
      }
      // An exit for a key with no live subject, such as one already cleaned up, is dropped without
      // any notification.
      Subject<BeaconEvent> subject = subjects.get(key);
      if (subject != null) {
        Logger.debug(TAG, "PUSH EXIT " + key);
        subject.onNext(BeaconEvent.EXIT);
      }
    }

    @Override
    public void onFound(Message message) {
      // Nearby messages carry no distance or signal here, so the beacon is built with distance 0,
      // RSSI 0 and no Bluetooth address.
      onEnter(toDiscoveredIBeaconFromMessage(message, null, null));
    }

    @Override
    public void onLost(Message message) {
      onExit(toDiscoveredIBeaconFromMessage(message, null, null));
    }
  }

  /**
   * Consumer for the Nearby path that reports entries and confirmed exits to DiscoveryHelper and
   * the event log. It keeps only a weak reference to the context, so notifications are skipped
   * once the context has been collected.
   */
  protected static class BeaconEventConsumer implements Consumer<BeaconEvent> {

    private final Subject<BeaconEvent> subject;
    private final WeakReference<Context> contextRef;
    private final DiscoveredBeacon beacon;
    private final Loggable loggable;
    private final DiscoveryHelper discoveryModule;

    BeaconEventConsumer(
        Context context, Loggable loggable, Subject<BeaconEvent> subject, DiscoveredBeacon beacon,
        DiscoveryHelper discoveryHelper) {
      this.loggable = loggable;
      this.beacon = beacon;
      this.discoveryModule = discoveryHelper;
      this.contextRef = new WeakReference<>(context);
      this.subject = subject;
    }

    @Override
    public void accept(BeaconEvent event) throws Exception {
      // ENTER does nothing here because the entry was already reported by onEnter when the subject
      // was created. Only a debounced EXIT leads to work.
      switch (event) {
        case ENTER:
          break;
        case EXIT:
          onExit(beacon);
          break;
      }
    }

    /**
     * Notify that a enter beacon region event occurs
     *
     * @param discovered discovered beacon
     * @param context    application context
     * @param m          message (old)
     * @throws Exception exception
     */
    private void notifyEntered(DiscoveredBeacon discovered, Context context, DiscoveredBeacon m)
        throws Exception {
      // Logs an ENTERED event, then hands the beacon to DiscoveryHelper.onBeaconEntered. For
      // beacons of type IBEACON it also logs a DETECT event and asks DiscoveryHelper to process
      // pending beacons. Runs on the io scheduler.
      Logger.debug(TAG, "CALL ENTER " + BeaconFormatter.describeBeacon(discovered, true));

      Logger.debug(TAG, "entered Beacon Region : " + discovered  + " is ibeacon = " + (discovered.getType() == RegionType.IBEACON));
      loggable.log(
          EventCategory.BEACON,
          UserAction.ENTERED,
          BeaconFormatter.beaconTypeName(discovered),
          BeaconFormatter.describeBeacon(discovered, true),
          false);
      discoveryModule.onBeaconEntered(context, discovered);
      if (discovered.getType() == RegionType.IBEACON) {
        Logger.debug(TAG, "ProcessDiscoveredBeacons");
        loggable.log(
            EventCategory.BEACON,
            UserAction.DETECT,
            BeaconFormatter.beaconTypeName(discovered),
            BeaconFormatter.describeBeacon(discovered, true),
            false);
        discoveryModule.processPendingBeacons(context);
      }
    }

    /**
     * Notify exit beacon event to app
     *
     * @param discovered discovered beacon
     * @param context    application context
     * @param m          message (old)
     * @throws Exception exception
     */
    private void notifyExited(DiscoveredBeacon discovered, Context context, DiscoveredBeacon m)
        throws Exception {
      // Mirrors notifyEntered: logs EXITED, calls DiscoveryHelper.onBeaconExited, and processes
      // pending beacons only for IBEACON types.
      Logger.debug(TAG, "exited Beacon Region : " + discovered) ;
      loggable.log(
          EventCategory.BEACON,
          UserAction.EXITED,
          BeaconFormatter.beaconTypeName(discovered),
          BeaconFormatter.describeBeacon(discovered, true),
          false);
      discoveryModule.onBeaconExited(context, discovered);
      if (discovered.getType() == RegionType.IBEACON) {
        discoveryModule.processPendingBeacons(context);
      }
      Logger.debug(TAG, "CALL EXIT " + BeaconFormatter.describeBeacon(discovered, true));
    }

    @SuppressLint("CheckResult")
    private void onExit(DiscoveredBeacon beacon) {
      // The notification is skipped if the context is gone, but the subject is completed either
      // way. Completion fires the doOnComplete cleanup that drops this beacon's map entries.
      Context context = this.contextRef.get();
      if (context != null) {
        Single.just(beacon)
            .observeOn(Schedulers.io())
            .subscribe(m -> notifyExited(beacon, context, m));
      }
      subject.onComplete();
    }

    /**
     * Notify that a enter beacon region event occurs
     *
     * @param discovered discovered beacon
     */
    @SuppressLint("CheckResult")
    void onEnter(DiscoveredBeacon discovered) {
      // Sends the entry notification on the io scheduler, so the calling callback thread is not
      // blocked by logging or helper work.
      Context context = this.contextRef.get();
      if (context != null) {
        Single.just(discovered)
            .observeOn(Schedulers.io())
            .subscribe(m -> notifyEntered(discovered, context, m));
      }
    }
  }

  /**
   * Consumer for the AltBeacon path. It does the same enter and exit handling as
   * BeaconEventConsumer, but reports each change as a broadcast to DiscoveryReceiver.
   */
  protected static class BeaconExitBroadcaster implements Consumer<BeaconEvent> {

    private final Subject<BeaconEvent> subject;
    private final WeakReference<Context> contextRef;
    private final DiscoveredBeacon beacon;
    private final Loggable loggable;

    BeaconExitBroadcaster(
        Context context, Loggable loggable, Subject<BeaconEvent> subject, DiscoveredBeacon beacon) {
      this.loggable = loggable;
      this.beacon = beacon;
      this.contextRef = new WeakReference<>(context);
      this.subject = subject;
    }

    @Override
    public void accept(BeaconEvent event) throws Exception {
      switch (event) {
        case ENTER:
          break;
        case EXIT:
          onExit(beacon);
          break;
      }
    }

    /**
     * Send entered broadcast.
     *
     * @param context  application context
     * @param discovered beacon
     * @throws Exception exception
     */
    private static void sendEnteredBroadcast(Context context, DiscoveredBeacon discovered)
        throws Exception {
      // The intent comes from DiscoveryReceiver.newIntent. The action string tells an entry from
      // an exit, and the beacon travels as an extra under the same key in both cases.
      Intent intent = DiscoveryReceiver.newIntent(context);
      intent
          .setAction("ht.spotlig.lightsdk.ENTERED_BEACON_RANGE")
          .putExtra("ht.spotlig.lightsdk.BEACON", discovered);
      context.sendBroadcast(intent);
    }

    /**
     * Send exited broadcast.
     *
     * @param context  application context
     * @param discovered beacon
     * @throws Exception exception
     */
    private static void sendExitedBroadcast(Context context, DiscoveredBeacon discovered)
        throws Exception {
      Intent intent = DiscoveryReceiver.newIntent(context);
      intent
          .setAction("ht.spotlig.lightsdk.EXITED_BEACON_RANGE")
          .putExtra("ht.spotlig.lightsdk.BEACON", discovered);
      context.sendBroadcast(intent);
    }

    @SuppressLint("CheckResult")
    private void onExit(DiscoveredBeacon discovered) {
      Context context = this.contextRef.get();
      if (context != null) {
        Single.just(discovered)
            .observeOn(Schedulers.io())
            .subscribe(m -> sendExitedBroadcast(context, m));
      }
      // Completing the subject ends the debounced stream and triggers
      // BeaconMonitor.removeSubscription for this key, even if the context was already collected.
      subject.onComplete();
    }

    /**
     * Notify that a enter beacon region event occurs
     *
     * @param discovered discovered beacon
     */
    @SuppressLint("CheckResult")
    void onEnter(DiscoveredBeacon discovered) {
      Context context = this.contextRef.get();
      if (context != null) {
        Single.just(discovered)
            .observeOn(Schedulers.io())
            .subscribe(m -> sendEnteredBroadcast(context, m));
      }
    }
  }

  /**
   * Snapshot of the four readiness flags, built by combineLatest in observeDiscoveryState in
   * constructor argument order.
   */
  private static final class DiscoveryState {

    final boolean userReady;
    final boolean locationReady;
    final boolean servicesReady;
    final boolean bluetoothReady;

    DiscoveryState(
        boolean userReady,
        boolean locationReady,
        boolean servicesReady,
        boolean bluetoothReady) {
      this.userReady = userReady;
      this.locationReady = locationReady;
      this.servicesReady = servicesReady;
      this.bluetoothReady = bluetoothReady;
    }
  }

  /**
   * Per-beacon debounce bookkeeping for ranged AltBeacon results, run by didRangeBeaconsInRegion.
   * It works the same way as NearbyMessageListener but uses BeaconExitBroadcaster as the consumer.
   */
  protected static final class BeaconMonitor {

    private final Map<String, Subject<BeaconEvent>> subjects = new ConcurrentHashMap<>();

    /**
     * We use beacon key as the identification of beacon. Some beacon doesn't have instance so that
     * we will never update these beacons.
     */
    private final Map<String, Disposable> subscriptions = new ConcurrentHashMap<>();

    private final Context context;
    private final Loggable loggable;

    BeaconMonitor(Context context, Loggable loggable) {
      this.context = context;
      this.loggable = loggable;
    }

    /**
     * Dispose the subscriptions of a beacon. This will happen 10 seconds after the beacon exit.
     *
     * @param key        beacon key
     * @param disposable beacon disposable
     * @throws Exception exception
     */
    private void removeSubscription(String key, Disposable disposable) throws Exception {
      // Removes both entries so the next onEnter starts fresh. The disposable argument is the one
      // read before the current subscription was stored.
      subscriptions.remove(key);
      subjects.remove(key);
      if (disposable != null && !disposable.isDisposed()) {
        Logger.debug(TAG, "DISPOSE " + key);
        disposable.dispose();
      }
    }

    /**
     * Handle enter the beacon region. It will publish subject and create disposable objects for every
     * beacons.
     *
     * @param discovered discovered beacon
     */
    private void onEnter(DiscoveredBeacon discovered) {
      String key = BeaconFormatter.describeBeacon(discovered, true);
      if (key == null) {
        return;
      }
      // A repeated ENTER for a tracked beacon only cancels a pending EXIT still inside its
      // 10-second window.
      Subject<BeaconEvent> subject = subjects.get(key);
      if (subject != null) {
        Logger.debug(TAG, "PUSH ENTER " + key);
        subject.onNext(BeaconEvent.ENTER);
        return;
      }
      Disposable disposable = subscriptions.get(key);
      subject = BehaviorSubject.createDefault(BeaconEvent.ENTER);
      // The same pipeline as the Nearby listener: an EXIT is emitted only after 10000 ms with no
      // other event, and then it completes the subject and removes the key.
      Observable<BeaconEvent> observable = subject
          .distinctUntilChanged() // Don't allow duplicate events
          .debounce(10000, TimeUnit.MILLISECONDS) // Hold for 10 seconds
          .distinctUntilChanged() // Don't allow duplicates if debounce released one
          .doOnComplete(() -> removeSubscription(key, disposable));
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
      }
      subjects.put(key, subject);
      BeaconExitBroadcaster beaconBroadcaster =
          new BeaconExitBroadcaster(context, loggable, subject, discovered);
      subscriptions.put(key, observable.subscribe(beaconBroadcaster));
      // The entered broadcast goes out at once. Only the exit is delayed by the debounce.
      beaconBroadcaster.onEnter(discovered);
    }

    /**
     * Handle exit the beacon region. It will publish exit event to the subject and remove the
     * subscriptions.
     *
     * @param discovered beacon
     */
    private void onExit(DiscoveredBeacon discovered) {
      String key =
          BeaconFormatter.describeBeacon(discovered, true); // Always get the instance from iBeacons
      if (key == null) {
        return;
      }
      // No subject means no tracked entry for this key, so the exit is ignored.
      Subject<BeaconEvent> subject = subjects.get(key);
      if (subject != null) {
        Logger.debug(TAG, "PUSH EXIT " + key);
        subject.onNext(BeaconEvent.EXIT);
      }
    }
  }

  /**
   * Splits each new state between the two subjects. Example: when only bluetoothReady flips, the
   * geofence side sees nothing and only nearbyStateSubject gets the state. When userReady or
   * locationReady changes, or on the first state, both subjects get it.
   */
  protected class StateConsumer implements Consumer<DiscoveryState> {
    @Override
    public void accept(DiscoveryState event) {
      boolean userOrLocationNotChanged =
        lastState != null && lastState.userReady == event.userReady &&
          lastState.locationReady == event.locationReady;
      if (!userOrLocationNotChanged) {
        // Refresh geofence once Location or User changed
        stateSubject.onNext(event);
      }
      nearbyStateSubject.onNext(event);
      // lastState is written after both subjects are fed, so the comparison above always uses the
      // previously delivered state.
      lastState = event;
    }
  }

  private enum BeaconEvent {
    ENTER,
    EXIT
  }

  private static final String TAG = "DiscoveryModule";

  /**
   * The keys double as AltBeacon region unique ids in registerRegion and as regionBeacons keys,
   * and the values form the Nearby filter. Adding an entry here adds it to all three.
   */
  public static final Map<String, UUID> proximityUuids =
      MapBuilder.mapOf(
          "PROXIMITY_UUID",
          UUID.fromString("CCDD55A7-94A6-4078-B1FF-962CA755DDCC"),
          "PROXIMITY_UUID_LAWSON_HOKKAIDO",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FDA1D0"),
          "PROXIMITY_UUID_LAWSON_TOHOKU",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD1089"),
          "PROXIMITY_UUID_LAWSON_KANTO",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FDA510"),
          "PROXIMITY_UUID_LAWSON_CHUBU",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD1002"),
          "PROXIMITY_UUID_LAWSON_KINKI",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD1511"),
          "PROXIMITY_UUID_LAWSON_CHUGOKU",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD1059"),
          "PROXIMITY_UUID_LAWSON_SHIKOKU",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD0459"),
          "PROXIMITY_UUID_LAWSON_KYUSHU",
          UUID.fromString("1A3502C5-16E1-4C08-A7DF-809877FD0910"));
  /**
   * Build.VERSION_CODES.S is Android 12. This flag chooses between the AltBeacon path and the
   * Nearby path.
   */
  private static final boolean isAndroid12Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
  /**
   * Last ranged beacons per region unique id, shared by all instances. didRangeBeaconsInRegion
   * reads and replaces an entry on each ranging callback.
   */
  private static final HashMap<String, Collection<Beacon>> regionBeacons = new HashMap<>();

  /**
   * Build nearby message filter
   *
   * @return message filter matching all proximity uuids
   */
  private static MessageFilter buildNearbyFilter() {

    MessageFilter.Builder builder = (new MessageFilter.Builder());
    for (UUID uuid : proximityUuids.values()) {
      // Null major and minor leave those fields unrestricted, so any beacon carrying one of the
      // listed proximity UUIDs matches.
      builder.includeIBeaconIds(uuid, null, null);
    }
    return builder.build();
  }

  /**
   * Built once when the class loads, so every Nearby subscribe call, in the foreground or the
   * background, uses the same BLE-only strategy and UUID filter.
   */
  private static final SubscribeOptions nearbySubscribeOptions = new SubscribeOptions.Builder().setStrategy(Strategy.BLE_ONLY)
          .setFilter(buildNearbyFilter())
          .build();

  public static DiscoveredIBeacon toDiscoveredIBeaconFromMessage(Message message, Distance distance, BleSignal rssi) {
    IBeaconId param = IBeaconId.from(message);
    // Masking with 65535 keeps the low 16 bits as a non-negative int. For example, a value of -1
    // becomes 65535.
    MajorMinor majorMinor = MajorMinor.of(param.getMajor() & 65535 , param.getMinor() & 65535);
    float distValue = distance!=null?(float) distance.getMeters():0;
    int rssiValue = rssi!=null?rssi.getRssi():0;
    return IBeaconFactory.createDiscoveredBeacon(null, param.getProximityUuid(),  majorMinor.major, majorMinor.minor, rssiValue, distValue);
  }


  public static DiscoveredIBeacon toDiscoveredIBeacon(Beacon beacon) {
    // Reads the three identifiers produced by beaconLayout: id1 as the proximity UUID, and id2 and
    // id3 masked to 16 bits. Unlike the Nearby conversion, it keeps the Bluetooth address, RSSI
    // and distance that AltBeacon reports.
    MajorMinor majorMinor = MajorMinor.of(beacon.getId2().toInt() & 65535 , beacon.getId3().toInt() & 65535);
    return IBeaconFactory.createDiscoveredBeacon(beacon.getBluetoothAddress(), beacon.getId1().toUuid(),  majorMinor.major, majorMinor.minor, beacon.getRssi(), (float)beacon.getDistance());
  }

  private final FirebaseRemoteConfig remoteConfig;
  private final UserInfoModule userInfo;
  private final ServicesModule services;
  private final BehaviorSubject<DiscoveryState> stateSubject =
      BehaviorSubject.create();
  private final BehaviorSubject<DiscoveryState> nearbyStateSubject =
      BehaviorSubject.create();
  private final BehaviorSubject<Boolean> foregroundSubject =
      BehaviorSubject.create();
  private final LightSdkModule lightSdk;
  /**
   * Listener for the Nearby subscription made against an activity. It must be the same instance in
   * subscribe and unsubscribe for the unsubscribe to match.
   */
  private final MessageListener nearbyCallback;
  private final BeaconMonitor beaconMonitor;
  private final Application application;
  private final ActivityWatcher activityWatcher;
  private final BleAvailability permissionChecker;
  private final DiscoveryHelper discoveryHelper;
  private final BeaconManager beaconManager;
  /**
   * AltBeacon layout with three identifier fields, which toDiscoveredIBeacon reads as id1, id2 and
   * id3.
   */
  private final String beaconLayout = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
  private final RPrefsModule rPrefs;
  /**
   * Previous state seen by StateConsumer. It is null until the first combined state arrives.
   */
  private DiscoveryState lastState = null;
  /**
   * True while the activity-bound Nearby subscription is active, so startNearby does not subscribe
   * twice.
   */
  private boolean nearbySubscribed = false;
  /**
   * True while the PendingIntent-based Nearby subscription is active. It guards both the subscribe
   * and the unsubscribe in handleNearbyState.
   */
  private boolean backgroundNearbyActive = false;

  protected DiscoveryModule(Application application,
                            Loggable loggable, ActivityWatcher activityWatcher, DiscoveryHelper discoveryHelper, BleAvailability permissionChecker, LightSdkModule lightSdk, UserInfoModule userInfo, ServicesModule services, FirebaseRemoteConfig remoteConfig, BeaconManager beaconManager, RPrefsModule rPrefsModule) {
    this.application = application;
    this.activityWatcher = activityWatcher;
    this.permissionChecker = permissionChecker;
    this.discoveryHelper = discoveryHelper;
    this.lightSdk = lightSdk;
    this.userInfo = userInfo;
    this.services = services;
    this.remoteConfig = remoteConfig;
    this.beaconManager = beaconManager;
    this.rPrefs = rPrefsModule ;
    this.nearbyCallback =
      new NearbyMessageListener(application, loggable, discoveryHelper);
    this.beaconMonitor = new BeaconMonitor(application, loggable);
  }

  private void startIBeaconMonitoring() {

    // The parser list is cleared first, so only beaconLayout is used for decoding. This instance
    // is then registered as the range notifier so ranging results reach didRangeBeaconsInRegion.
    beaconManager.getBeaconParsers().clear();
    beaconManager.getBeaconParsers()
      .add(new BeaconParser().setBeaconLayout(beaconLayout));
    beaconManager.addRangeNotifier(this);
    // Any monitored or ranged regions are stopped right after setup. Regions are only registered
    // later, by startIBeaconMonitoringByAbl, once all readiness flags are true.
    stopIBeaconMonitoring();
  }


  private void startGeofenceMonitoring(boolean scheduleWorker) {
    Logger.debug(TAG, "startGeofenceMonitoring");
    DiscoveryClient client = lightSdk.getWrapper().discoveryService();
    Logger.debug(TAG, "geofence in background");
    // Geofence results are delivered as broadcasts to DiscoveryReceiver through the shared
    // PendingIntent.
    client.setPendingIntent(createGeofencePendingIntent(application));
    // The periodic worker is scheduled only when updateGeofence reports a switch from stopped to
    // running, so repeated ready states do not schedule it again.
    if (scheduleWorker) {
      GeofenceUpdaterWorker.schedulePeriodic(application, userInfo, remoteConfig);
    }
  }

  private void startNearby(Context ctx) {
    // Skipped while the last published foreground value is true. A null or false value lets it
    // through.
    if (foregroundSubject.getValue() == Boolean.TRUE) {
      return;
    }
    Logger.debug(TAG, "Start NEARBY");
    Context current = ctx;
    if (current == null) {
      // With no context passed in, the watcher's current context is used. Nothing happens unless
      // that context is an Activity and Bluetooth is enabled.
      current = activityWatcher.getCurrentContext();
    }
    if (current instanceof Activity && permissionChecker.isBluetoothEnabled(current)) {
      // Prevents a second subscribe with the same listener while one is already active.
      if (!nearbySubscribed) {
        Logger.debug(TAG, "Start NEARBY for " + current.getClass().getCanonicalName());
        getActivityNearbyClient((Activity) current).subscribe(nearbyCallback, nearbySubscribeOptions);
        nearbySubscribed = true;
      }
    }
  }
  private void startIBeaconMonitoringByAbl() {
    if (foregroundSubject.getValue() == Boolean.TRUE) {
      return;
    }
    long lastAblTime = rPrefs.getIbeaconRegionMonitoringLastStartTime();
    long currentTime =  Clock.now();
    // Throttle: regions are registered again only after 30 × 60000 = 1,800,000 units of Clock.now,
    // which is 30 minutes if it counts milliseconds. Example: with a last start at 0, a call at
    // 600,000 is skipped and a call at 1,900,000 registers every region and stores 1,900,000.
    if (currentTime < lastAblTime  + 30 * 60000) {
      Logger.debug(TAG, "Too soon to start ibeacon monitoring again");
    } else {
      Logger.debug(TAG, "Start ibeacon monitoring by ABL");
      proximityUuids.forEach(
        (key, value) -> this.registerRegion(key, value)
      );
      rPrefs.setIbeaconRegionMonitoringLastStartTime(currentTime);
    }
  }

  @SuppressLint("CheckResult")
  private void observeDiscoveryState() {
    // combineLatest emits only after each of the four sources has emitted at least once, then
    // again on every later change to any of them.
    Observable.combineLatest(
      userInfo.observeUserId().map(RxPredicates.getNonEmptyMapper()),
      LocationModule.getStatusSubject().map(LocationPermissions::getFine),
      services.getBluetoothEnabledSubject(),
      BluetoothModule.getSubject(),
      DiscoveryState::new
    ).onErrorResumeNext(
      Observable.just(
        new DiscoveryState(
          false,
          false,
          false,
          false))
    ).subscribe(new StateConsumer());
  }

  private void stopGeofenceMonitoring() {
    Logger.debug(TAG, "stopGeofenceMonitoring");
    // Only the periodic worker is cancelled. The PendingIntent set on the discovery client stays
    // in place.
    GeofenceUpdaterWorker.cancelPeriodic(application);
  }

  private void stopNearby(Context ctx) {
    if (foregroundSubject.getValue() == Boolean.TRUE) {
      return;
    }
    Logger.debug(TAG, "Stop NEARBY");
    Context current = ctx;
    if (current == null) {
      current = activityWatcher.getCurrentContext();
    }
    // Unsubscribing needs an Activity. With any other context, nearbySubscribed stays true and the
    // subscription is left as it is.
    if (current instanceof Activity) {
      Logger.debug(TAG, "Stop NEARBY for " + current.getClass().getCanonicalName());
      getActivityNearbyClient((Activity) current).unsubscribe(nearbyCallback);
      nearbySubscribed = false;
    }
  }

  private void stopIBeaconMonitoring() {

    if (foregroundSubject.getValue() == Boolean.TRUE) {
      return;
    }
    Logger.debug(TAG, "Stop ibeacon monitoring by ABL");

    // Stops every monitored region and every ranged region the BeaconManager knows of, not only
    // those registered by this class.
    for (Region r : beaconManager.getMonitoredRegions()) {
      beaconManager.stopMonitoring(r);
    }
    for (Region r: beaconManager.getRangedRegions()) {
      beaconManager.stopRangingBeacons(r);
    }
  }

  /**
   * Detect that region status is all satisfied.
   *
   * @param state discovery state
   * @return true if all satisfied
   */
  private boolean isAllReady(DiscoveryState state) {
    // All four flags must be true. The Android 12+ path and the background Nearby path depend on
    // this check.
    return state.locationReady && state.userReady
        && state.servicesReady && state.bluetoothReady;
  }

  /**
   * Create pending intent depend on SDK
   *
   * @param c context
   * @return pending intent
   */
  private static PendingIntent createGeofencePendingIntent(Context c) {
    // Request code 2 with the same DiscoveryReceiver intent makes the platform return a matching
    // PendingIntent on each call, so the background Nearby unsubscribe matches the earlier
    // subscribe. Android 12 and later require an explicit mutability flag, so FLAG_MUTABLE is
    // added there.
    return android.app.PendingIntent.getBroadcast(
        c,
        2,
        DiscoveryReceiver.newIntent(c),
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Process the geofence state
   *
   * @param geofenceStopped boolean status
   * @param state           discovery state
   * @throws Exception exception
   */
  private void updateGeofence(AtomicBoolean geofenceStopped,
      DiscoveryState state)
      throws Exception {
    // Only location and user readiness matter for geofencing. Each call with both true schedules a
    // one-time update worker.
    if (state.locationReady && state.userReady) {
      GeofenceUpdaterWorker.scheduleOneTime(application, userInfo);
    } else {
      // The stop runs once per switch to not-ready, and the flag records it so the next ready
      // state schedules the periodic worker again.
      if (!geofenceStopped.get()) {
        stopGeofenceMonitoring();
        geofenceStopped.set(true);
      }
      return;
    }
    // geofenceStopped starts as true in create(), so the first ready state passes true here and
    // schedules the periodic worker.
    boolean geofenceStoppedValue = geofenceStopped.getAndSet(false);
    startGeofenceMonitoring(geofenceStoppedValue);
  }

  /**
   * Process the nearby state
   *
   * @param nearbyStopped boolean status
   * @param currentState  discovery state
   * @throws Exception exception
   */
  private void handleNearbyState(AtomicBoolean nearbyStopped,
      DiscoveryState currentState)
      throws Exception {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (isAllReady(currentState)) {
        // Regions are registered only on a switch from not-ready to ready. The thirty-minute
        // throttle in startIBeaconMonitoringByAbl can still skip them.
        boolean justStarted = nearbyStopped.getAndSet(false);
        if (justStarted) {
          // Resume beacon monitoring
          startIBeaconMonitoringByAbl();
        }
      } else {

        // Runs on every not-ready state. It is skipped while the foreground value is true.
        stopIBeaconMonitoring();
        nearbyStopped.set(true);
      }
    } else {
      if (isAllReady(currentState)) {
        // Start the activity Nearby subscription first, then the background one
        boolean wasNearbyStopped = nearbyStopped.getAndSet(false);
        if (wasNearbyStopped) {
          // Passing null makes startNearby use the watcher's current context, which succeeds only
          // if that is an Activity.
          startNearby(null);
        }
        if (!backgroundNearbyActive) {
          Logger.debug(TAG, "Starting NEARBY in background");
          // Background results go to DiscoveryReceiver through the PendingIntent instead of the
          // listener, so they can arrive while no activity is showing.
          getContextNearbyClient(application).subscribe(createGeofencePendingIntent(application),
                  nearbySubscribeOptions);
          backgroundNearbyActive = true;
        }
      } else {
        if (backgroundNearbyActive) {
          Logger.debug(TAG, "Stopping NEARBY from background");
          // A new PendingIntent built with the same request code and intent matches the one used
          // to subscribe.
          getContextNearbyClient(application).unsubscribe(createGeofencePendingIntent(application));
          backgroundNearbyActive = false;
        }
      }
    }
  }

  /**
   * Reset the stored beacons of a proximity uuid region
   *
   * @param key key of beacon
   * @param uuid proximity uuid of beacon
   */
  private static void clearRegionBeacons(String key, UUID uuid) {
    // Resets the stored list for this region name to empty, so the first ranging callback treats
    // every ranged beacon as entered.
    regionBeacons.put(key, Collections.emptyList());
  }

  /**
   * Register restrict only beacon in UUID
   *
   * @param proximityName only a name of uuid, no ranking.
   * @param uuid          beacon proximity uuid
   */
  private void registerRegion(String proximityName, UUID uuid) {
    // The proximity name becomes the region's unique id, which didRangeBeaconsInRegion uses as the
    // regionBeacons key. Null second and third identifiers leave major and minor unrestricted.
    org.altbeacon.beacon.Region region = new org.altbeacon.beacon.Region(proximityName,
      Identifier.parse(uuid.toString()), null, null);

    // Ranging is what produces the didRangeBeaconsInRegion callbacks used for enter and exit
    // tracking.
    beaconManager.startMonitoring(region);
    beaconManager.startRangingBeacons(region);
  }

  /**
   * Return nearby client
   *
   * @param activity activity
   * @return nearby messages client
   */
  private MessagesClient getActivityNearbyClient(Activity activity) {
    // Built against the activity and limited to BLE permissions. It is used only for the
    // listener-based subscription.
    return Nearby.getMessagesClient(activity,
            new MessagesOptions.Builder().setPermissions(
                    NearbyPermissions.BLE).build());
  }

  private MessagesClient getContextNearbyClient(Context context) {
    return Nearby.getMessagesClient(context,
            new MessagesOptions.Builder()
                    .setPermissions(NearbyPermissions.BLE).build());
  }


  /**
   * Update the app foreground state and start or stop discovery accordingly
   *
   * @param foreground boolean status
   */
  public void setForeground(boolean foreground) {
    // The value is published before the branch below, so the start and stop helpers read it
    // through foregroundSubject.
    foregroundSubject.onNext(foreground);
    if (isAndroid12Plus) {
      if (foreground) {
        stopIBeaconMonitoring();
      } else {
        startIBeaconMonitoringByAbl();
      }
    } else {
      if (foreground) {
        stopNearby(null);
      } else {
        startNearby(null);
      }
    }
  }

  @Override
  public LifecycleObserver createLifecycleObserver(Activity activity, Bundle bundle) {
    // Each activity gets its own observer, which holds the activity weakly so this module does not
    // keep it alive.
    return new DiscoverLifecycleObserver(activity);
  }

  /**
   * Start collecting Beacon in AltBeacon Range Interface
   * @param beacons collection of beacons that belongs to the same region
   * @param region region definition
   */
  @Override
  public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
    // regionBeacons must already hold an entry under the key region.getUniqueId() returns. create() seeds
    // one empty list per proximityUuids key on Android 12 and later. Example: stored {A, B} and
    // ranged {B, C} give entered {C} and exited {A}, and {B, C} is stored.
    Collection<Beacon> existedBeacons = regionBeacons.get(region.getUniqueId());
    // When the ranged collection equals the stored one, nothing changes and no event is produced.
    if (!existedBeacons.equals(beacons)) {
      Collection<Beacon> exited = new ArrayList<>(existedBeacons);
      Collection<Beacon> entered = new ArrayList<>(beacons);

      // entered and exited are set differences by Beacon.equals. Every beacon in entered is
      // reported as an entry and every beacon in exited as an exit, and BeaconMonitor debounces
      // the exits.
      exited.removeAll(beacons);
      entered.removeAll(existedBeacons);
      for (Beacon b : entered) {
        DiscoveredIBeacon dBeacon = toDiscoveredIBeacon(b);
        Logger.debug(TAG, "onEnteredBeaconRange: " + dBeacon);
        beaconMonitor.onEnter(dBeacon);
      }

      for (Beacon b : exited) {
        DiscoveredIBeacon dBeacon = toDiscoveredIBeacon(b);
        Logger.debug(TAG, "onExitedBeaconRange: " + dBeacon);
        beaconMonitor.onExit(dBeacon);
      }

      // The ranged collection becomes the baseline for the next callback of this region.
      regionBeacons.put(region.getUniqueId(), beacons);
    }
  }

  @Override
  @SuppressLint("CheckResult")
  public void create() {
    if (isAndroid12Plus) {
      // The seeding must happen before startIBeaconMonitoring registers the range notifier, so
      // that didRangeBeaconsInRegion finds an entry for each region name.
      proximityUuids.forEach((key, value) -> clearRegionBeacons(key, value));
      // Registers the parser and range notifier, then clears any running regions. Regions are
      // registered later by the state-driven start.
      startIBeaconMonitoring();
    }
    // Starts the combined readiness stream. Because stateSubject and nearbyStateSubject are
    // BehaviorSubjects, subscribing to them afterwards still delivers the latest state.
    observeDiscoveryState();
    // Both flags start true, so the first ready state counts as a switch from stopped and starts
    // geofencing and scanning.
    AtomicBoolean geofenceStopped = new AtomicBoolean(true);
    AtomicBoolean nearbyStopped = new AtomicBoolean(true);
    // Geofence and scanning updates run on whatever thread delivers the state.
    stateSubject.subscribe(state -> updateGeofence(geofenceStopped, state));
    nearbyStateSubject.subscribe(state -> handleNearbyState(nearbyStopped, state));
  }

  @Override
  public void start() {}

  @Override
  public void stop() {}

  /**
   * On versions before Android 12, pauses and resumes the activity-bound Nearby subscription with
   * the activity. Nothing happens until a state has been published or while not every flag is
   * ready.
   */
  private final class DiscoverLifecycleObserver
      implements LifecycleObserver {

    private final WeakReference<Activity> activityRef;

    DiscoverLifecycleObserver(Activity a) {
      activityRef = new WeakReference<>(a);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPaused() {
      // Only do this for devices before Android 12
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // getValue() is null before the first combined state, and then the pause is ignored.
        DiscoveryState currentState = nearbyStateSubject.getValue();
        if (currentState != null) {
          boolean isReady = currentState.servicesReady
              && currentState.locationReady
              && currentState.userReady
              && currentState.bluetoothReady;
          if (isReady) {
            // The activity may already have been collected. In that case null is passed and
            // stopNearby uses the watcher's current context instead.
            stopNearby(activityRef.get());
          }
        }
      }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResumed() {
      // Only do this for devices before Android 12
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        DiscoveryState currentState = nearbyStateSubject.getValue();
        if (currentState != null) {
          boolean isReady = currentState.servicesReady
              && currentState.locationReady
              && currentState.userReady
              && currentState.bluetoothReady;
          if (isReady) {
            // startNearby still requires Bluetooth to be enabled and nearbySubscribed to be false
            // before it subscribes.
            startNearby(activityRef.get());
          }
        }
      }
    }
  }
}

/*
 * Runs an Android service that drives one beacon check-in session, in vehicle or store mode,
 * through a finite state machine of sixteen stages (ids 0 to 15). startSession sets up shared
 * sources and then starts the machine with a 60-second timeout and a foreground notification.
 * Those sources are a five-second scan batch, a Bluetooth on/off BehaviorSubject fed by a
 * broadcast receiver, and a heartbeat ReplaySubject. Each stage's onBegin subscribes timers, scan
 * reductions, heartbeat listeners and a checkout Completable; these send numbered events through
 * the StageListener, and onEnd disposes them. updateBeaconSession sends heartbeats whose responses
 * are matched by request id. Clients use a Messenger, and a stop request either completes the
 * pending checkout emitter or calls endSessionNow, which tears down state and stops the service.
 */
package ht.spotlig.rcheck.feature.dual.dual;

import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import api.CheckinApi;
import api.GeofenceApi;

import app.base.InjectableService;

import app.beacon2.BleAvailability;

import codec.MinorCodec;

import app.deeplink.AppUtils;
import app.deeplink.UrlRouter;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

import app.components.ComponentInjector;

import navigation.IntentFactory;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import checkin2.ClearSuccessCountTransition;
import checkin2.ClearSuccessesTransition;
import checkin2.FiniteStateMachine;
import checkin2.IncrementStrikesTransition;
import checkin2.ResetErrorCountTransition;
import checkin2.ResetErrorsTransition;
import checkin2.ResetStrikesTransition;
import machine.ResumeTransition;

import app.util.Encoder;

import pipeline.Stage;
import app.pipeline.StageCallbacks;
import app.pipeline.StageListener;

import javax.inject.Provider;

import events.Loggable;

import api.result.ApiResult;
import api.result.ResultDispatcher;
import api.result.UnavailableResult;

import app.beacon.BeaconMonitor;

import stages.BasicStage;

import app.util2.Logger;
import app.util2.Optional;

/**
 * Handles scanning, validating, and checkout operations for the beacon checkin session.
 */
public final class EvnoRaSessionService extends InjectableService {

    /**
     * Log tag, also read by WaitingForNetworkState through getTag().
     */
    private static final String TAG = EvnoRaSessionService.class.getSimpleName();

    /**
     * Receives the exceptions logged by this service; WaitingForNetworkObserver reaches it through
     * WaitingForNetworkState.service.
     */
    protected Loggable crashReporter;

    /**
     * Builds the activity intent that opens the main screen when the vehicle foreground
     * notification is tapped.
     */
    protected IntentFactory sessionStore;

    /**
     * A Provider, so getBeaconApi() asks it for an instance on each call; it serves the vehicle
     * heartbeat and the checkout request.
     */
    protected Provider<CheckinApi> beaconApiProvider;

    /**
     * Asked by getHeartbeatApi() for an instance on each store heartbeat.
     */
    protected Provider<GeofenceApi> heartbeatApiProvider;

    /**
     * Supplies the Bluetooth adapter, the scanner used in startSession, and the beacon key sent in
     * every heartbeat.
     */
    protected BleAvailability appStateProvider;

    /**
     * Put into foreground mode when the START stage begins and taken out of it at the start of
     * each endSessionNow call.
     */
    protected DiscoveryModule discoveryModule;

    /**
     * Sends what/arg messages to the client messenger; the same instance is handed to
     * ServiceMessageHandler.
     */
    protected AppUtils messageSender;

    /**
     * Builds the foreground notification that startSession posts with id 1.
     */
    protected NotificationBuilderService notificationBuilder;

    /**
     * Turns the open-main scheme into the link placed in the checkout notification.
     */
    protected UrlRouter deepLinkBuilder;

    /**
     * Chooses vehicle or store mode. It is read by heartbeats, the checkout stage, the
     * notifications and the REQUEST_STATE reply, and set only when the start intent carries the
     * extra.
     */
    private boolean isVehicle = false;

    /**
     * compareAndSet on this flag lets only one startSession start a session and only one
     * endSessionNow tear it down; the message handler and onStartCommand read it to decide how a
     * stop request is served.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * One five-second batch of scan results, flattened into wrapped beacons. Null until
     * startSession builds it; each scanning stage subscribes to it again and reduces it to one
     * beacon.
     */
    private Observable<Optional<DiscoveredIBeacon>> beaconStream = null;

    /**
     * Shared by all scanning stages, which store their scan reduction here; the grace-period
     * stages and DOING_CHECKOUT dispose it on entry and endSessionNow disposes it on teardown.
     */
    private Disposable beaconSubscription = null;

    /**
     * Replays the last three heartbeat responses to each new subscriber. A stage entered after a
     * response arrived still sees it, and each subscriber drops results whose request id does not
     * match.
     */
    private ReplaySubject<ApiResult> heartbeatSubject = null;

    /**
     * The in-flight heartbeat request; updateBeaconSession replaces it, and checkoutNow,
     * DOING_CHECKOUT and endSessionNow dispose it.
     */
    private Disposable beaconCheckDisposable = null;

    /**
     * Registered in startSession; endSessionNow unregisters it and sets it back to null.
     */
    private BroadcastReceiver bluetoothStateReceiver = null;

    /**
     * Latest Bluetooth power state pushed by the receiver. A BehaviorSubject hands its last value
     * to each new subscriber, so a stage that begins after a broadcast already sees that state.
     */
    private BehaviorSubject<Boolean> bluetoothStateSubject = null;

    /**
     * Emitter of the most recent stage's checkout Completable; completing it makes that stage send
     * its checkout event. Stop requests check it for null and isDisposed before using it.
     */
    private CompletableEmitter checkoutEmitter = null;

    /**
     * Checkout-wait subscription of the current stage; each stage with a checkout wait sets it in
     * onBegin and disposes it in onEnd.
     */
    private Disposable pendingDisposable = null;

    /**
     * Subscription to the running state machine, taken in onSubscribe and disposed during
     * teardown.
     */
    private Disposable stopDisposable = null;

    /**
     * Reply channel of the bound client, set by a REPLY_MESSENGER message; every state update to
     * the client is skipped while it is null.
     */
    private Messenger clientMessenger = null;

    /**
     * Created on the first bind and returned for every later bind, so all clients share one
     * handler.
     */
    private Messenger bindMessenger = null;

    /**
     * Clients send the ordinal of one of these as msg.what, so the order of the constants is part
     * of the message protocol.
     */
    public enum ServiceMessageType {
        REPLY_MESSENGER, REQUEST_STATE, SESSION_SERVICE_STOP, APP_STATE
    }

    /**
     * Clients send one of these ordinals as arg1 of an APP_STATE message.
     */
    public enum AppState {
        BACKGROUND, FOREGROUND
    }

    /**
     * Handles client messages on the thread of the Handler's looper. The service is held through a
     * WeakReference, so the handler does not keep it reachable, and messages that arrive after the
     * service is gone are ignored.
     */
    protected static class ServiceMessageHandler extends Handler {

        private final AppUtils messageSender;

        private final WeakReference<EvnoRaSessionService> serviceRef;

        ServiceMessageHandler(final AppUtils messageSender, final EvnoRaSessionService service) {
            this.messageSender = messageSender;
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(final Message msg) {
            EvnoRaSessionService service = serviceRef.get();
            if (service != null) {
                // msg.what is used directly as an index into the enum values; a code outside 0 to
                // 3 throws ArrayIndexOutOfBoundsException.
                ServiceMessageType msgType = ServiceMessageType.values()[msg.what];
                Messenger clientMessenger = service.getClientMessenger();
                AtomicBoolean isRunning = service.getIsRunning();
                switch (msgType) {
                    case REPLY_MESSENGER:
                        // Replaces any earlier client; later state updates go only to this replyTo
                        // messenger, which may be null.
                        service.setClientMessenger(msg.replyTo);
                        break;
                    case REQUEST_STATE:
                        if (clientMessenger != null) {
                            final ServicesModule.ServiceState state;
                            // Example: a running vehicle session replies STARTED_VEHICLE, a
                            // running store session STARTED_STORE, and a stopped service STOPPED,
                            // each sent as the SERVICE_STATE ordinal with the state ordinal as
                            // argument.
                            if (!isRunning.get()) {
                                state = ServicesModule.ServiceState.STOPPED;
                            }
                            else if (service.isVehicle()) {
                                state = ServicesModule.ServiceState.STARTED_VEHICLE;
                            }
                            else {
                                state = ServicesModule.ServiceState.STARTED_STORE;
                            }
                            messageSender.sendWhatWithArg(clientMessenger,
                                    ServicesModule.MessageType.SERVICE_STATE.ordinal(),
                                    state.ordinal());
                        }
                        break;
                    case SESSION_SERVICE_STOP:
                        CompletableEmitter emitter = service.getCheckoutEmitter();
                        // Same rule as the stop action in onStartCommand. While running with a
                        // live emitter, completing it lets the current stage send its checkout
                        // event, so the machine goes through DOING_CHECKOUT. With no emitter, a
                        // disposed one, or a stopped service, the session ends at once.
                        if (isRunning.get() && (emitter != null) && !emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        else {
                            service.endSessionNow();
                        }
                        break;
                    case APP_STATE:
                        // Only an arg1 equal to BACKGROUND's ordinal selects the background title;
                        // any other value selects the foreground title.
                        service.showCheckoutNotification(AppState.BACKGROUND.ordinal() == msg.arg1);
                        break;
                }
            }
        }
    }

    /**
     * Package-visible accessor so WaitingForNetworkState logs under the same tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Disposes a subscription if it is set and not yet disposed.
     *
     * @param disposable Subscription to be disposed, or null.
     */
    void disposeQuietly(final Disposable disposable) {
        // Accepts null, which is why stage hooks can pass subscriptions that were never created,
        // such as a scan timeout that did not start.
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Ends the session: reports the stopped state to the client, disposes subscriptions,
     * unregisters the Bluetooth receiver and stops the service.
     */
    private synchronized void endSessionNow() {
        // Runs before the guard, so foreground mode is turned off even when the session was
        // already stopped.
        discoveryModule.setForeground(false);
        // Only the call that flips the flag from true to false runs the teardown. Later calls from
        // END, onDestroy, error handlers or stop requests only stop the service again.
        if (!isRunning.compareAndSet(true, false)) {
            stopService();
            return;
        }
        // The client is told STOPPED before subscriptions are disposed; without a client messenger
        // nothing is sent.
        if (clientMessenger != null) {
            messageSender.sendWhatWithArg(clientMessenger,
                    ServicesModule.MessageType.SERVICE_STATE.ordinal(),
                    ServicesModule.ServiceState.STOPPED.ordinal());
        }
        disposeQuietly(beaconSubscription);
        disposeQuietly(beaconCheckDisposable);
        // Disposing the machine's subscription ends the state machine, so no further stage events
        // arrive after teardown.
        disposeQuietly(stopDisposable);
        if (bluetoothStateReceiver != null) {
            // The field is cleared right after unregistering, so a second teardown cannot
            // unregister the same receiver twice.
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }
        stopService();
    }

    private CheckinApi getBeaconApi() {
        return beaconApiProvider.get();
    }

    private Single<ApiResult<Void>> checkoutNow(final BeaconMonitor beaconMonitor) {
        // The in-flight heartbeat is disposed first, so its response can no longer reach the
        // heartbeat subject during checkout.
        disposeQuietly(beaconCheckDisposable);
        long timestamp = beaconMonitor.nextRequestId();
        // The checkout carries the monitor's next request id, not the current time. The result is
        // delivered on the main thread.
        return getBeaconApi().checkoutVehicle(timestamp).observeOn(AndroidSchedulers.mainThread());
    }

    private CompletableEmitter getCheckoutEmitter() {
        return checkoutEmitter;
    }

    private GeofenceApi getHeartbeatApi() {
        return heartbeatApiProvider.get();
    }

    private Messenger getClientMessenger() {
        return clientMessenger;
    }

    private AtomicBoolean getIsRunning() {
        return isRunning;
    }

    private boolean isVehicle() {
        return isVehicle;
    }

    /**
     * Passes a vehicle heartbeat response to the heartbeat subject, if one exists.
     *
     * @param response Result of the request.
     * @throws Exception Never.
     */
    private void onHeartbeatResponse(final ApiResult response) throws Exception {
        // Null before startSession creates the subject; a response arriving then is dropped.
        if (heartbeatSubject != null) {
            heartbeatSubject.onNext(response);
        }
    }

    /**
     * Passes a store heartbeat response to the heartbeat subject, if one exists.
     *
     * @param response Result of the request.
     * @throws Exception Never.
     */
    private void onCheckinResponse(final ApiResult response) throws Exception {
        // Store responses go to the same subject as vehicle responses, so every heartbeat
        // subscriber sees both kinds.
        if (heartbeatSubject != null) {
            heartbeatSubject.onNext(response);
        }
    }

    /**
     * Tests for the presence of elements in the beacon scan results buffer.
     *
     * @param scanResults Not-yet-processed scan results.
     * @return True if the buffer contains any results.
     * @throws Exception Never.
     */
    private static boolean hasBeacons(final List scanResults) throws Exception {
        // Used as the filter after take(1): an empty five-second batch is dropped, the stream
        // completes with no items, and the reduce in the scanning stages falls back to its empty
        // seed, which means a miss.
        return (!scanResults.isEmpty());
    }

    /**
     * Wraps each scan result into an optional.
     *
     * @param scanResults Scan results from the capture buffer.
     * @return The wrapped results.
     * @throws Exception Never.
     */
    private static Iterable<Optional<DiscoveredIBeacon>> toScanResults(final List<DiscoveredIBeacon> scanResults)
            throws Exception {
        // Each beacon is wrapped so the reduce can start from an empty Optional seed and still
        // work on the same element type.
        Collection<Optional<DiscoveredIBeacon>> output = new ArrayList<>();
        for (DiscoveredIBeacon beacon : scanResults) {
            output.add(new Optional<>(beacon));
        }
        return output;
    }

    /**
     * Advances the state machine when the Bluetooth state matched.
     *
     * @param listener Advances the state machine.
     * @param successState State event to send.
     * @param beaconMonitor Session data.
     * @param enabledState Whether Bluetooth is on.
     * @throws Exception Never.
     */
    private static void onBluetoothStateChanged(final StageListener<BeaconMonitor> listener,
                                                final int successState,
                                                final BeaconMonitor beaconMonitor,
                                                final Boolean enabledState) throws Exception {
        // enabledState is not read here; the filter before this call already passed only the
        // expected value.
        listener.onStage(successState, beaconMonitor);
    }

    /**
     * Filters on the desired Bluetooth enabled state.
     *
     * @param expectedState Passes the values that match this parameter.
     * @param enabledState Power state of the Bluetooth radio.
     * @return True if the actual state matches the expected state.
     * @throws Exception Never.
     */
    private static boolean matchesBluetoothState(final boolean expectedState, final Boolean enabledState) throws Exception {
        // Unboxes the value; the receiver pushes only false or true, never null.
        return (enabledState == expectedState);
    }

    /**
     * Handles one tick of the grace period timer.
     *
     * @param beaconMonitor Session data.
     * @param tickCount Tick number (unused).
     * @throws Exception Never.
     */
    private static void onScanTick(final BeaconMonitor beaconMonitor, final Long tickCount) throws Exception {
        // Each tick of the grace period clears the strikes on the monitor.
        beaconMonitor.clearStrikes();
    }

    /**
     * Advances the state machine when the grace period timer fails.
     *
     * @param listener Advances the state machine.
     * @param errorState State event to send.
     * @param beaconMonitor Session data.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private static void onGraceError(final StageListener<BeaconMonitor> listener,
                                   final int errorState,
                                   final BeaconMonitor beaconMonitor,
                                   final Throwable cause) throws Exception {
        // Errors and completion of the grace timer send the same event, because
        // scheduleGracePeriod passes one completeState for both.
        listener.onStage(errorState, beaconMonitor);
    }

    /**
     * Advances the state machine when the grace period is over.
     *
     * @param listener Advances the state machine.
     * @param completeState State event to send.
     * @param beaconMonitor Session data.
     * @throws Exception Never.
     */
    private static void onGraceComplete(final StageListener<BeaconMonitor> listener,
                                        final int completeState,
                                        final BeaconMonitor beaconMonitor) throws Exception {
        listener.onStage(completeState, beaconMonitor);
    }

    /**
     * Stores a reference to the current checkout emitter.
     *
     * @param emitter Completing it triggers the checkout.
     * @throws Exception Never.
     */
    private void setCheckoutEmitter(final CompletableEmitter emitter) throws Exception {
        // Each stage's scheduleCheckout overwrites this field, so a stop request reaches only the
        // emitter of the most recently entered stage.
        checkoutEmitter = emitter;
    }

    /**
     * Advances the state machine once the checkout is requested.
     *
     * @param listener Advances the state machine.
     * @param completeState State event to send.
     * @param beaconMonitor Session data.
     * @throws Exception Never.
     */
    private void onCheckoutComplete(final StageListener<BeaconMonitor> listener,
                                    final int completeState,
                                    final BeaconMonitor beaconMonitor) throws Exception {
        listener.onStage(completeState, beaconMonitor);
        // Cleared after the event, so a stop request that comes later finds no emitter and ends
        // the session directly.
        checkoutEmitter = null;
    }

    /**
     * Advances the state machine once the checkout request fails.
     *
     * @param listener Advances the state machine.
     * @param completeState State event to send.
     * @param beaconMonitor Session data.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private void onCheckoutError(final StageListener<BeaconMonitor> listener,
                                 final int completeState,
                                 final BeaconMonitor beaconMonitor,
                                 final Throwable cause) throws Exception {
        listener.onStage(completeState, beaconMonitor);
        // Cleared on error too, with the same event as success, so a failing checkout wait still
        // moves the stage on.
        checkoutEmitter = null;
    }

    /**
     * Handles one tick of the resting timer.
     *
     * @param beaconMonitor Session data.
     * @param tickCount Tick number (unused).
     * @throws Exception Never.
     */
    private static void onRestingTick(final BeaconMonitor beaconMonitor, final Long tickCount) throws Exception {
        // Each second of the resting timer counts one addError on the monitor.
        beaconMonitor.addError();
    }

    /**
     * Advances the state machine when the resting timer fails.
     *
     * @param listener Advances the state machine.
     * @param errorState State event to send.
     * @param beaconMonitor Session data.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private static void onRestingError(final StageListener<BeaconMonitor> listener,
                                       final int errorState,
                                       final BeaconMonitor beaconMonitor,
                                       final Throwable cause) throws Exception {
        listener.onStage(errorState, beaconMonitor);
    }

    /**
     * Advances the state machine when the resting period is over.
     *
     * @param listener Advances the state machine.
     * @param completeState State event to send.
     * @param beaconMonitor Session data.
     * @throws Exception Never.
     */
    private static void onRestingComplete(final StageListener<BeaconMonitor> listener,
                                          final int completeState,
                                          final BeaconMonitor beaconMonitor) throws Exception {
        // The resting timer sends the same completeState whether it finishes or fails.
        listener.onStage(completeState, beaconMonitor);
    }

    /**
     * Picks the best of two scan results. A result with the minor of the currently tracked beacon
     * is kept; otherwise the one with the higher signal value wins.
     *
     * @param beaconMonitor Session data.
     * @param previousBest The best result so far.
     * @param optionalBeacon A new result to evaluate.
     * @return The chosen result.
     * @throws Exception Never.
     */
    private static Optional pickBestBeacon(final BeaconMonitor beaconMonitor,
                                           final Optional previousBest,
                                           final Optional optionalBeacon) throws Exception {
        // Example: the tracked beacon's minor decodes to 7, and the batch holds A (minor 7, rssi
        // -80) then B (minor 9, rssi -60). The empty seed takes A, then A is kept because its
        // minor matches. In the order B then A, B is taken first; since -60 <= -80 is false, B
        // stays best. The tracked minor only sticks once it is the running best.
        DiscoveredIBeacon currentBeacon = beaconMonitor.getBeacon();
        final Optional nextBest;
        if (!previousBest.isEmpty() && (currentBeacon != null) && (MinorCodec.decode(currentBeacon.getMinor())
                == MinorCodec.decode(((DiscoveredIBeacon) previousBest.get()).getMinor()))) {
            nextBest = previousBest;
        }
        else if (previousBest.isEmpty() || (((DiscoveredIBeacon) previousBest.get()).getRssi() <=
                ((DiscoveredIBeacon) optionalBeacon.get()).getRssi())) {
            nextBest = optionalBeacon;
        }
        else {
            nextBest = previousBest;
        }
        return nextBest;
    }

    /**
     * Processes the chosen scan result: advances to the miss state if there is none,
     * otherwise updates the session and advances to the success state.
     *
     * @param listener Advances the state machine.
     * @param missState State event to send when no beacon was found.
     * @param beaconMonitor Session data.
     * @param successState State event to send when a beacon was found.
     * @param beaconOption Result of the search.
     * @throws Exception Never.
     */
    private void onBeaconCheckResult(final StageListener<BeaconMonitor> listener,
                                     final int missState,
                                     final BeaconMonitor beaconMonitor,
                                     final int successState,
                                     final Optional beaconOption) throws Exception {
        // An empty option means the reduce saw no items, which happens when the single five-second
        // batch held no beacons.
        if (beaconOption.isEmpty()) {
            listener.onStage(missState, beaconMonitor);
        }
        else {
            DiscoveredIBeacon discoveredBeacon = (DiscoveredIBeacon) beaconOption.get();
            // The result of updateBeaconSession is ignored, so the success event is sent whether
            // or not a heartbeat went out.
            updateBeaconSession(beaconMonitor, discoveredBeacon);
            listener.onStage(successState, beaconMonitor);
        }
    }

    /**
     * Handles a failed search: an IllegalStateException leads to the error state,
     * anything else is reported and leads to the failure state.
     *
     * @param listener Advances the state machine.
     * @param errorState State event to send on IllegalStateException.
     * @param beaconMonitor Session data.
     * @param failureState State event to send on other errors.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private void onBeaconCheckError(final StageListener<BeaconMonitor> listener,
                                    final int errorState,
                                    final BeaconMonitor beaconMonitor,
                                    final int failureState,
                                    final Throwable cause) throws Exception {
        // Example: an IllegalStateException from the scan is not logged and sends errorState; a
        // NullPointerException is logged to the crash reporter and sends failureState.
        if (cause instanceof IllegalStateException) {
            listener.onStage(errorState, beaconMonitor);
        }
        else {
            crashReporter.logException(cause);
            listener.onStage(failureState, beaconMonitor);
        }
    }

    /**
     * Handles one tick of the scan timeout timer.
     *
     * @param beaconMonitor Session data.
     * @param tickCount Tick number (unused).
     * @throws Exception Never.
     */
    private static void onScanTimeoutTick(final BeaconMonitor beaconMonitor, final Long tickCount) throws Exception {
        // Each tick of the scan timeout adds a retry on the monitor.
        beaconMonitor.addRetry();
    }

    /**
     * Reports a scan timeout error and advances to the error state.
     *
     * @param listener Advances the state machine.
     * @param errorState State event to send.
     * @param beaconMonitor Session data.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private void onScanError(final StageListener<BeaconMonitor> listener,
                             final int errorState,
                             final BeaconMonitor beaconMonitor,
                             final Throwable cause) throws Exception {
        // Only the error path of the scan timeout calls this; completion of that timer sends no
        // event.
        crashReporter.logException(cause);
        listener.onStage(errorState, beaconMonitor);
    }

    /**
     * Reports a heartbeat subject error and advances to the error state.
     *
     * @param listener Advances the state machine.
     * @param errorState State event to send.
     * @param beaconMonitor Session data.
     * @param cause Indicates what went wrong.
     * @throws Exception Never.
     */
    private void onHeartbeatError(final StageListener<BeaconMonitor> listener,
                                  final int errorState,
                                  final BeaconMonitor beaconMonitor,
                                  final Throwable cause) throws Exception {
        // Logged, then sent as the event the caller passed, which in every caller is the stage's
        // checkout event.
        crashReporter.logException(cause);
        listener.onStage(errorState, beaconMonitor);
    }

    /**
     * Tracks a discovered beacon and sends a heartbeat for it, unless it has the minor of the
     * currently tracked beacon and the monitor does not ask for an update.
     *
     * @param beaconMonitor Session data.
     * @param discoveredBeacon A beacon found by the scanner.
     * @return True if a heartbeat was sent.
     */
    private boolean updateBeaconSession(final BeaconMonitor beaconMonitor, final DiscoveredIBeacon discoveredBeacon) {
        DiscoveredIBeacon currentBeacon = beaconMonitor.getBeacon();
        final boolean isUpdate;
        int discoveredMinor = MinorCodec.decode(discoveredBeacon.getMinor());
        // With no tracked beacon the current minor counts as 0. A discovered beacon whose minor
        // decodes to 0 is then only sent while isHeartbeatDue() holds.
        int currentMinor = (currentBeacon == null) ? 0 : MinorCodec.decode(currentBeacon.getMinor());
        // Example: the tracked minor decodes to 7, the discovered one to 7, and isHeartbeatDue() is
        // false, so nothing is sent and false is returned. A discovered minor of 8 sends a
        // heartbeat.
        if (beaconMonitor.isHeartbeatDue() || (discoveredMinor != currentMinor)) {
            // The heartbeat carries the monitor's next request id. Responses are later matched
            // against the monitor's timestamp in subscribeHeartbeat.
            long discoveredTimestamp = beaconMonitor.nextRequestId();
            final Disposable newCheckDisposable;
            // The old request is kept until the new one is subscribed and only then disposed, so a
            // late response of the replaced heartbeat no longer reaches the subject.
            Disposable oldCheckDisposable = beaconCheckDisposable;
            // The beacon is recorded and the heartbeat marked as sent before the request goes out,
            // so a following scan in the same stage compares against this beacon.
            beaconMonitor.setBeacon(discoveredBeacon);
            beaconMonitor.markHeartbeatSent();
            // Vehicle mode sends only the beacon key and the request id; store mode wraps the key
            // and the measured distance in a StoreHeartbeatBody.
            if (isVehicle) {
                newCheckDisposable = getBeaconApi()
                        .sendVehicleHeartbeat(appStateProvider.beaconKey(discoveredBeacon), discoveredTimestamp)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> onHeartbeatResponse(response));
            }
            else {
                StoreHeartbeatBody storeHeartbeatData = new StoreHeartbeatBody();
                storeHeartbeatData.setBeacon(appStateProvider.beaconKey(discoveredBeacon));
                storeHeartbeatData.setDistance(discoveredBeacon.getDistance());
                newCheckDisposable = getHeartbeatApi().postStoreHeartbeat(storeHeartbeatData, discoveredTimestamp)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> onCheckinResponse(response));
            }
            // Disposing the previous request also stops its response callback from reaching the
            // heartbeat subject.
            disposeQuietly(oldCheckDisposable);
            beaconCheckDisposable = newCheckDisposable;
            isUpdate = true;
        }
        else {
            isUpdate = false;
        }
        return isUpdate;
    }

    /**
     * Reacts to heartbeat responses that belong to the current request of the monitor.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param retryState State event for a vehicle response or a store response without a cleared dwell time.
     * @param failureState State event when the request failed.
     * @param successState State event for a cleared dwell time, HTTP 410 or a subject error.
     */
    private Disposable subscribeHeartbeat(final StageListener<BeaconMonitor> listener,
                                          final BeaconMonitor beaconMonitor,
                                          final int retryState,
                                          final int failureState,
                                          final int successState) {
        final Disposable output;
        // Returns null when no subject exists yet; the stage hooks later hand that null to
        // disposeQuietly.
        if (heartbeatSubject != null) {
            // The id is read once at stage entry, so only responses tagged with the id current at
            // that moment move the stage; a matching response kept in the replay buffer also
            // counts.
            long timestamp = beaconMonitor.getRequestId();
            // Responses are delivered on the main thread, the same thread as the timers' stage
            // events.
            output = heartbeatSubject.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultDispatcher() {

                @Override
                public void onSuccess(final long requestTimestamp, final Object object) {
                    if (timestamp == requestTimestamp) {
                        // In vehicle mode any successful response, whatever its body, sends
                        // retryState.
                        if (EvnoRaSessionService.this.isVehicle) {
                            listener.onStage(retryState, beaconMonitor);
                        }
                        else if (object instanceof StoreHeartbeat) {
                            StoreHeartbeat response = (StoreHeartbeat) object;
                            if (response.isDwellTimeCleared()) {
                                listener.onStage(successState, beaconMonitor);
                                // The client is told to reload after the stage event is sent;
                                // without a client messenger the event still goes out.
                                if (clientMessenger != null) {
                                    messageSender.sendWhat(clientMessenger,
                                            ServicesModule.MessageType.RELOAD_SOJOURNING.ordinal());
                                }
                            }
                            else {
                                listener.onStage(retryState, beaconMonitor);
                            }
                        }
                    }
                }

                @Override
                public void onUnavailable(final long requestTimestamp,
                                          final Class errorClass,
                                          final UnavailableResult unavailable) {
                    if (timestamp == requestTimestamp) {
                        // clearHeartbeatTime runs before each failure event, so the monitor's
                        // heartbeat record is reset whenever the request failed.
                        beaconMonitor.clearHeartbeatTime();
                        listener.onStage(failureState, beaconMonitor);
                    }
                }

                @Override
                public void onValidationError(final long requestTimestamp,
                                              final Class errorClass,
                                              final ValidationError validationError) {
                    if (timestamp == requestTimestamp) {
                        beaconMonitor.clearHeartbeatTime();
                        listener.onStage(failureState, beaconMonitor);
                    }
                }

                @Override
                public void onErrorBody(final long requestTimestamp,
                                        final int errorCode,
                                        final Class errorClass,
                                        final Object errorBody) {
                    if (timestamp == requestTimestamp) {
                        // HTTP 410 Gone counts as success and every other error body as failure.
                        // clearHeartbeatTime runs on both paths.
                        final boolean isGone = (HttpURLConnection.HTTP_GONE == errorCode);
                        if (isGone) {
                            beaconMonitor.clearHeartbeatTime();
                            listener.onStage(successState, beaconMonitor);
                        }
                        else {
                            beaconMonitor.clearHeartbeatTime();
                            listener.onStage(failureState, beaconMonitor);
                        }
                    }
                }

                @Override
                public void onFailure(final long requestTimestamp,
                                      final int errorCode,
                                      final Class failureClass,
                                      final String message,
                                      Throwable cause) {
                    if (timestamp == requestTimestamp) {
                        beaconMonitor.clearHeartbeatTime();
                        listener.onStage(failureState, beaconMonitor);
                    }
                }
            }, (error) -> {

                // A subject error is logged and sent as successState. In every stage using this
                // method that value equals the stage's checkout event.
                onHeartbeatError(listener, successState, beaconMonitor, error);
            });
        }
        else {
            output = null;
        }
        return output;
    }

    /**
     * Advances the state machine when the Bluetooth state changes to the expected one.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param successState State event to send.
     * @param expectedState Bluetooth state to wait for.
     */
    private Disposable subscribeBluetoothState(final StageListener<BeaconMonitor> listener,
                                               final BeaconMonitor beaconMonitor,
                                               final int successState,
                                               final boolean expectedState) {
        final Disposable output;
        // The field is copied into a local so the null check and the subscription use the same
        // subject.
        final Observable<Boolean> stateStream = bluetoothStateSubject;
        if (stateStream != null) {
            // distinctUntilChanged drops repeats: STATE_TURNING_OFF followed by STATE_OFF both
            // push false, but the stage sees it once.
            output = stateStream.distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((enabled) -> matchesBluetoothState(expectedState, enabled))
                    .subscribe((enabled) -> {

                onBluetoothStateChanged(listener, successState, beaconMonitor, enabled);
            });
        }
        else {
            output = null;
        }
        return output;
    }

    /**
     * Starts a one-second timer for the grace period length given by the monitor.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param completeState State event to send when the timer ends or fails.
     */
    private Disposable scheduleGracePeriod(final StageListener<BeaconMonitor> listener,
                                           final BeaconMonitor beaconMonitor,
                                           final int completeState) {
        // A count of 0 makes take complete at once, sending the event immediately. A negative
        // count makes take throw IllegalArgumentException. Example: getRemainingSkips() of 30 gives 30
        // scans one second apart, then the event after about 30 seconds.
        final int seconds = beaconMonitor.getRemainingSkips();
        // Ticks, errors and the final event are all delivered on the main thread, where the
        // listener is called.
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tick) -> {

                    onScanTick(beaconMonitor, tick);
                }, (error) -> {

                    onGraceError(listener, completeState, beaconMonitor, error);
                }, () -> {

                    onGraceComplete(listener, completeState, beaconMonitor);
                });
    }

    /**
     * Waits for a checkout request, which completes the stored emitter.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param completeState State event to send on checkout.
     */
    private Disposable scheduleCheckout(final StageListener<BeaconMonitor> listener,
                                        final BeaconMonitor beaconMonitor,
                                        final int completeState) {
        // The Completable never finishes by itself; it only stores its emitter, so the event fires
        // only when a stop request completes it. Disposing this subscription in onEnd disposes the
        // emitter, which the stop handlers detect with isDisposed before ending the session
        // directly.
        return Completable.create((obs) -> {

            // The create lambda runs on an io thread through subscribeOn, so checkoutEmitter is
            // set shortly after the stage begins, not during onBegin.
            setCheckoutEmitter(obs);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {

                    // Completion and error send the same completeState through different handlers,
                    // and both clear the stored emitter.
                    onCheckoutComplete(listener, completeState, beaconMonitor);
                }, (error) -> {

                    onCheckoutError(listener, completeState, beaconMonitor, error);
                });
    }

    /**
     * Starts a one-second timer for the resting period length given by the monitor.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param completeState State event to send when the timer ends or fails.
     */
    private Disposable scheduleRestingTimer(final StageListener<BeaconMonitor> listener,
                                            final BeaconMonitor beaconMonitor,
                                            final int completeState) {
        // The resting length comes from getRemainingErrors(), with the same rules for 0 and negative counts
        // as the grace period. Example: 10 gives ten addError calls one second apart, then the event.
        final int seconds = beaconMonitor.getRemainingErrors();
        // The resting timer, like the grace timer, hands its events to the listener on the main
        // thread.
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tick) -> {

                    onRestingTick(beaconMonitor, tick);
                }, (error) -> {

                    onRestingError(listener, completeState, beaconMonitor, error);
                }, () -> {

                    onRestingComplete(listener, completeState, beaconMonitor);
                });
    }

    /**
     * Picks the best beacon of the current scan and advances the state machine.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param successState State event when a beacon was found.
     * @param missState State event when no beacon was found.
     * @param errorState State event on IllegalStateException.
     * @param failureState State event on other errors.
     */
    private Disposable subscribeBeaconResult(final StageListener<BeaconMonitor> listener,
                                             final BeaconMonitor beaconMonitor,
                                             final int successState,
                                             final int missState,
                                             final int errorState,
                                             final int failureState) {
        final Disposable output;
        // The field is read once so the null check and the subscription use the same stream; it is
        // null only before startSession builds it.
        final Observable<Optional<DiscoveredIBeacon>> stream = beaconStream;
        if (stream != null) {
            // reduce with a seed emits exactly one value when the stream completes, so every scan
            // ends in either a found or a miss event, or an error.
            output = stream.reduce(new Optional(null),
                    (first, second) -> pickBestBeacon(beaconMonitor, first, second))
                    .subscribe((beaconOption) -> {

                onBeaconCheckResult(listener, missState, beaconMonitor, successState, beaconOption);
            }, (error) -> {

                onBeaconCheckError(listener, errorState, beaconMonitor, failureState, error);
            });
        }
        else {
            output = null;
        }
        return output;
    }

    /**
     * Starts the scan timeout timer if the monitor enables it.
     *
     * @param listener Advances the state machine.
     * @param beaconMonitor Session data.
     * @param errorState State event to send when the timer fails.
     */
    private Disposable scheduleScanTimeout(final StageListener<BeaconMonitor> listener,
                                           final BeaconMonitor beaconMonitor,
                                           final int errorState) {
        // Returns null when no timer is started, which the hooks pass to disposeQuietly.
        final Disposable output;
        // The timer runs only when getStrikes() > 0. getScanTimeoutSeconds() gives its length in seconds, with the
        // same take rules as the other timers.
        if (beaconMonitor.getStrikes() > 0) {
            final int disconnectInSeconds = beaconMonitor.getScanTimeoutSeconds();
            // Unlike the other timers there is no observeOn, so ticks and the error event run on
            // an io thread.
            output = Observable.interval(1, TimeUnit.SECONDS)
                    .take(disconnectInSeconds)
                    .subscribeOn(Schedulers.io())
                    .subscribe((tick) -> {

                        onScanTimeoutTick(beaconMonitor, tick);
                    }, (error) -> {

                        onScanError(listener, errorState, beaconMonitor, error);
                    });
        }
        else {
            output = null;
        }
        return output;
    }

    public static Intent createIntent(final Context context) {
        // Plain intent with no action, as used for binding; onStartCommand ignores it.
        return new Intent(context, EvnoRaSessionService.class);
    }

    public static Intent createStartIntent(final Context context, final boolean isVehicle) {
        Intent output = new Intent(context, EvnoRaSessionService.class);
        // The action strings here must match the cases in onStartCommand.
        output.setAction("dual_checkin_session_action_start");
        // startSession reads this extra under the same key; without it the session keeps its
        // previous mode.
        output.putExtra("dual_checkin_session_extra_is_vehicle", isVehicle);
        return output;
    }

    public static Intent createStopIntent(final Context context) {
        Intent output = new Intent(context, EvnoRaSessionService.class);
        // Handled in onStartCommand by completing the pending checkout or ending the session.
        output.setAction("dual_checkin_session_action_stop");
        return output;
    }

    private void showCheckoutNotification(final boolean isBackground) {
        // Store sessions get no checkout notification; only vehicle sessions post one.
        if (!isVehicle) {
            return;
        }
        int titleStringId = isBackground ? R.string.dual_checkin_notification_background_checkout_taxi_title
                : R.string.dual_checkin_notification_foreground_checkout_taxi_title;
        // Create and show checkout notification.
        Map<String, String> data = new HashMap<>();
        data.put("title", getString(titleStringId));
        data.put("message", getString(R.string.dual_checkin_notification_checkout_text));
        // The link opens the main screen through the scheme URL built from the app's own scheme
        // string.
        data.put("link", deepLinkBuilder.toSchemeUrl(getApplication(),
                getString(R.string.scheme_open_main)));
        // Sent on the BEACONSESSION channel, the same channel as the foreground notification, with
        // no extra target argument.
        NotificationBuilderService.dispatch(
                getApplication(), NotificationBuilderService.ChannelType.BEACONSESSION, null, data);
    }

    private void setClientMessenger(final Messenger messenger) {
        clientMessenger = messenger;
    }

    /**
     * synchronized with endSessionNow, so setup and teardown do not interleave on the same
     * instance.
     */
    private synchronized void startSession(final Intent intent) {
        Logger.debug(TAG, "Started Dual Checkin Service");
        // A start request while a session runs is ignored, so a repeated start intent does not
        // build a second machine.
        if (!isRunning.compareAndSet(false, true)) {
            return;
        }
        // Without the extra, isVehicle keeps its current value, which is false on a fresh
        // instance.
        if (intent.hasExtra("dual_checkin_session_extra_is_vehicle")) {
            isVehicle = intent.getBooleanExtra("dual_checkin_session_extra_is_vehicle", false);
        }
        final BluetoothAdapter bluetoothAdapter = appStateProvider.getBluetoothAdapter(this);
        if (bluetoothAdapter == null) {
            Logger.debug(TAG, "Dual Checkin Service ended because BLE is not supported");
            // isRunning was just set to true, so this call runs the full teardown and stops the
            // service.
            endSessionNow();
        }
        else {
            // The client, if any, learns the running mode before the scan and state machine are
            // set up.
            if (clientMessenger != null) {
                final ServicesModule.ServiceState state;
                if (isVehicle) {
                    state = ServicesModule.ServiceState.STARTED_VEHICLE;
                }
                else {
                    state = ServicesModule.ServiceState.STARTED_STORE;
                }
                messageSender.sendWhatWithArg(clientMessenger,
                        ServicesModule.MessageType.SERVICE_STATE.ordinal(),
                        state.ordinal());
            }
            try {
                // Start the scan pipeline.
                Observable<DiscoveredIBeacon> scanStream = appStateProvider.newScanner().scan(bluetoothAdapter, 5L);
                // buffer collects five seconds of results and take(1) keeps only that first batch,
                // so each subscription covers one five-second window. Example: two beacons seen
                // give a stream of two wrapped items; none seen gives an empty stream.
                beaconStream = scanStream.buffer(5, TimeUnit.SECONDS)
                        .take(1)
                        .filter((scanResults) -> hasBeacons(scanResults))
                        .flatMapIterable((scanResults) -> toScanResults(scanResults))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // Listen for Bluetooth state changes.
                bluetoothStateSubject = BehaviorSubject.create();
                bluetoothStateReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                            // The state is read from the adapter, not from the broadcast extras;
                            // STATE_TURNING_ON and other states push nothing.
                            int state = bluetoothAdapter.getState();
                            switch (state) {
                                case BluetoothAdapter.STATE_OFF:
                                case BluetoothAdapter.STATE_TURNING_OFF:
                                    bluetoothStateSubject.onNext(false);
                                    break;
                                case BluetoothAdapter.STATE_ON:
                                    bluetoothStateSubject.onNext(true);
                                    break;
                            }
                        }
                    }
                };
                registerReceiver(bluetoothStateReceiver,
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                // Create and start the state machine.
                heartbeatSubject = ReplaySubject.createWithSize(3);
                StageListener<BeaconMonitor> beaconSession = createStateMachine();
                ((FiniteStateMachine) beaconSession).start()
                        .timeout(60L, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so endSessionNow can dispose the running machine.
                        stopDisposable = d;
                    }
                    @Override
                    public void onNext(Boolean nothing) { }
                    @Override
                    public void onError(Throwable cause) {
                        crashReporter.logException(cause);
                        endSessionNow();
                    }
                    @Override
                    public void onComplete() {
                        // Completion of the machine also ends the session; endSessionNow ignores
                        // the call if END already ran it.
                        endSessionNow();
                    }
                });
                Map<String, String> metadata = new HashMap<>();
                NotificationBuilderService.ChannelType channelType;
                PendingIntent pendingIntent;
                if (isVehicle()) {
                    channelType = NotificationBuilderService.ChannelType.BEACONSESSION;
                    Intent pendingViewIntent =
                            sessionStore.createIntent(R.string.scheme_open_main, this, new MainScreenPresenter.Parameters());
                    pendingViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Only vehicle sessions get a tap action; store sessions pass a null
                    // PendingIntent.
                    pendingIntent = PendingIntent.getActivity(this, 0, pendingViewIntent, 0);
                    metadata.put("title",
                            getString(R.string.dual_checkin_vehicle_active_notification_title));
                    metadata.put("message",
                            getString(R.string.dual_checkin_vehicle_active_notification_message));
                }
                else {
                    channelType = NotificationBuilderService.ChannelType.BEACONSESSION;
                    pendingIntent = null;
                    metadata.put("title",
                            getString(R.string.dual_checkin_store_active_notification_title));
                    metadata.put("message",
                            getString(R.string.dual_checkin_store_active_notification_message));
                }
                // Passed as a string, so the foreground notification is not cancelled when tapped.
                metadata.put("auto_cancel", Boolean.toString(false));
                final Notification foregroundNotification = notificationBuilder.buildNotification(this, channelType,
                        null, metadata, 1, pendingIntent);
                // The id 1 matches the id passed to buildNotification.
                startForeground(1, foregroundNotification);
            }
            catch (final Throwable error) {
                // Any failure during setup, including in scanner creation or notification
                // building, is logged and ends the session.
                crashReporter.logException(error);
                endSessionNow();
            }
        }
    }

    private void stopService() {
        // true removes the foreground notification along with leaving foreground mode.
        stopForeground(true);
        Logger.debug(TAG, "Stopped Dual Checkin Service");
        stopSelf();
    }

    @Override
    protected void injectDependencies() {
        // Fills the injected protected fields; the base class decides when this runs.
        ComponentInjector.injectService(this);
    }

    /**
     * Returns the binder of a messenger that handles client messages.
     *
     * @param intent Service launch intent for the bind event.
     * @return Binder of the messenger.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // All binds share one Messenger, so every client message goes to one
        // ServiceMessageHandler.
        if (bindMessenger == null) {
            bindMessenger = new Messenger(new ServiceMessageHandler(messageSender, this));
        }
        return bindMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Ends the session before the base class teardown; if it already ended this only stops the
        // service again.
        endSessionNow();
        super.onDestroy();
    }

    /**
     * Handles the start and stop actions.
     *
     * @param intent Contains the requested action.
     * @param flags System startup flags.
     * @param startId Identifies a start request.
     * @return Always START_REDELIVER_INTENT.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent or an empty action does nothing, yet the redelivery mode is still
        // returned.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "dual_checkin_session_action_stop":
                        // Same decision as SESSION_SERVICE_STOP in ServiceMessageHandler: complete
                        // a live checkout emitter, otherwise end now.
                        if (isRunning.get() && (checkoutEmitter != null) && !checkoutEmitter.isDisposed()) {
                            checkoutEmitter.onComplete();
                        }
                        else {
                            endSessionNow();
                        }
                        break;
                    case "dual_checkin_session_action_start":
                        startSession(intent);
                        break;
                }
            }
        }
        // The system redelivers the last start intent if the process is killed; startSession then
        // starts again only if no session runs.
        return START_REDELIVER_INTENT;
    }

    /**
     * Builds the session state machine. Each stage has a state id; the numbers in the
     * transitions are the events sent by the stage and the state ids they lead to.
     *
     * @return The state machine.
     */
    private StageListener<BeaconMonitor> createStateMachine() {
        // START sends event 0 from onBegin, so the machine passes straight to SCANNING (1) before
        // foreground mode is set.
        Stage startStateMachine = new BasicStage.Builder<BeaconMonitor>(0)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state START");
                        listener.onStage(0, beaconMonitor);
                        discoveryModule.setForeground(true);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Exit state START");
                    }
                }).addConstantTransition(0, 1)
                .makeTerminal()
                .build();
        // SCANNING: a beacon sends 10 and a miss 11. Bluetooth turning off or an
        // IllegalStateException sends 12, leading to BLUETOOTH_GRACE_PERIOD (9). Other scan errors
        // and a checkout request both send 13.
        Stage bleScanningStateMachine = new BasicStage.Builder<BeaconMonitor>(1)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable scanSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state SCANNING");
                        scanSubscription = subscribeBluetoothState(listener, beaconMonitor, 12, false);
                        // The scan reduction goes into the shared beaconSubscription field so
                        // later stages and endSessionNow can dispose it.
                        beaconSubscription = subscribeBeaconResult(listener, beaconMonitor, 10, 11, 12, 13);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 13);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(beaconSubscription);
                        disposeQuietly(scanSubscription);
                        Logger.debug(TAG, "Exit state SCANNING");
                    }
                }).addTransition(10, new ResetStrikesTransition(4))
                  .addTransition(11, new IncrementStrikesTransition(5))
                  .addConstantTransition(12, 9)
                  .addTransition(13, new ClearSuccessesTransition())
                .build();
        // RESTING waits out the resting timer, which sends 20 on end or error; a checkout request
        // sends 21.
        Stage restingStateMachine = new BasicStage.Builder<BeaconMonitor>(2)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable restingSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state RESTING");
                        restingSubscription = scheduleRestingTimer(listener, beaconMonitor, 20);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 21);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(restingSubscription);
                        Logger.debug(TAG, "Exit state RESTING");
                    }
                }).addTransition(20, new ResetErrorCountTransition(1))
                  .addTransition(21, new ClearSuccessesTransition())
                .build();
        // VALIDATING_SCANNING: heartbeatSubscription holds the scan timeout and scanSubscription
        // the heartbeat listener. Heartbeat retry 30, failure 33, success 35. Beacon 31, miss 32.
        // Bluetooth off or IllegalStateException 34, leading to 10. Other scan errors, scan
        // timeout errors and checkout all send 35.
        Stage validatingStateMachine = new BasicStage.Builder<BeaconMonitor>(3)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable scanSubscription = null;
                    private Disposable bluetoothSubscription = null;
                    private Disposable heartbeatSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state VALIDATING_SCANNING");
                        heartbeatSubscription = scheduleScanTimeout(listener, beaconMonitor, 35);
                        bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 34, false);
                        scanSubscription = subscribeHeartbeat(listener, beaconMonitor, 30, 33, 35);
                        beaconSubscription = subscribeBeaconResult(listener, beaconMonitor, 31, 32, 34, 35);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 35);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(beaconSubscription);
                        disposeQuietly(scanSubscription);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(heartbeatSubscription);
                        Logger.debug(TAG, "Exit state VALIDATING_SCANNING");
                    }
                }).addTransition(30, new ClearSuccessCountTransition(1))
                  .addTransition(31, new ResetStrikesTransition(4))
                  .addTransition(32, new IncrementStrikesTransition(5))
                  .addTransition(33, new ResetErrorsTransition(5))
                  .addConstantTransition(34, 10)
                  .addTransition(35, new ClearSuccessesTransition())
                .build();
        // VALIDATING_RESTING runs the heartbeat listener (retry 40, failure 42, success 43) next
        // to the resting timer (41); a checkout request also sends 43.
        Stage validatingRestStateMachine = new BasicStage.Builder<BeaconMonitor>(4)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable heartbeatSubscription = null;
                    private Disposable restingSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state VALIDATING_RESTING");
                        heartbeatSubscription = subscribeHeartbeat(listener, beaconMonitor, 40, 42, 43);
                        restingSubscription = scheduleRestingTimer(listener, beaconMonitor, 41);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 43);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(heartbeatSubscription);
                        disposeQuietly(restingSubscription);
                        Logger.debug(TAG, "Exit state VALIDATING_RESTING");
                    }
                }).addTransition(40, new ClearSuccessCountTransition(2))
                  .addTransition(41, new ResetErrorCountTransition(3))
                  .addTransition(42, new ResetErrorsTransition(6))
                  .addTransition(43, new ClearSuccessesTransition())
                .build();
        // GRACE_PERIOD_SCANNING uses its own copy of the best-beacon rule so it can choose among
        // three events after a found beacon, which subscribeBeaconResult does not.
        Stage gracePeriodScanningStateMachine = new BasicStage.Builder<BeaconMonitor>(5)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable bluetoothSubscription = null;

                    private Disposable timeoutSubscription = null;

                    // Same rule as pickBestBeacon: a result with the tracked minor sticks once it
                    // is best, otherwise the stronger or equal newer signal wins.
                    private Optional pickBest(final BeaconMonitor beaconMonitor, final Optional previousBest, final Optional result) throws Exception {
                        DiscoveredIBeacon currentBeacon = beaconMonitor.getBeacon();
                        final Optional nextBest;
                        if (!previousBest.isEmpty() && (currentBeacon != null) && (MinorCodec.decode(currentBeacon.getMinor())
                                == MinorCodec.decode(((DiscoveredIBeacon) previousBest.get()).getMinor()))) {
                            nextBest = previousBest;
                        }
                        else if (previousBest.isEmpty() || (((DiscoveredIBeacon) previousBest.get()).getRssi() <=
                                ((DiscoveredIBeacon) result.get()).getRssi())) {
                            nextBest = result;
                        }
                        else {
                            nextBest = previousBest;
                        }
                        return nextBest;
                    }

                    private void onBeaconPicked(final StageListener listener,
                                                final BeaconMonitor beaconMonitor,
                                                final Optional optionalBeacon) throws Exception {
                        if (optionalBeacon.isEmpty()) {
                            // No beacon in the batch sends 50.
                            listener.onStage(50, beaconMonitor);
                        }
                        else {
                            DiscoveredIBeacon discoveredBeacon = (DiscoveredIBeacon) optionalBeacon.get();
                            // Called through EvnoRaSessionService.this because this code sits in
                            // the anonymous stage callbacks; it may send a heartbeat and changes
                            // the tracked beacon.
                            EvnoRaSessionService.this.updateBeaconSession(beaconMonitor, discoveredBeacon);
                            // After the session update, getSuccesses() > 0 selects 52 over 51.
                            if (beaconMonitor.getSuccesses() > 0) {
                                listener.onStage(52, beaconMonitor);
                            }
                            else {
                                listener.onStage(51, beaconMonitor);
                            }
                        }
                    }

                    private void onBeaconPickError(final StageListener listener,
                                                   final BeaconMonitor beaconMonitor,
                                                   final Throwable cause) throws Exception {
                        if (cause instanceof IllegalStateException) {
                            // An IllegalStateException sends 53, leading to DOUBLE_GRACE_PERIOD
                            // (11); any other error is logged and sends 54.
                            listener.onStage(53, beaconMonitor);
                        }
                        else {
                            EvnoRaSessionService.this.crashReporter.logException(cause);
                            listener.onStage(54, beaconMonitor);
                        }
                    }

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state GRACE_PERIOD_SCANNING");
                        // A monitor that has reached its limit leaves this stage at once with 54, the
                        // same event as a checkout request.
                        if (beaconMonitor.isLimitReached()) {
                            listener.onStage(54, beaconMonitor);
                        }
                        else {
                            bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 53, false);
                            timeoutSubscription = scheduleScanTimeout(listener, beaconMonitor, 54);
                            // With no scan stream only the Bluetooth, timeout and checkout sources
                            // can move the stage.
                            if (beaconStream != null) {
                                beaconSubscription = beaconStream.reduce(new Optional(null),
                                        (first, second) -> pickBest(beaconMonitor, first, second))
                                        .subscribe((optionalBeacon) -> onBeaconPicked(listener, beaconMonitor, optionalBeacon),
                                                (cause) -> onBeaconPickError(listener, beaconMonitor, cause));
                            }
                            pendingDisposable = scheduleCheckout(listener, beaconMonitor, 54);
                        }
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(beaconSubscription);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(timeoutSubscription);
                        Logger.debug(TAG, "Exit state GRACE_PERIOD_SCANNING");
                    }
                }).addTransition(50, new IncrementStrikesTransition(5))
                  .addTransition(51, new ResetStrikesTransition(4))
                  .addTransition(52, new ResetStrikesTransition(8))
                  .addConstantTransition(53, 11)
                  .addTransition(54, new ClearSuccessesTransition())
                .build();

        // GRACE_PERIOD_RESTING: the field named heartbeatSubscription holds the resting timer,
        // which sends 60; a checkout request sends 61.
        Stage pendingHeartbeatStateMachine = new BasicStage.Builder<BeaconMonitor>(6)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable heartbeatSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state GRACE_PERIOD_RESTING");
                        heartbeatSubscription = scheduleRestingTimer(listener, beaconMonitor, 60);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 61);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(heartbeatSubscription);
                        Logger.debug(TAG, "Exit state GRACE_PERIOD_RESTING");
                    }
                }).addTransition(60, new ResetErrorCountTransition(5))
                  .addTransition(61, new ClearSuccessesTransition())
                .build();
        // GRACE_PERIOD_VALIDATING_SCANNING: scan results go through subscribeBeaconResult with 74
        // for a beacon, 70 for a miss, 75 for Bluetooth off or IllegalStateException (leading to
        // 12) and 76 for other errors. Scan timeout errors and checkout also send 76.
        Stage blePendingHeartbeatStateMachine = new BasicStage.Builder<BeaconMonitor>(7)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable heartbeatSubscription = null;

                    private Disposable bluetoothSubscription = null;

                    private Disposable timeoutSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state GRACE_PERIOD_VALIDATING_SCANNING");
                        // Like GRACE_PERIOD_SCANNING, a monitor that has reached its limit leaves at
                        // once, here with 76.
                        if (beaconMonitor.isLimitReached()) {
                            listener.onStage(76, beaconMonitor);
                        }
                        else {
                            timeoutSubscription = scheduleScanTimeout(listener, beaconMonitor, 76);
                            bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 75, false);
                            // With no heartbeat subject, no response listener is set up and
                            // heartbeatSubscription stays null.
                            if (heartbeatSubject != null) {
                                long timestamp = beaconMonitor.getRequestId();
                                // This inline variant of subscribeHeartbeat splits a retry on
                                // hasMaxStrikes(): 73 when true, 71 when not. Failures send 72.
                                // A cleared dwell time, HTTP 410 or a subject error sends 76.
                                // Results with another request timestamp are ignored.
                                heartbeatSubscription = EvnoRaSessionService.this.heartbeatSubject
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResultDispatcher() {
                                    @Override
                                    public void onSuccess(final long requestTimestamp, final Object object) {
                                        if (timestamp == requestTimestamp) {
                                            if (EvnoRaSessionService.this.isVehicle) {
                                                if (beaconMonitor.hasMaxStrikes()) {
                                                    listener.onStage(73, beaconMonitor);
                                                }
                                                else {
                                                    listener.onStage(71, beaconMonitor);
                                                }
                                            }
                                            else if (object instanceof StoreHeartbeat) {
                                                final StoreHeartbeat storeHeartbeat = (StoreHeartbeat) object;
                                                if (storeHeartbeat.isDwellTimeCleared()) {
                                                    listener.onStage(76, beaconMonitor);
                                                    if (clientMessenger != null) {
                                                        messageSender.sendWhat(clientMessenger,
                                                            ServicesModule.MessageType.RELOAD_SOJOURNING.ordinal());
                                                    }
                                                }
                                                else if (beaconMonitor.hasMaxStrikes()) {
                                                    listener.onStage(73, beaconMonitor);
                                                }
                                                else {
                                                    listener.onStage(71, beaconMonitor);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onUnavailable(final long requestTimestamp, final Class errorClass, final UnavailableResult unavailable) {
                                        if (timestamp == requestTimestamp) {
                                            beaconMonitor.clearHeartbeatTime();
                                            listener.onStage(72, beaconMonitor);
                                        }
                                    }

                                    @Override
                                    public void onErrorBody(final long requestTimestamp, final int errorCode, final Class errorClass, final Object errorBody) {
                                        if (timestamp == requestTimestamp) {
                                            final boolean isGone = (HttpURLConnection.HTTP_GONE == errorCode);
                                            if (isGone) {
                                                beaconMonitor.clearHeartbeatTime();
                                                listener.onStage(76, beaconMonitor);
                                            }
                                            else {
                                                beaconMonitor.clearHeartbeatTime();
                                                listener.onStage(72, beaconMonitor);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(final long requestTimestamp, final int errorCode, final Class errorClass,
                                                          final String message, final Throwable cause) {
                                        if (timestamp == requestTimestamp) {
                                            beaconMonitor.clearHeartbeatTime();
                                            listener.onStage(72, beaconMonitor);
                                        }
                                    }

                                    @Override
                                    public void onValidationError(final long requestTimestamp, final Class errorClass, final ValidationError validationError) {
                                        if (timestamp == requestTimestamp) {
                                            beaconMonitor.clearHeartbeatTime();
                                            listener.onStage(72, beaconMonitor);
                                        }
                                    }
                                }, (error) -> onHeartbeatError(listener, 76, beaconMonitor, error));
                            }
                            beaconSubscription = subscribeBeaconResult(listener, beaconMonitor, 74, 70, 75, 76);
                            pendingDisposable = scheduleCheckout(listener, beaconMonitor, 76);
                        }
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(beaconSubscription);
                        disposeQuietly(heartbeatSubscription);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(timeoutSubscription);
                        Logger.debug(TAG, "Exit state GRACE_PERIOD_VALIDATING_SCANNING");
                    }
                }).addTransition(70, new IncrementStrikesTransition(7))
                  .addTransition(71, new ClearSuccessCountTransition(1))
                  .addTransition(72, new ResetErrorsTransition(5))
                  .addTransition(73, new ClearSuccessCountTransition(5))
                  .addTransition(74, new ResetStrikesTransition(8))
                  .addConstantTransition(75, 12)
                  .addTransition(76, new ClearSuccessesTransition())
                .build();
        // GRACE_PERIOD_VALIDATING_RESTING: heartbeat retry 80, failure 81, success 83; the resting
        // timer sends 82 and a checkout request 83.
        Stage blePendingHeartbeatValidateStateMachine = new BasicStage.Builder<BeaconMonitor>(8)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable heartbeatSubscription = null;

                    private Disposable restingSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state GRACE_PERIOD_VALIDATING_RESTING");
                        heartbeatSubscription = subscribeHeartbeat(listener, beaconMonitor, 80, 81, 83);
                        restingSubscription = scheduleRestingTimer(listener, beaconMonitor, 82);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 83);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(heartbeatSubscription);
                        disposeQuietly(restingSubscription);
                        Logger.debug(TAG, "Exit state GRACE_PERIOD_VALIDATING_RESTING");
                    }
                }).addTransition(80, new ClearSuccessCountTransition(2))
                  .addTransition(81, new ResetErrorsTransition(6))
                  .addTransition(82, new ResetErrorCountTransition(7))
                  .addTransition(83, new ClearSuccessesTransition())
                .build();
        // BLUETOOTH_GRACE_PERIOD: the scan subscription of the stage before is disposed on entry.
        // Bluetooth coming back on sends 90, the grace timer's end or error 91, and a checkout
        // request also 91.
        Stage bleGracePeriodStateMachine = new BasicStage.Builder<BeaconMonitor>(9)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable gracePeriodSubscription = null;
                    private Disposable bluetoothSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state BLUETOOTH_GRACE_PERIOD");
                        disposeQuietly(beaconSubscription);
                        bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 90, true);
                        gracePeriodSubscription = scheduleGracePeriod(listener, beaconMonitor, 91);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 91);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(gracePeriodSubscription);
                        Logger.debug(TAG, "Exit state BLUETOOTH_GRACE_PERIOD");
                    }
                }).addTransition(90, new ResumeTransition(1))
                  .addTransition(91, new ClearSuccessesTransition())
                .build();
        // BLUETOOTH_GRACE_PERIOD_VALIDATING keeps listening for the heartbeat (101 retry, 102
        // failure, 103 success) while waiting for Bluetooth (100) or the end of the grace timer
        // (103).
        Stage bleGracePeriodPendingStateMachine = new BasicStage.Builder<BeaconMonitor>(10)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable gracePeriodSubscription = null;
                    private Disposable bluetoothSubscription = null;
                    private Disposable heartbeatSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state BLUETOOTH_GRACE_PERIOD_VALIDATING");
                        disposeQuietly(beaconSubscription);
                        heartbeatSubscription = subscribeHeartbeat(listener, beaconMonitor, 101, 102, 103);
                        bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 100, true);
                        gracePeriodSubscription = scheduleGracePeriod(listener, beaconMonitor, 103);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 103);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(heartbeatSubscription);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(gracePeriodSubscription);
                        Logger.debug(TAG, "Exit state BLUETOOTH_GRACE_PERIOD_VALIDATING");
                    }
                }).addTransition(100, new ResumeTransition(3))
                  .addTransition(101, new ClearSuccessCountTransition(9))
                  .addTransition(102, new ResetErrorsTransition(11))
                  .addTransition(103, new ClearSuccessesTransition())
                .build();
        // DOUBLE_GRACE_PERIOD: like BLUETOOTH_GRACE_PERIOD with 110 for Bluetooth on and 111 for
        // grace end, error or checkout; both stages take their length from getRemainingSkips().
        Stage secondGracePeriodStateMachine = new BasicStage.Builder<BeaconMonitor>(11)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable gracePeriodSubscription = null;
                    private Disposable bluetoothSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state DOUBLE_GRACE_PERIOD");
                        disposeQuietly(beaconSubscription);
                        bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 110, true);
                        gracePeriodSubscription = scheduleGracePeriod(listener, beaconMonitor, 111);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 111);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(gracePeriodSubscription);
                        disposeQuietly(bluetoothSubscription);
                        Logger.debug(TAG, "Exit state DOUBLE_GRACE_PERIOD");
                    }
                }).addTransition(110, new ResumeTransition(5))
                  .addTransition(111, new ClearSuccessesTransition())
                .build();
        // DOUBLE_GRACE_PERIOD_VALIDATING: heartbeat retry 120, failure 121 and success 123;
        // Bluetooth on sends 122, and grace end and checkout send 123.
        Stage secondGracePeriodPendingStateMachine = new BasicStage.Builder<BeaconMonitor>(12)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable gracePeriodSubscription = null;
                    private Disposable bluetoothSubscription = null;
                    private Disposable heartbeatSubscription = null;

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state DOUBLE_GRACE_PERIOD_VALIDATING");
                        disposeQuietly(beaconSubscription);
                        heartbeatSubscription = subscribeHeartbeat(listener, beaconMonitor, 120, 121, 123);
                        bluetoothSubscription = subscribeBluetoothState(listener, beaconMonitor, 122, true);
                        gracePeriodSubscription = scheduleGracePeriod(listener, beaconMonitor, 123);
                        pendingDisposable = scheduleCheckout(listener, beaconMonitor, 123);
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(pendingDisposable);
                        disposeQuietly(heartbeatSubscription);
                        disposeQuietly(bluetoothSubscription);
                        disposeQuietly(gracePeriodSubscription);
                        Logger.debug(TAG, "Exit state DOUBLE_GRACE_PERIOD_VALIDATING");
                    }
                }).addTransition(120, new ClearSuccessCountTransition(9))
                  .addTransition(121, new ResetErrorsTransition(11))
                  .addTransition(122, new ResumeTransition(7))
                  .addTransition(123, new ClearSuccessesTransition())
                .build();

        // DOING_CHECKOUT: 132 leads to END (15). After a failed request, 130 is sent with a
        // network available and 131 without one.
        Stage doingCheckoutStateMachine = new BasicStage.Builder<BeaconMonitor>(13)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    private Disposable checkoutSubscription = null;

                    private void handleCheckoutResponse(final StageListener listener,
                                                        final BeaconMonitor beaconMonitor,
                                                        final ApiResult result) throws Exception {
                        // Only HTTP 200 counts as done. Example: a 500 with the network up sends
                        // 130, and the same status offline sends 131.
                        if (HttpURLConnection.HTTP_OK == result.getStatusCode()) {
                            listener.onStage(132, beaconMonitor);
                        }
                        else if (Encoder.isNetworkAvailable(EvnoRaSessionService.this)) {
                            listener.onStage(130, beaconMonitor);
                        }
                        else {
                            listener.onStage(131, beaconMonitor);
                        }
                    }

                    private void handleCheckoutError(final Throwable cause) throws Exception {
                        crashReporter.logException(cause);
                        // A checkout error ends the session directly, skipping END, so the client
                        // gets STOPPED but no REQUEST_APP_STATE.
                        endSessionNow();
                    }

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state DOING_CHECKOUT");
                        // Both the pending heartbeat and the shared scan are disposed before
                        // deciding, so no heartbeat or scan event reaches this stage.
                        disposeQuietly(beaconCheckDisposable);
                        disposeQuietly(beaconSubscription);
                        // Store sessions and monitors with max successes go straight to END without a
                        // request. Only a vehicle session without them sends the
                        // checkout.
                        if (beaconMonitor.hasMaxSuccesses() || !isVehicle()) {
                            listener.onStage(132, beaconMonitor);
                        }
                        else {
                            // The response is already observed on the main thread by checkoutNow.
                            checkoutSubscription = checkoutNow(beaconMonitor)
                                    .subscribe((result) -> handleCheckoutResponse(listener, beaconMonitor, result),
                                            (cause) -> handleCheckoutError(cause));
                        }
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        disposeQuietly(checkoutSubscription);
                        Logger.debug(TAG, "Exit state DOING_CHECKOUT");
                    }
                }).addTransition(130, new ResetErrorsTransition(13))
                  .addTransition(131, new ResetErrorsTransition(14))
                  .addConstantTransition(132, 15)
                .build();
        // WAITING_FOR_NETWORK: 140 returns to DOING_CHECKOUT to retry once the network is back,
        // and 141 gives up and leads to END.
        Stage waitForNetworkStateMachine = new BasicStage.Builder<BeaconMonitor>(14)
                .withHooks(new WaitingForNetworkState(this))
                .addConstantTransition(140, 13)
                .addConstantTransition(141, 15)
                .build();

        // END has no transitions; its onBegin tears the session down.
        Stage endStateMachine = new BasicStage.Builder<BeaconMonitor>(15)
                .withHooks(new StageCallbacks<BeaconMonitor>() {

                    @Override
                    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Enter state END");
                        if (clientMessenger != null) {
                            // The client is asked for its app state before teardown; without a
                            // client messenger only the teardown runs.
                            messageSender.sendWhat(clientMessenger, ServicesModule.MessageType.REQUEST_APP_STATE.ordinal());
                        }
                        endSessionNow();
                    }

                    @Override
                    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
                        Logger.debug(TAG, "Exit state END");
                    }
                }).build();
        // Stage ids here must match the ids given to each BasicStage.Builder and the targets used
        // in the transitions.
        return new FiniteStateMachine.Builder(crashReporter).setStartState(0, startStateMachine)
                .addState(1, bleScanningStateMachine)
                .addState(2, restingStateMachine)
                .addState(3, validatingStateMachine)
                .addState(4, validatingRestStateMachine)
                .addState(5, gracePeriodScanningStateMachine)
                .addState(6, pendingHeartbeatStateMachine)
                .addState(7, blePendingHeartbeatStateMachine)
                .addState(8, blePendingHeartbeatValidateStateMachine)
                .addState(9, bleGracePeriodStateMachine)
                .addState(10, bleGracePeriodPendingStateMachine)
                .addState(11, secondGracePeriodStateMachine)
                .addState(12, secondGracePeriodPendingStateMachine)
                .addState(13, doingCheckoutStateMachine)
                .addState(14, waitForNetworkStateMachine)
                .addState(15, endStateMachine)
                .build();
    }
}

package ht.spotlig.rcheck.checkin.dual;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ht.spotlig.lib.fsm.FiniteStateMachine;
import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.lib.util.NetworkUtils;
import ht.spotlig.lib.util.Optional;
import ht.spotlig.lightsdk.discovery.ibeacon.internal.util.BeaconGroups;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.service.NotificationBuilderService;
import ht.spotlig.rcheck.api.model.StoreHeartbeat;
import ht.spotlig.rcheck.api.model.StoreHeartbeatBody;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.api.model.VehicleHeartbeat;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.api.service.StoreHeartbeatApi;
import ht.spotlig.rcheck.internal.api.service.VehicleHeartbeatApi;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.internal.device.DeviceState;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.impl.network.api.response.ApiFailure;
import ht.spotlig.rcheck.internal.impl.network.api.response.ApiResponse;
import ht.spotlig.rcheck.internal.impl.network.api.response.ResponseListener;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.StateContext;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.StateListener;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.BluetoothAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.ErrorAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.IdleAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.ResumeAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.RetryAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.State;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.StateMachine;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.TimeoutAction;
import ht.spotlig.rcheck.internal.impl.ui.checkin.dual.machine.state.ValidateAction;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;
import ht.spotlig.rcheck.links.LinkRouter;
import ht.spotlig.rcheck.modules.SessionController;
import ht.spotlig.rcheck.modules.SessionModule;
import ht.spotlig.rcheck.monitoring.Analytics;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A foreground service that scans for iBeacons during a dual checkin session, sends heartbeats for the
 * discovered beacons and drives the session through its state machine.
 */
public final class EvnoRaSessionService extends Service implements ComponentProvider {
    
    /**
     * Tag passed to every ExceptionLogger.debug call in this service, so its state enter and exit
     * messages can be filtered together.
     */
    private static final String LOG_TAG = "EvnoRaSessionService";

    /**
     * Message types that a bound client sends to the service.
     */
    public enum ServiceMessage {
        
        /** Sent by the client whose reply messenger should be used as {@link #getClientMessenger() client messenger}. */
        REPLY_MESSENGER,
        
        /** Sent by the client to request the state of the service. */
        REQUEST_STATE,
        
        /** Sent by the client to stop the session. */
        SESSION_SERVICE_STOP,
        
        /** Sent by the client to indicate the application state has changed. */
        APP_STATE
    }
    
    /**
     * Application visibility that the client reports in arg1 of an APP_STATE message;
     * ServiceHandler compares only the ordinal, so this constant order must match the values the
     * client sends.
     */
    public enum AppState {
        
        /**
         * Ordinal 0: an APP_STATE message whose arg1 is 0 makes showCheckoutNotification pick the
         * background title.
         */
        BACKGROUND,
        /**
         * Ordinal 1; ServiceHandler treats this and any other non-zero arg1 as foreground.
         */
        FOREGROUND
    }
    
    /**
     * Indicates whether the session should be of a vehicle type.
     */
    private boolean isVehicle = false;
    
    /**
     * Used to track the running flag for the session. Must be accessed atomically.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    
    /**
     * The stream of discovered beacons. Created when the session is started and reused until the session is ended.
     * May be null before the stream is created or if the session cannot be started.
     */
    private Observable<Optional<DiscoveredIBeacon>> beaconStream = null;
    
    /**
     * The reactive subscription that is listening to the beacon stream.
     * May be null if no scan is currently running.
     */
    private Disposable scanDisposable = null;
    
    /**
     * A stream of responses from the session heartbeats.
     * May be null before the session is started.
     */
    private ReplaySubject<ApiResponse> heartbeatSubject = null;
    
    /**
     * The reactive subscription of the latest heartbeat request.
     * May be null if no heartbeat request was made.
     */
    private Disposable checkoutDisposable = null;
    
    /**
     * The receiver that listens for Bluetooth state changes.
     * May be null when the bluetooth receiver is not running.
     */
    private BroadcastReceiver bluetoothStateReceiver = null;
    
    /**
     * The stream of Bluetooth state changes.
     * May be null before the session is started.
     */
    private BehaviorSubject<Boolean> bluetoothEnabledSubject = null;
    
    /**
     * The emitter used to end the current state when a stop is requested.
     * May be null when no state is waiting for a stop request.
     */
    private CompletableEmitter stopEmitter = null;
    
    /**
     * The subscription of the current state that waits for a stop request.
     * May be null when not in use.
     */
    private Disposable stateDisposable = null;
    
    /**
     * The subscription to the running state machine, which times out when the machine stays silent too long.
     * May be null when not in use.
     */
    private Disposable timeoutDisposable = null;
    
    /**
     * The messenger that is used to send state updates to a bound client.
     * May be null when no client is available.
     */
    private Messenger clientMessenger = null;

    /**
     * The messenger that receives messages from a bound client.
     */
    private final Messenger messenger = new Messenger(new ServiceHandler(this));
    
    /**
     * Creates an intent that may be used to start the {@link EvnoRaSessionService}
     */
    public static Intent createStartIntent(Context context, boolean isVehicle) {
        // The action and extra key strings are matched literally in onStartCommand and
        // startSession, so any change here must be made in those places too.
        Intent startIntent = new Intent(context, EvnoRaSessionService.class);
        startIntent.setAction("dual_checkin_session_action_start");
        // Read back in startSession only when present; without it the service keeps whatever mode
        // it already had.
        startIntent.putExtra("dual_checkin_session_extra_is_vehicle", isVehicle);
        return startIntent;
    }

    /**
     * Creates a plain intent for the {@link EvnoRaSessionService}, e.g. for binding to it.
     */
    public static Intent createIntent(Context context) {
        // Carries no action, so passing it to startService makes onStartCommand do nothing;
        // binding with it reaches onBind and the client messenger.
        return new Intent(context, EvnoRaSessionService.class);
    }

    /**
     * Creates an intent that may be used to stop the {@link EvnoRaSessionService}.
     */
    public static Intent createStopIntent(Context context) {
        // Handled by onStartCommand: while a state holds a stop emitter the current state is ended
        // through its idle event, otherwise the session is torn down directly.
        Intent stopIntent = new Intent(context, EvnoRaSessionService.class);
        stopIntent.setAction("dual_checkin_session_action_stop");
        return stopIntent;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or an empty action falls through to the return without touching the
        // session; unknown actions are ignored by the switch.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            switch (intent.getAction()) {
                case "dual_checkin_session_action_start":
                    startSession(intent);
                    break;
                case "dual_checkin_session_action_stop":
                    // Completing the stop emitter fires the current state's idle event, for
                    // example 13 (IdleAction) in SCANNING, so the machine leaves its state through
                    // its own table; when the session isn't running or no state has stored an
                    // emitter, stopSession is called at once.
                    if (getRunningFlag().get() && getStopEmitter() != null) {
                        getStopEmitter().onComplete();
                    }
                    else {
                        stopSession();
                    }
                    break;
            }
        }
        
        // START_REDELIVER_INTENT asks the system to restart the service with the last delivered
        // intent if its process is killed, so a start intent may arrive again; the compareAndSet
        // in startSession turns a repeated start during a running session into a no-op.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients can reach the service only through this messenger; its ServiceHandler was
        // created with the service object on the main thread and handles their messages there.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Tears down a session still running when the service is destroyed; if the session already
        // stopped, stopSession just marks the session inactive and returns at the flag check.
        stopSession();
        super.onDestroy();
    }
    
    @Override
    public AppComponent getAppComponent() {
        // Assumes the Application object implements ComponentProvider; if it does not, this cast
        // throws ClassCastException and every API lookup below fails.
        return ((ComponentProvider)getApplication()).getAppComponent();
    }

    /**
     * Starts the session if it isn't already running.
     * @param extras The start intent of the service.
     */
    @TargetApi(18)
    private synchronized void startSession(Intent extras) {
        
        // Logged before the running check, so this message also appears for start intents that are
        // ignored because a session is already running.
        ExceptionLogger.debug(LOG_TAG, "Started Dual Checkin Service");
        
        // compareAndSet lets exactly one caller move the flag from false to true, so streams, the
        // receiver and the machine are built once per session; a second start returns here. The
        // flag stays true until stopSession flips it back, which is why every early exit below
        // must call stopSession.
        if (!getRunningFlag().compareAndSet(false, true)) {
            return;
        }

        // Determine the usage for the session
        if (extras.hasExtra("dual_checkin_session_extra_is_vehicle")) {
            // The extra is read only when present; otherwise isVehicle keeps its previous value,
            // which is false on a freshly created service.
            isVehicle = extras.getBooleanExtra("dual_checkin_session_extra_is_vehicle", false);
        }

        // Check BLE support
        if (!DeviceState.isBleSupported()) {
            // stopSession runs after the flag was set to true, so it resets the flag, reports
            // STOPPED to any client and calls stopSelf.
            ExceptionLogger.debug(LOG_TAG, "Dual Checkin Service ended because BLE is not supported");
            stopSession();
            return;
        }
        
        // The client hears STARTED_VEHICLE or STARTED_STORE before the Bluetooth adapter is
        // checked, so a device without an adapter sends STARTED followed at once by STOPPED.
        if (getClientMessenger() != null) {
            AppUtils.sendMessage(
                getClientMessenger(),
                SessionModule.MessageType.SERVICE_STATE.ordinal(),
                isVehicle ? SessionModule.SessionStatus.STARTED_VEHICLE.ordinal() : SessionModule.SessionStatus.STARTED_STORE.ordinal()
            );
        }
        
        // Check Bluetooth support
        final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
        // getSystemService may return null, so the adapter lookup is guarded and a missing manager
        // is treated the same as a missing adapter.
        final BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        // Without an adapter nothing can be scanned, so the session ends before any stream,
        // receiver or notification is created.
        if (null == bluetoothAdapter) {
            stopSession();
            return;
        }

        // Any exception while building the streams, registering the receiver, starting the machine
        // or posting the foreground notification is logged and ends the session through
        // stopSession.
        try {

            // Create the beacon stream
            beaconStream = DeviceState.getBeaconScanner()
                .scan(bluetoothAdapter, 5L)
                .buffer(5L, TimeUnit.SECONDS)
                .take(1L)
                .filter(new Predicate<List<DiscoveredIBeacon>>() {
                    // buffer(5 seconds) with take(1) keeps only the first buffer, so each
                    // subscription to beaconStream covers at most one five-second window and then
                    // completes.
                    @Override
                    public boolean test(List<DiscoveredIBeacon> beacons) throws Exception {
                        // An empty window is dropped here, so the reducers downstream see no items
                        // and emit their empty Optional seed, which the states treat as "nothing
                        // found".
                        return !beacons.isEmpty();
                    }
                })
                .flatMapIterable(new Function<List<DiscoveredIBeacon>, Iterable<Optional<DiscoveredIBeacon>>>() {
                    // Each beacon is wrapped in an Optional so that the reducers in
                    // scheduleBeaconScan and GRACE_PERIOD_SCANNING can use an empty Optional as
                    // their seed and result type.
                    @Override
                    public Iterable<Optional<DiscoveredIBeacon>> apply(List<DiscoveredIBeacon> beacons) throws Exception {
                        List<Optional<DiscoveredIBeacon>> result = new ArrayList<>();
                        for (DiscoveredIBeacon beacon : beacons) {
                            // Both branches keep every beacon
                            if (isVehicle && beacon.getDistance() <= 4.0f) {
                                result.add(new Optional<>(beacon));
                            }
                            else {
                                result.add(new Optional<>(beacon));
                            }
                        }
                        // The list keeps the order of the scan buffer; the reducers depend on that
                        // order because equal signal strengths favour the later beacon.
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

            // Set up bluetooth listeners
            bluetoothEnabledSubject = BehaviorSubject.create();
            // The receiver reads the adapter's current state instead of the broadcast's extra, and
            // STATE_TURNING_ON is not handled, so the subject receives false for off or turning
            // off and true only once the adapter is on.
            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                        switch (bluetoothAdapter.getState()) {
                            case BluetoothAdapter.STATE_OFF:
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                // BehaviorSubject keeps the last value, so a state that subscribes
                                // later sees the current state at once; distinctUntilChanged in
                                // scheduleBluetoothState then collapses the false sent for
                                // TURNING_OFF and the false sent for OFF into one event.
                                bluetoothEnabledSubject.onNext(false);
                                break;
                                
                            case BluetoothAdapter.STATE_ON:
                                bluetoothEnabledSubject.onNext(true);
                                break;
                        }
                    }
                }
            };
            // Registered for the whole session; stopSession unregisters it and clears the field.
            registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            
            // Keeps the last three heartbeat responses, so a state that subscribes after a
            // heartbeat was sent still receives a response that arrived earlier; the listeners
            // compare ids to ignore replayed responses of other requests.
            heartbeatSubject = ReplaySubject.createWithSize(3);

            // Start the state machine
            buildStateMachine().start()
                .timeout(60L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    // The disposable is kept so stopSession can cancel the machine subscription
                    // together with its 60 second timeout.
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeoutDisposable = d;
                    }

                    // Only the timing of emissions matters: each one restarts the 60 second
                    // timeout window, and the Boolean value itself is ignored.
                    @Override
                    public void onNext(Boolean success) {}

                    @Override
                    public void onError(Throwable e) {
                        // A TimeoutException raised after 60 seconds without an emission arrives
                        // here like any other machine error, is logged and ends the session.
                        Analytics.logException(e);
                        stopSession();
                    }

                    @Override
                    public void onComplete() {
                        // A completing machine also ends the session; if the END state already
                        // stopped it, stopSession returns at its flag check.
                        stopSession();
                    }
                });

            // Run in the foreground while the session is active
            Map<String, String> notificationOptions = new HashMap<>();
            // Both branches choose the same channel; the modes differ in notification text and in
            // the tap action.
            NotificationBuilderService.Channel channel;
            // Stays null for store sessions; only vehicle sessions pass an activity intent to the
            // notification.
            PendingIntent pendingIntent = null;
            if (isVehicle()) {
                channel = NotificationBuilderService.Channel.BEACONSESSION;

                // Tapping the vehicle notification opens the dashboard with the sessionStop
                // parameter set.
                Intent activityIntent = getAppComponent().getNavigator().createDashboardIntent(
                        this, DashboardPresenter.Parameters.create().setSessionStop(true)
                );
                // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
                // replaces any existing task of that activity with the fresh one.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);

                notificationOptions.put(
                    "title", getString(R.string.dual_checkin_vehicle_active_notification_title)
                );
                notificationOptions.put(
                    "message", getString(R.string.dual_checkin_vehicle_active_notification_message)
                );
            }
            else {
                channel = NotificationBuilderService.Channel.BEACONSESSION;
                notificationOptions.put(
                    "title", getString(R.string.dual_checkin_store_active_notification_title)
                );
                notificationOptions.put(
                    "message", getString(R.string.dual_checkin_store_active_notification_message)
                );
            }
            // The options map holds only strings, so the flag is passed as the text of false.
            notificationOptions.put("auto_cancel", Boolean.toString(false));
            // startForeground ties the service to notification id 1; stopForeground(true) in
            // stopSession removes that notification again.
            startForeground(1, NotificationBuilderService.buildNotification(
                this,
                channel,
                null,
                notificationOptions,
                1,
                pendingIntent
            ));

        } catch (Throwable t) {
            // Failures after the receiver was registered are covered as well, because the running
            // flag is already true and stopSession unregisters the receiver.
            Analytics.logException(t);
            stopSession();
        }
    }

    /**
     * Stops the session if it is running.
     */
    private synchronized void stopSession() {
        
        // Notify others that the session has stopped
        SessionController.getInstance().setSessionActive(false);

        // setSessionActive(false) above runs on every call, even when nothing is running, while
        // everything below runs once per session, on the true-to-false flip, so a second call from
        // onDestroy or END returns here.
        if (!getRunningFlag().compareAndSet(true, false)) {
            return;
        }
        
        // The client is told STOPPED before the subscriptions are released; a client that
        // registered no reply messenger is simply not told.
        if (getClientMessenger() != null) {
            AppUtils.sendMessage(
                getClientMessenger(),
                SessionModule.MessageType.SERVICE_STATE.ordinal(),
                SessionModule.SessionStatus.STOPPED.ordinal()
            );
        }

        // Releases the shared scan and the latest heartbeat request; stateDisposable and the
        // subscriptions kept inside state listeners are not disposed here.
        disposeQuietly(scanDisposable);
        disposeQuietly(checkoutDisposable);
        
        // Disposing the machine subscription also cancels its 60 second timeout, so no
        // TimeoutException arrives after the session has stopped.
        disposeQuietly(timeoutDisposable);
        if (null != bluetoothStateReceiver) {
            // The field is cleared after unregistering so unregisterReceiver is not called twice
            // for the same receiver, which would throw IllegalArgumentException.
            unregisterReceiver(bluetoothStateReceiver);
            bluetoothStateReceiver = null;
        }

        // true removes the notification posted by startForeground as well as leaving the
        // foreground state.
        stopForeground(true);

        ExceptionLogger.debug(LOG_TAG, "Stopped Dual Checkin Service");
        // stopSelf ends the started state; a bound client keeps the service alive until it
        // unbinds. When the service is finally destroyed, onDestroy calls stopSession again, which
        // then only updates SessionController.
        stopSelf();
    }

    /**
     * Builds the state machine for the session flow.
     */
    private FiniteStateMachine<StateContext> buildStateMachine() {

        // Each state gets its number, a listener and an event table: addAction binds an event
        // number to an action object, addTransition binds it to a state number from the addState
        // list at the end. Event numbers follow the state number times ten plus an index, so START
        // uses 0, SCANNING 10 to 13, DOING_CHECKOUT 130 to 132.
        State startState = new State.Builder(0)
            .setListener(new StateListener() {
                @Override
                public void onEnter(StateContext context, final FiniteStateMachine<StateContext> machine) {
                    // START fires event 0 straight from onEnter, the transition to SCANNING (state
                    // 1); setSessionActive(true) is called only after that fire call returns.
                    ExceptionLogger.debug(LOG_TAG, "Enter state START");
                    machine.fire(0);

                    SessionController.getInstance().setSessionActive(true);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Exit state START");
                }
            })
            .addTransition(0, 1)
            .markInitial()
            .build();

        // SCANNING (state 1) starts a Bluetooth watcher, a beacon scan and the stop hook, each of
        // which ends the state with one of the events 10 to 13.
        State scanningState = new State.Builder(1)
            .setListener(new StateListener() {
                // Held per listener object, so it survives between entries into this state and is
                // released by onExit.
                private Disposable bluetoothSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state SCANNING");

                    // Bluetooth going off (false) fires 12, a direct transition to
                    // BLUETOOTH_GRACE_PERIOD (state 9).
                    bluetoothSubscription = scheduleBluetoothState(machine, 12, false);
                    // A found beacon fires 10 (TimeoutAction(4)), an empty window 11
                    // (RetryAction(5)), an IllegalStateException 12, the same event as Bluetooth
                    // going off, and other errors 13, the idle action.
                    scanDisposable = scheduleBeaconScan(machine, context, 10, 11, 12, 13);
                    // A stop request completes this state's emitter and fires 13;
                    // scheduleCompletable also fires 13 if the completable errors.
                    stateDisposable = scheduleCompletable(machine, 13);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    // Disposing stateDisposable runs the Cancellable set in scheduleCompletable,
                    // which clears stopEmitter only if it still belongs to this state's
                    // subscription.
                    disposeQuietly(stateDisposable);
                    disposeQuietly(scanDisposable);
                    disposeQuietly(bluetoothSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state SCANNING");
                }
            })
            .addAction(10, new TimeoutAction(4))
            .addAction(11, new RetryAction(5))
            .addTransition(12, 9)
            .addAction(13, new IdleAction())
            .build();

        // RESTING (state 2) waits out the resting ticks and then fires 20 (ResumeAction(1)); a
        // stop request fires the idle event 21 instead.
        State restingState = new State.Builder(2)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state RESTING");

                    // Counts context.getRestingTicks() one-second ticks, calling onRestingTick
                    // each time, and fires 20 when they run out.
                    timerSubscription = scheduleTicks(machine, context, 20);
                    stateDisposable = scheduleCompletable(machine, 21);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(timerSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state RESTING");
                }
            })
            .addAction(20, new ResumeAction(1))
            .addAction(21, new IdleAction())
            .build();

        // VALIDATING_SCANNING (state 3) scans for beacons and waits for the heartbeat response at
        // the same time, under an optional watchdog countdown; the first of its subscriptions to
        // fire ends the state.
        State validatingScanningState = new State.Builder(3)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                private Disposable countdownSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state VALIDATING_SCANNING");

                    // With a watchdog timeout of zero or less scheduleCountdown creates nothing
                    // and returns null, which disposeQuietly tolerates in onExit.
                    countdownSubscription = scheduleCountdown(machine, context, 35);
                    // Bluetooth going off fires 34, a direct transition to
                    // BLUETOOTH_GRACE_PERIOD_VALIDATING (state 10).
                    bluetoothSubscription = scheduleBluetoothState(machine, 34, false);
                    // A matching successful heartbeat fires 30 (ValidateAction(1)), an error 33
                    // (ErrorAction(5)), and HTTP 410, a reload request or a stream error 35.
                    timerSubscription = scheduleHeartbeat(machine, context, 30, 33, 35);
                    // Found fires 31, empty fires 32, IllegalStateException fires 34 and other
                    // errors fire 35.
                    scanDisposable = scheduleBeaconScan(machine, context, 31, 32, 34, 35);
                    // The idle event 35 is shared by the stop hook, the watchdog, scan errors and
                    // heartbeat failures.
                    stateDisposable = scheduleCompletable(machine, 35);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(scanDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(bluetoothSubscription);
                    disposeQuietly(countdownSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state VALIDATING_SCANNING");
                }
            })
            .addAction(30, new ValidateAction(1))
            .addAction(31, new TimeoutAction(4))
            .addAction(32, new RetryAction(5))
            .addAction(33, new ErrorAction(5))
            .addTransition(34, 10)
            .addAction(35, new IdleAction())
            .build();

        // VALIDATING_RESTING (state 4) waits for the heartbeat response while the resting ticks
        // run; whichever finishes first decides the next event.
        State validatingRestingState = new State.Builder(4)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state VALIDATING_RESTING");

                    // Success fires 40 (ValidateAction(2)), errors 42 (ErrorAction(6)), and HTTP
                    // 410, a reload request or a stream error fire 43.
                    timerSubscription = scheduleHeartbeat(machine, context, 40, 42, 43);
                    // Holds the resting tick timer, whose end fires 41 (ResumeAction(3)).
                    bluetoothSubscription = scheduleTicks(machine, context, 41);
                    stateDisposable = scheduleCompletable(machine, 43);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(bluetoothSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state VALIDATING_RESTING");
                }
            })
            .addAction(40, new ValidateAction(2))
            .addAction(41, new ResumeAction(3))
            .addAction(42, new ErrorAction(6))
            .addAction(43, new IdleAction())
            .build();
        
        // GRACE_PERIOD_SCANNING (state 5) repeats the scan while a grace period is running and
        // checks its remaining count when a beacon is found.
        State gracePeriodScanningState = new State.Builder(5)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable countdownSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state GRACE_PERIOD_SCANNING");

                    // An expired grace period fires the idle event 54 at once and creates none of
                    // the subscriptions below.
                    if (context.isGracePeriodExpired()) {
                        machine.fire(54);
                    }
                    else {
                        // Held in the field named timerSubscription; Bluetooth going off fires 53,
                        // a direct transition to DOUBLE_GRACE_PERIOD (state 11).
                        timerSubscription = scheduleBluetoothState(machine, 53, false);
                        countdownSubscription = scheduleCountdown(machine, context, 54);
                        // The scan is written out here rather than through scheduleBeaconScan
                        // because a found beacon fires 52 or 51 depending on the grace count; with
                        // no beacon stream no scan runs and only the countdown, Bluetooth watcher
                        // and stop hook can end the state.
                        if (beaconStream != null) {
                            scanDisposable = beaconStream
                                .reduce(new Optional<DiscoveredIBeacon>(null), new BiFunction<Optional<DiscoveredIBeacon>, Optional<DiscoveredIBeacon>, Optional<DiscoveredIBeacon>>() {
                                    @Override
                                    public Optional<DiscoveredIBeacon> apply(Optional<DiscoveredIBeacon> closest, Optional<DiscoveredIBeacon> current) throws Exception {
                                        DiscoveredIBeacon activeBeacon = context.getActiveBeacon();

                                        // Keep the accumulated beacon if it belongs to the group of the active beacon
                                        if (!closest.isEmpty() && activeBeacon != null) {
                                            if (BeaconGroups.groupOf(activeBeacon.getBeaconId()) == BeaconGroups.groupOf(closest.get().getBeaconId())) {
                                                return closest;
                                            }
                                        }

                                        // Otherwise keep the beacon with the stronger signal
                                        return closest.isEmpty() || closest.get().getSignalStrength() <= current.get().getSignalStrength() ? current : closest;
                                    }
                                })
                                .subscribe(new Consumer<Optional<DiscoveredIBeacon>>() {
                                    @Override
                                    public void accept(Optional<DiscoveredIBeacon> beacon) throws Exception {
                                        if (beacon.isEmpty()) {
                                            // An empty scan window fires 50 (RetryAction(5)).
                                            machine.fire(50);
                                        }
                                        else {
                                            DiscoveredIBeacon discoveredBeacon = beacon.get();
                                            // handleBeacon may decide not to send a heartbeat; its
                                            // result is not used, and the event below is fired
                                            // either way.
                                            handleBeacon(context, discoveredBeacon);
                                            // A grace count above zero fires 52
                                            // (TimeoutAction(8)); zero or less fires 51
                                            // (TimeoutAction(4)).
                                            if (context.getGracePeriodCount() > 0) {
                                                machine.fire(52);
                                            }
                                            else {
                                                machine.fire(51);
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable error) throws Exception {
                                        // As in scheduleBeaconScan, IllegalStateException is not
                                        // logged and maps to the Bluetooth-off event, here 53.
                                        if (error instanceof IllegalStateException) {
                                            machine.fire(53);
                                        }
                                        else {
                                            Analytics.logException(error);
                                            machine.fire(54);
                                        }
                                    }
                                });
                        }
                        // A stop request or a completable error fires the idle event 54.
                        stateDisposable = scheduleCompletable(machine, 54);
                    }
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(scanDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(countdownSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state GRACE_PERIOD_SCANNING");
                }
            })
            .addAction(50, new RetryAction(5))
            .addAction(51, new TimeoutAction(4))
            .addAction(52, new TimeoutAction(8))
            .addTransition(53, 11)
            .addAction(54, new IdleAction())
            .build();

        // GRACE_PERIOD_RESTING (state 6) waits out the resting ticks and fires 60
        // (ResumeAction(5)), or the idle event 61 on a stop request.
        State gracePeriodRestingState = new State.Builder(6)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state GRACE_PERIOD_RESTING");

                    // Uses the same resting tick count as RESTING, read from the context when the
                    // state is entered.
                    timerSubscription = scheduleTicks(machine, context, 60);
                    stateDisposable = scheduleCompletable(machine, 61);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(timerSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state GRACE_PERIOD_RESTING");
                }
            })
            .addAction(60, new ResumeAction(5))
            .addAction(61, new IdleAction())
            .build();
        
        // GRACE_PERIOD_VALIDATING_SCANNING (state 7) waits for a heartbeat response and scans at
        // the same time while the grace period runs.
        State gracePeriodValidatingScanningState = new State.Builder(7)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                private Disposable countdownSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state GRACE_PERIOD_VALIDATING_SCANNING");

                    // An expired grace period fires the idle event 76 at once and creates none of
                    // the subscriptions below.
                    if (context.isGracePeriodExpired()) {
                        machine.fire(76);
                    }
                    else {
                        countdownSubscription = scheduleCountdown(machine, context, 76);
                        // Bluetooth going off fires 75, a direct transition to
                        // DOUBLE_GRACE_PERIOD_VALIDATING (state 12).
                        bluetoothSubscription = scheduleBluetoothState(machine, 75, false);
                        // The listener is written out instead of using scheduleHeartbeat because
                        // success depends on the grace period: still active fires 73
                        // (ValidateAction(5)), otherwise 71 (ValidateAction(1)).
                        if (heartbeatSubject != null) {
                            // Read once on entry; every callback below acts only on responses
                            // carrying this id, so replayed responses of other requests are
                            // dropped.
                            final long transientSessionId = context.getHeartbeatRequestId();
                            timerSubscription = heartbeatSubject
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseListener() {
                                    @Override
                                    public void onSuccess(long sessionId, Object response) {
                                        if (transientSessionId == sessionId) {
                                            // Vehicle responses of any payload type count as
                                            // success once the id matches.
                                            if (isVehicle) {
                                                if (context.isGracePeriodActive()) {
                                                    machine.fire(73);
                                                }
                                                else {
                                                    machine.fire(71);
                                                }
                                            }
                                            else {
                                                // A store response that is not a StoreHeartbeat
                                                // fires no event, so the state then waits for its
                                                // other subscriptions.
                                                if (response instanceof StoreHeartbeat) {
                                                    StoreHeartbeat heartbeat = (StoreHeartbeat)response;
                                                    // A reload request ends the state through 76 and
                                                    // then asks the client to reload the sojourning
                                                    // data; a client without a reply messenger is not
                                                    // asked.
                                                    if (heartbeat.isReloadRequired()) {
                                                        // End the state and ask the client to reload the sojourning data
                                                        machine.fire(76);
                                                        if (getClientMessenger() != null) {
                                                            AppUtils.sendMessage(
                                                                getClientMessenger(),
                                                                SessionModule.MessageType.RELOAD_SOJOURNING.ordinal()
                                                            );
                                                        }
                                                    }
                                                    else {
                                                        if (context.isGracePeriodActive()) {
                                                            machine.fire(73);
                                                        }
                                                        else {
                                                            machine.fire(71);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onHttpError(long sessionId, int statusCode, Class responsePayload, Object response) {
                                        if (transientSessionId == sessionId) {
                                            // HTTP 410 Gone ends the state through the idle event
                                            // 76, while every other HTTP status fires 72
                                            // (ErrorAction(5)); both paths record the failure on
                                            // the context first.
                                            if (HttpURLConnection.HTTP_GONE == statusCode) {
                                                context.onHeartbeatFailed();
                                                machine.fire(76);
                                            }
                                            else {
                                                context.onHeartbeatFailed();
                                                machine.fire(72);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onValidationError(long sessionId, Class responsePayload, ValidationError response) {
                                        if (transientSessionId == sessionId) {
                                            context.onHeartbeatFailed();
                                            machine.fire(72);
                                        }
                                    }

                                    @Override
                                    public void onRequestError(long sessionId, int statusCode, Class responsePayload, String response, Throwable error) {
                                        if (transientSessionId == sessionId) {
                                            context.onHeartbeatFailed();
                                            machine.fire(72);
                                        }
                                    }

                                    @Override
                                    public void onFailure(long sessionId, Class responsePayload, ApiFailure response) {
                                        if (transientSessionId == sessionId) {
                                            context.onHeartbeatFailed();
                                            machine.fire(72);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable error) throws Exception {
                                        // An error in the subject stream is logged and ends the
                                        // state through 76.
                                        Analytics.logException(error);
                                        machine.fire(76);
                                    }
                                });
                        }
                        // A found beacon fires 74 (TimeoutAction(8)), an empty window 70
                        // (RetryAction(7)), an IllegalStateException 75 like Bluetooth going off,
                        // and other errors 76.
                        scanDisposable = scheduleBeaconScan(machine, context, 74, 70, 75, 76);
                        stateDisposable = scheduleCompletable(machine, 76);
                    }
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(scanDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(bluetoothSubscription);
                    disposeQuietly(countdownSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state GRACE_PERIOD_VALIDATING_SCANNING");
                }
            })
            .addAction(70, new RetryAction(7))
            .addAction(71, new ValidateAction(1))
            .addAction(72, new ErrorAction(5))
            .addAction(73, new ValidateAction(5))
            .addAction(74, new TimeoutAction(8))
            .addTransition(75, 12)
            .addAction(76, new IdleAction())
            .build();

        // GRACE_PERIOD_VALIDATING_RESTING (state 8) waits for the heartbeat response while the
        // resting ticks run.
        State gracePeriodValidatingRestingState = new State.Builder(8)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state GRACE_PERIOD_VALIDATING_RESTING");

                    // Success fires 80 (ValidateAction(2)), errors 81 (ErrorAction(6)), and HTTP
                    // 410, a reload request or a stream error fire the idle event 83.
                    timerSubscription = scheduleHeartbeat(machine, context, 80, 81, 83);
                    // The end of the resting ticks fires 82 (ResumeAction(7)).
                    bluetoothSubscription = scheduleTicks(machine, context, 82);
                    stateDisposable = scheduleCompletable(machine, 83);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(bluetoothSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state GRACE_PERIOD_VALIDATING_RESTING");
                }
            })
            .addAction(80, new ValidateAction(2))
            .addAction(81, new ErrorAction(6))
            .addAction(82, new ResumeAction(7))
            .addAction(83, new IdleAction())
            .build();

        // BLUETOOTH_GRACE_PERIOD (state 9) waits a limited time for Bluetooth to come back on.
        State bluetoothGracePeriodState = new State.Builder(9)
            .setListener(new StateListener() {
                private Disposable bluetoothSubscription = null;
                private Disposable timerSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state BLUETOOTH_GRACE_PERIOD");

                    // Releases any scan the previous state left in scanDisposable; this state
                    // starts no scan of its own.
                    disposeQuietly(scanDisposable);

                    // Waits for the on state (true) and fires 90 (BluetoothAction(1)); because the
                    // subject replays its last value, this fires right away if the last recorded
                    // state is already on.
                    bluetoothSubscription = scheduleBluetoothState(machine, 90, true);
                    // Counts context.getBluetoothGraceTicks() one-second ticks, then fires the
                    // idle event 91.
                    timerSubscription = scheduleDelayed(machine, context, 91);
                    stateDisposable = scheduleCompletable(machine, 91);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(bluetoothSubscription);
                    disposeQuietly(timerSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state BLUETOOTH_GRACE_PERIOD");
                }
            })
            .addAction(90, new BluetoothAction(1))
            .addAction(91, new IdleAction())
            .build();

        // BLUETOOTH_GRACE_PERIOD_VALIDATING (state 10) waits for Bluetooth to come back while
        // still listening for the heartbeat response.
        State bluetoothGracePeriodValidatingState = new State.Builder(10)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                private Disposable countdownSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state BLUETOOTH_GRACE_PERIOD_VALIDATING");

                    disposeQuietly(scanDisposable);

                    // Held in countdownSubscription: success fires 101 (ValidateAction(9)), errors
                    // 102 (ErrorAction(11)), and HTTP 410, a reload request or a stream error fire
                    // 103.
                    countdownSubscription = scheduleHeartbeat(machine, context, 101, 102, 103);
                    // Bluetooth coming back on fires 100 (BluetoothAction(3)).
                    bluetoothSubscription = scheduleBluetoothState(machine, 100, true);
                    // The end of the Bluetooth grace ticks fires the idle event 103, as does a
                    // stop request.
                    timerSubscription = scheduleDelayed(machine, context, 103);
                    stateDisposable = scheduleCompletable(machine, 103);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(countdownSubscription);
                    disposeQuietly(bluetoothSubscription);
                    disposeQuietly(timerSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state BLUETOOTH_GRACE_PERIOD_VALIDATING");
                }
            })
            .addAction(100, new BluetoothAction(3))
            .addAction(101, new ValidateAction(9))
            .addAction(102, new ErrorAction(11))
            .addAction(103, new IdleAction())
            .build();

        // DOUBLE_GRACE_PERIOD (state 11) is reached when Bluetooth goes off during a grace period
        // and waits for it with the same timer as BLUETOOTH_GRACE_PERIOD.
        State doubleGracePeriodState = new State.Builder(11)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state DOUBLE_GRACE_PERIOD");

                    disposeQuietly(scanDisposable);

                    // Bluetooth coming back on fires 110 (BluetoothAction(5)).
                    bluetoothSubscription = scheduleBluetoothState(machine, 110, true);
                    // The end of the Bluetooth grace ticks fires the idle event 111.
                    timerSubscription = scheduleDelayed(machine, context, 111);
                    stateDisposable = scheduleCompletable(machine, 111);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(timerSubscription);
                    disposeQuietly(bluetoothSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state DOUBLE_GRACE_PERIOD");
                }
            })
            .addAction(110, new BluetoothAction(5))
            .addAction(111, new IdleAction())
            .build();

        // DOUBLE_GRACE_PERIOD_VALIDATING (state 12) waits for Bluetooth and for the heartbeat
        // response together.
        State doubleGracePeriodValidatingState = new State.Builder(12)
            .setListener(new StateListener() {
                private Disposable timerSubscription = null;
                private Disposable bluetoothSubscription = null;
                private Disposable countdownSubscription = null;
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state DOUBLE_GRACE_PERIOD_VALIDATING");

                    disposeQuietly(scanDisposable);

                    // Success fires 120 (ValidateAction(9)), errors 121 (ErrorAction(11)), and
                    // HTTP 410, a reload request or a stream error fire 123.
                    countdownSubscription = scheduleHeartbeat(machine, context, 120, 121, 123);
                    // Bluetooth coming back on fires 122 (BluetoothAction(7)).
                    bluetoothSubscription = scheduleBluetoothState(machine, 122, true);
                    // The end of the Bluetooth grace ticks fires the idle event 123.
                    timerSubscription = scheduleDelayed(machine, context, 123);
                    stateDisposable = scheduleCompletable(machine, 123);
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(stateDisposable);
                    disposeQuietly(countdownSubscription);
                    disposeQuietly(bluetoothSubscription);
                    disposeQuietly(timerSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state DOUBLE_GRACE_PERIOD_VALIDATING");
                }
            })
            .addAction(120, new ValidateAction(9))
            .addAction(121, new ErrorAction(11))
            .addAction(122, new BluetoothAction(7))
            .addAction(123, new IdleAction())
            .build();

        // DOING_CHECKOUT (state 13) sends the checkout request for vehicle sessions and then moves
        // to END, or retries through the error actions.
        State doingCheckoutState = new State.Builder(13)
            .setListener(new StateListener() {

                private Disposable checkoutSubscription = null;
                
                @Override
                public void onEnter(final StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state DOING_CHECKOUT");

                    // Cancels the latest heartbeat request so its response can no longer reach
                    // heartbeatSubject while checking out; checkout disposes it again, which
                    // disposeQuietly skips.
                    disposeQuietly(checkoutDisposable);
                    disposeQuietly(scanDisposable);

                    // Store sessions and contexts already checked out skip the request and fire
                    // 132, the direct transition to END (state 15).
                    if (context.isCheckedOut() || !isVehicle) {
                        machine.fire(132);
                    }
                    else {
                        // This listener holds the checkout subscription itself, so onExit disposes
                        // it.
                        checkoutSubscription = checkout(context)
                            .subscribe(new Consumer<ApiResponse<Void>>() {

                                @Override
                                public void accept(ApiResponse<Void> response) throws Exception {
                                    // Only HTTP 200 counts as done; any other status fires 130
                                    // (ErrorAction(13)) when a network is connected, or 131
                                    // (ErrorAction(14)) when not.
                                    if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
                                        machine.fire(132);
                                    }
                                    else {
                                        if (NetworkUtils.isConnected(EvnoRaSessionService.this)) {
                                            machine.fire(130);
                                        }
                                        else {
                                            machine.fire(131);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable error) throws Exception {
                                    // A stream error skips END and stops the session directly, so
                                    // the client gets STOPPED but not the REQUEST_APP_STATE
                                    // message that END sends.
                                    Analytics.logException(error);
                                    stopSession();
                                }
                            })
                    ;
                    }
                }

                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    // Disposing the checkout subscription keeps a late response from firing 130 to
                    // 132 after the state was left.
                    disposeQuietly(checkoutSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state DOING_CHECKOUT");
                }
            })
            .addAction(130, new ErrorAction(13))
            .addAction(131, new ErrorAction(14))
            .addTransition(132, 15)
            .build();

        // WAITING_FOR_NETWORK (state 14) polls connectivity and either returns to DOING_CHECKOUT
        // or gives up and goes to END.
        State waitingForNetworkState = new State.Builder(14)
            .setListener(new StateListener() {
                private Disposable tickSubscription = null;
                @Override
                public void onEnter(StateContext context, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state WAITING_FOR_NETWORK");

                    // Polls once a second for up to 10 seconds; each connected tick fires 140, the
                    // transition back to DOING_CHECKOUT (state 13), and running out of ticks fires
                    // 141, the transition to END. Example: a network that connects 3 seconds in
                    // fires 140 on the third tick.
                    Observable.interval(1L, TimeUnit.SECONDS)
                            .take(10L)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // subscribe with an Observer returns nothing, so the
                                    // disposable is captured here for onExit.
                                    tickSubscription = disposable;
                                }

                                @Override
                                public void onNext(Long tick) {
                                    if (NetworkUtils.isConnected(EvnoRaSessionService.this)) {
                                        machine.fire(140);
                                    }
                                }

                                @Override
                                public void onError(Throwable error) {
                                    // An interval error is logged and treated like running out of
                                    // ticks, ending the session through END.
                                    Analytics.logException(error);
                                    machine.fire(141);
                                }

                                @Override
                                public void onComplete() {
                                    // Ten ticks without a connection end the session through END
                                    // without a checkout.
                                    machine.fire(141);
                                }
                            });
                }

                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    disposeQuietly(tickSubscription);

                    ExceptionLogger.debug(LOG_TAG, "Exit state WAITING_FOR_NETWORK");
                }
            })
            .addTransition(140, 13)
            .addTransition(141, 15)
            .build();

        // END (state 15) has no events; entering it ends the session.
        State endState = new State.Builder(15)
            .setListener(new StateListener() {

                @Override
                public void onEnter(final StateContext stateContext, final FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Enter state END");

                    // Asks the client for the app state before stopping; an APP_STATE message back
                    // is handled by ServiceHandler, which calls showCheckoutNotification.
                    if (getClientMessenger() != null) {
                        AppUtils.sendMessage(getClientMessenger(), SessionModule.MessageType.REQUEST_APP_STATE.ordinal());
                    }
                    // Ends the session; the machine's own completion may call stopSession again,
                    // which then returns at the flag check.
                    stopSession();
                }
                @Override
                public void onExit(StateContext context, FiniteStateMachine<StateContext> machine) {
                    ExceptionLogger.debug(LOG_TAG, "Exit state END");
                }
            })
            .build();

        // The numbers given here must match those passed to State.Builder and used as
        // addTransition targets; state 0, also marked with markInitial, is where the machine
        // starts.
        return new StateMachine.Builder()
            .setInitialState(0, startState)
            .addState(1, scanningState)
            .addState(2, restingState)
            .addState(3, validatingScanningState)
            .addState(4, validatingRestingState)
            .addState(5, gracePeriodScanningState)
            .addState(6, gracePeriodRestingState)
            .addState(7, gracePeriodValidatingScanningState)
            .addState(8, gracePeriodValidatingRestingState)
            .addState(9, bluetoothGracePeriodState)
            .addState(10, bluetoothGracePeriodValidatingState)
            .addState(11, doubleGracePeriodState)
            .addState(12, doubleGracePeriodValidatingState)
            .addState(13, doingCheckoutState)
            .addState(14, waitingForNetworkState)
            .addState(15, endState)
            .build();
    }
    
    /**
     * Subscribes to one scan window of beaconStream, reduces it to one preferred beacon and fires
     * exactly one event: scanningTarget after handleBeacon for a found beacon, transition for an
     * empty window, failTarget for an IllegalStateException and errorTarget for other errors.
     * Returns null when no stream exists; callers store the result and disposeQuietly tolerates
     * null.
     */
    private Disposable scheduleBeaconScan(
            final FiniteStateMachine<StateContext> machine, final StateContext context,
            final int scanningTarget, final int transition, final int failTarget, final int errorTarget
    ) {
        if (beaconStream != null) {
            return beaconStream
                .reduce(new Optional<DiscoveredIBeacon>(null), new BiFunction<Optional<DiscoveredIBeacon>, Optional<DiscoveredIBeacon>, Optional<DiscoveredIBeacon>>() {
                    // Example: with no active beacon, signal strengths -70, -60, -80 give -60,
                    // since -70 <= -60 picks the current beacon and -60 <= -80 is false; a tie
                    // picks the later beacon.
                    @Override
                    public Optional<DiscoveredIBeacon> apply(Optional<DiscoveredIBeacon> closest, Optional<DiscoveredIBeacon> current) throws Exception {
                        DiscoveredIBeacon activeBeacon = context.getActiveBeacon();

                        // Keep the accumulated beacon if it belongs to the group of the active beacon
                        if (!closest.isEmpty() && activeBeacon != null) {
                            // Once the accumulated beacon falls in the active beacon's group,
                            // every later beacon in the window is passed over, even with a
                            // stronger signal.
                            if (BeaconGroups.groupOf(activeBeacon.getBeaconId()) == BeaconGroups.groupOf(closest.get().getBeaconId())) {
                                return closest;
                            }
                        }

                        // Otherwise keep the beacon with the stronger signal
                        return closest.isEmpty() || closest.get().getSignalStrength() <= current.get().getSignalStrength() ? current : closest;
                    }
                })
                .subscribe(new Consumer<Optional<DiscoveredIBeacon>>() {
                    @Override
                    public void accept(Optional<DiscoveredIBeacon> beacon) throws Exception {
                        // reduce with a seed emits once even for an empty window, so an empty
                        // Optional here means no beacon was found.
                        if (beacon.isEmpty()) {
                            machine.fire(transition);
                        }
                        else {
                            DiscoveredIBeacon discoveredBeacon = beacon.get();
                            // handleBeacon may skip the heartbeat; scanningTarget fires whether or
                            // not one was sent.
                            handleBeacon(context, discoveredBeacon);
                            machine.fire(scanningTarget);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // IllegalStateException is not logged; every caller passes its
                        // Bluetooth-off event as failTarget, so it is handled the same way as
                        // Bluetooth going off.
                        if (error instanceof IllegalStateException) {
                            machine.fire(failTarget);
                        }
                        else {
                            Analytics.logException(error);
                            machine.fire(errorTarget);
                        }
                    }
                });
        }
        else {
            return null;
        }
    }
    
    /**
     * Listens to heartbeatSubject and maps the response of the current heartbeat request to
     * successTarget, errorTarget or failTarget. For store sessions, a StoreHeartbeat asking for a
     * reload fires failTarget and tells the client to reload, and any other store payload fires
     * nothing. Returns null when the subject does not exist yet.
     */
    private Disposable scheduleHeartbeat(
        final FiniteStateMachine<StateContext> machine, final StateContext context,
        final int successTarget, final int errorTarget, final int failTarget
    ) {
        if (heartbeatSubject != null) {
            // Read once when the state subscribes; every later response is compared with this
            // value, and replayed responses of other requests are ignored.
            final long sessionId = context.getHeartbeatRequestId();
            return heartbeatSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseListener() {
                    @Override
                    public void onSuccess(long transientSessionId, Object response) {
                        if (sessionId == transientSessionId) {
                            // Vehicle responses count as success whatever their payload once the
                            // id matches.
                            if (isVehicle) {
                                machine.fire(successTarget);
                            }
                            else {
                                if (response instanceof StoreHeartbeat) {
                                    StoreHeartbeat heartbeat = (StoreHeartbeat)response;
                                    if (heartbeat.isReloadRequired()) {
                                        // End the state and ask the client to reload the sojourning data
                                        machine.fire(failTarget);
                                        // The client is asked to reload only after failTarget was
                                        // fired, and only if it registered a reply messenger.
                                        if (getClientMessenger() != null) {
                                            AppUtils.sendMessage(
                                                getClientMessenger(),
                                                SessionModule.MessageType.RELOAD_SOJOURNING.ordinal()
                                            );
                                        }
                                    }
                                    else {
                                        machine.fire(successTarget);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(long transientSessionId, int statusCode, Class responsePayload, Object response) {
                        if (sessionId == transientSessionId) {
                            // HTTP 410 Gone fires failTarget, which every caller maps to its idle
                            // event; other statuses fire errorTarget. Both first call
                            // onHeartbeatFailed on the context.
                            if (HttpURLConnection.HTTP_GONE == statusCode) {
                                context.onHeartbeatFailed();
                                machine.fire(failTarget);
                            }
                            else {
                                context.onHeartbeatFailed();
                                machine.fire(errorTarget);
                            }
                        }
                    }

                    @Override
                    public void onValidationError(long transientSessionId, Class responsePayload, ValidationError response) {
                        // Validation errors count as failed heartbeats and fire errorTarget.
                        if (sessionId == transientSessionId) {
                            context.onHeartbeatFailed();
                            machine.fire(errorTarget);
                        }
                    }

                    @Override
                    public void onRequestError(long transientSessionId, int statusCode, Class responsePayload, String response, Throwable error) {
                        // Request errors fire errorTarget whatever their status code.
                        if (sessionId == transientSessionId) {
                            context.onHeartbeatFailed();
                            machine.fire(errorTarget);
                        }
                    }

                    @Override
                    public void onFailure(long transientSessionId, Class responsePayload, ApiFailure response) {
                        // API failures fire errorTarget after recording the failed heartbeat.
                        if (sessionId == transientSessionId) {
                            context.onHeartbeatFailed();
                            machine.fire(errorTarget);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // An error in the subject stream is logged and fires failTarget.
                        Analytics.logException(error);
                        machine.fire(failTarget);
                    }
                });
        }

        return null;
    }
    
    /**
     * Emits one tick per second for context.getRestingTicks() ticks, calling onRestingTick on the
     * main thread each time, and fires target when the ticks run out or the interval fails.
     * Example: 30 ticks fire target about 30 seconds after entry; zero ticks complete and fire it
     * at once, and a negative count makes take throw IllegalArgumentException.
     */
    private Disposable scheduleTicks(final FiniteStateMachine<StateContext> machine, final StateContext context, final int target) {
        // Read when the state is entered, so changes to the tick count later in the state do not
        // shorten or lengthen this run.
        final int totalTicks = context.getRestingTicks();
        return Observable.interval(1L, TimeUnit.SECONDS)
            .take(totalTicks)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    // Runs on the main thread because of observeOn, the same thread the machine
                    // events are fired on.
                    context.onRestingTick();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    // An interval error ends the wait early by firing the same target as a normal
                    // end.
                    machine.fire(target);
                }
            }, new Action() {
                @Override
                public void run() {
                    machine.fire(target);
                }
            })
        ;
    }
    
    /**
     * Fires target each time the recorded Bluetooth state changes to expectedState: scanning
     * states pass false to react to Bluetooth going off, grace states pass true to react to it
     * coming back. Returns null when the subject does not exist yet.
     */
    private Disposable scheduleBluetoothState(
        final FiniteStateMachine<StateContext> machine, final int target, final boolean expectedState
    ) {
        if (bluetoothEnabledSubject != null) {
            return bluetoothEnabledSubject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean newState) throws Exception {
                        // newState is unboxed and compared with the primitive expectedState.
                        return newState == expectedState;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean state) {
                        // The Boolean value is not needed here, as the filter already guarantees
                        // it equals expectedState.
                        machine.fire(target);
                    }
                });
        }
        else {
            return null;
        }
    }
    
    /**
     * Works like scheduleTicks but counts context.getBluetoothGraceTicks() and calls
     * onBluetoothGraceTick, firing target when the Bluetooth grace time runs out or the interval
     * fails.
     */
    private Disposable scheduleDelayed(
            final FiniteStateMachine<StateContext> machine, final StateContext context, final int target
    ) {
        // Read on entry, so each Bluetooth grace state runs for the tick count current at that
        // moment.
        int totalTicks = context.getBluetoothGraceTicks();
        return Observable.interval(1L, TimeUnit.SECONDS)
                .take(totalTicks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        context.onBluetoothGraceTick();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        machine.fire(target);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        machine.fire(target);
                    }
                })
                ;
    }

    /**
     * Runs the watchdog countdown for the states that pass it an event; returns null when the
     * watchdog timeout is zero or less, so no countdown runs.
     */
    private Disposable scheduleCountdown(
            final FiniteStateMachine<StateContext> machine, final StateContext context, final int target
    ) {
        if (context.getWatchdogTimeout() > 0) {
            // The tick count comes from getWatchdogTicks, while getWatchdogTimeout above only
            // decides whether the countdown runs at all.
            final int totalTicks = context.getWatchdogTicks();
            return Observable.interval(1L, TimeUnit.SECONDS)
                    .take(totalTicks)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            // Each tick updates the watchdog count kept on the context.
                            context.onWatchdogTick();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Analytics.logException(error);
                            // An interval error is logged and fires target, the idle event of the
                            // calling state.
                            machine.fire(target);
                        }
                    })
                    ;
        }
        else {
            return null;
        }
    }
    
    /**
     * Creates the stop hook for a state: the Completable never completes on its own, only when
     * stopEmitter.onComplete is called by onStartCommand's stop action or a SESSION_SERVICE_STOP
     * message, and then target fires on the main thread.
     */
    private Disposable scheduleCompletable(final FiniteStateMachine<StateContext> machine, final int target) {
        return Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(final CompletableEmitter emitter) throws Exception {
                    // A single emitter is held at a time; entering a new state overwrites it with
                    // that state's emitter.
                    stopEmitter = emitter;
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            // The identity check keeps the disposal of an older state's
                            // subscription from clearing an emitter that a newer state has already
                            // stored.
                            if (stopEmitter == emitter) {
                                stopEmitter = null;
                            }
                        }
                    });
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    // The field is cleared after firing so a later stop request finds no emitter
                    // and falls back to stopSession.
                    machine.fire(target);
                    stopEmitter = null;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // An error in the completable ends the state the same way as a stop request.
                    machine.fire(target);
                    stopEmitter = null;
                }
            })
        ;
    }
    
    /**
     * Null-tolerant dispose used for every optional subscription; null and already disposed
     * sources are skipped.
     */
    private void disposeQuietly(Disposable source) {
        if (null != source && !source.isDisposed()) {
            source.dispose();
        }
    }

    /**
     * Makes the discovered {@link DiscoveredIBeacon} the active beacon and sends a heartbeat for it,
     * unless it belongs to the group of the active beacon and no heartbeat is due.
     * @param context The state machine's context.
     * @param beacon The discovered iBeacon.
     * @return Will be true if a heartbeat is made for the given iBeacon.
     */
    private boolean handleBeacon(final StateContext context, final DiscoveredIBeacon beacon) {
        DiscoveredIBeacon activeBeacon = context.getActiveBeacon();
        // With no active beacon the group is compared with 0. Example: active group 3 and
        // discovered group 3 match, so when no heartbeat is due nothing is sent; discovered group
        // 4 does not match, so a heartbeat is sent.
        boolean isSameGroup = BeaconGroups.groupOf(beacon.getBeaconId()) == (activeBeacon == null ? 0 : BeaconGroups.groupOf(activeBeacon.getBeaconId()));
        // Returns false only when no heartbeat is due and the group matches; a group change or a
        // due heartbeat always leads to a new request.
        if (!context.isHeartbeatDue() && isSameGroup) {
            return false;
        }
        else {
            final long sessionId = context.getSessionId();
            // The previous request is kept aside and disposed only after the new one is
            // subscribed; checkoutDisposable then holds the new request, which DOING_CHECKOUT,
            // checkout and stopSession dispose.
            final Disposable previousCheckoutDisposable = checkoutDisposable;

            // The active beacon changes before the request is sent, so the next reduction already
            // prefers beacons of this beacon's group.
            context.setActiveBeacon(beacon);
            // Updates the heartbeat bookkeeping on the context before the request goes out.
            context.onHeartbeatSent();

            if (isVehicle) {
                // Vehicle heartbeats send only the beacon id, under the context's session id; the
                // response is pushed into heartbeatSubject on the main thread.
                Disposable vehicleHeartbeatDisposable = getVehicleHeartbeatApi().sendHeartbeat(DeviceState.toBeaconId(beacon), sessionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse<VehicleHeartbeat>>() {
                        @Override
                        public void accept(ApiResponse<VehicleHeartbeat> response) throws Exception {
                            if (heartbeatSubject != null) {
                                heartbeatSubject.onNext(response);
                            }
                        }
                    });
                disposeQuietly(previousCheckoutDisposable);
                checkoutDisposable = vehicleHeartbeatDisposable;
            }
            else {
                // Store heartbeats send the beacon id together with its distance in a request
                // body.
                StoreHeartbeatBody body = new StoreHeartbeatBody();
                body.setBeaconId(DeviceState.toBeaconId(beacon));
                body.setDistance(beacon.getDistance());
                Disposable storeHeartbeatDisposable = getStoreHeartbeatApi().sendHeartbeat(body, sessionId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse<StoreHeartbeat>>() {
                        @Override
                        public void accept(ApiResponse<StoreHeartbeat> storeHeartbeatApiResponse) throws Exception {
                            if (heartbeatSubject != null) {
                                // Any listening state receives the response through the subject
                                // and matches it against its own request id.
                                heartbeatSubject.onNext(storeHeartbeatApiResponse);
                            }
                        }
                    });
                disposeQuietly(previousCheckoutDisposable);
                checkoutDisposable = storeHeartbeatDisposable;
            }

            // Reached for every request sent; the callers in this class ignore the result.
            return true;
        }
    }

    /**
     * Disposes the latest heartbeat subscription and creates a new checkout request.
     * @param context The state machine's context.
     * @return A single with the response of the checkout request.
     */
    private Single<ApiResponse<Void>> checkout(final StateContext context) {
        // Disposing the heartbeat first keeps a late heartbeat response out of heartbeatSubject
        // while the checkout runs.
        disposeQuietly(checkoutDisposable);

        final long sessionId = context.getSessionId();
        // The checkout always goes to the vehicle heartbeat API, since DOING_CHECKOUT calls this
        // only for vehicle sessions; results are observed on the main thread where the machine
        // fires its events.
        return getVehicleHeartbeatApi().checkout(sessionId)
            .observeOn(AndroidSchedulers.mainThread())
        ;
    }

    /**
     * Called for APP_STATE messages: vehicle sessions get a checkout notification titled by
     * whether the app is in the background, with a link that opens the dashboard, and store
     * sessions get nothing.
     */
    private void showCheckoutNotification(boolean appIsBackgrounded) {
        if (isVehicle) {
            Map<String, String> options = new HashMap<>();
            options.put(
                "title", getString(
                    appIsBackgrounded
                        ? R.string.dual_checkin_notification_background_checkout_taxi_title
                        : R.string.dual_checkin_notification_foreground_checkout_taxi_title
                )
            );
            options.put(
                "message", getString(R.string.dual_checkin_notification_checkout_text)
            );
            options.put(
                "link", LinkRouter.createLink(
                    getApplication(), getString(R.string.scheme_open_dashboard)
                )
            );
            // Enqueued through NotificationBuilderService on the session channel, separately from
            // the foreground notification.
            NotificationBuilderService.enqueue(
                getApplication(), NotificationBuilderService.Channel.BEACONSESSION, null, options
            );
        }
    }
    
    private VehicleHeartbeatApi getVehicleHeartbeatApi() {
        // Looked up through the app component on each call rather than kept in a field.
        return getAppComponent().getApis().getVehicleHeartbeatApi();
    }

    private StoreHeartbeatApi getStoreHeartbeatApi() {
        // Looked up on each call like the vehicle API.
        return getAppComponent().getApis().getStoreHeartbeatApi();
    }
    
    private Messenger getClientMessenger() {
        // Also read by ServiceHandler, which runs on the main thread like the state listeners.
        return clientMessenger;
    }

    /**
     * Sets the client messenger.
     * @param messenger The client messenger to set.
     */
    private void setClientMessenger(Messenger messenger) {
        // Called from ServiceHandler for REPLY_MESSENGER; a message without replyTo sets the
        // client to null, and further status messages are then skipped.
        clientMessenger = messenger;
    }

    /**
     * Used for retrieving the running flag in a thread safe manner.
     * @return The running flag.
     */
    private AtomicBoolean getRunningFlag() {
        return running;
    }

    /**
     * The flag that indicates whether Dual Checkin is in operation as a vehicle.
     */
    private boolean isVehicle() {
        return isVehicle;
    }

    /**
     * Used to end the current state of the state machine when a stop is requested.
     * @return The emitter of the current state's stop subscription, or null.
     */
    private CompletableEmitter getStopEmitter() {
        return stopEmitter;
    }
    
    /**
     * A handler that processes the {@link ServiceMessage messages} sent by a bound client.
     */
    private static class ServiceHandler extends Handler {
        
        /**
         * A weak reference lets the service be collected even while a client still holds the
         * binder; messages arriving after that are dropped by the null check.
         */
        private final WeakReference<EvnoRaSessionService> serviceRef;
        
        ServiceHandler(EvnoRaSessionService service) {
            serviceRef = new WeakReference<>(service);
        }
        
        @Override
        public void handleMessage(Message msg) {
            
            EvnoRaSessionService service = serviceRef.get();
            if (service != null) {
                // msg.what must be a ServiceMessage ordinal between 0 and 3; any other value
                // throws ArrayIndexOutOfBoundsException.
                ServiceMessage argType = ServiceMessage.values()[msg.what];
                // Read before the switch, so a REPLY_MESSENGER message does not use the messenger
                // it is setting.
                Messenger messenger = service.getClientMessenger();
                AtomicBoolean running = service.getRunningFlag();
                
                switch (argType) {
                    
                    case REPLY_MESSENGER:
                        // Overwrites any earlier client; only the latest registered messenger
                        // receives status messages.
                        service.setClientMessenger(msg.replyTo);
                        break;
    
                    case REQUEST_STATE:
                        if (messenger != null) {
                            // Example: a running vehicle session answers STARTED_VEHICLE, a
                            // running store session STARTED_STORE, and a stopped service STOPPED
                            // whatever its mode.
                            int status = running.get()
                                ? service.isVehicle() ? SessionModule.SessionStatus.STARTED_VEHICLE.ordinal() : SessionModule.SessionStatus.STARTED_STORE.ordinal()
                                : SessionModule.SessionStatus.STOPPED.ordinal();
                            AppUtils.sendMessage(messenger, SessionModule.MessageType.SERVICE_STATE.ordinal(), status);
                        }
                        break;
                        
                    case SESSION_SERVICE_STOP:
                        // Same rule as the stop action in onStartCommand: end the current state
                        // through its emitter if possible, otherwise stop the session directly.
                        CompletableEmitter completable = service.getStopEmitter();
                        if (running.get() && completable != null) {
                            completable.onComplete();
                        }
                        else {
                            service.stopSession();
                        }
                        break;
                        
                    case APP_STATE:
                        // arg1 carries the AppState ordinal: 0 (BACKGROUND) selects the background
                        // title, any other value the foreground one.
                        service.showCheckoutNotification(AppState.BACKGROUND.ordinal() == msg.arg1);
                        break;
                }
            }
        }
    }
}

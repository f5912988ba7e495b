/*
 * Checks the user, app version, device clock and device type against a server response, each time
 * an eligible activity resumes, and publishes progress through a static state stream. Passed
 * checks build up as bits in passedChecks, and pendingRequestId makes sure only one request is in
 * flight and only its callbacks are acted on. A failed check or call shows a dialog through
 * activityWatcher. Its button handlers set exitOnFailure and the builder result, and
 * onDialogResult then either closes the app's task stack or starts verification again. stop clears
 * the bits, the pending id and the state, so the next resume verifies from scratch.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import api.VerificationApi;

import app.base.InjectableActivity;

import app.beacon3.DiscoveryClient;
import app.beacon3.RegionType;

import app.deeplink.DateLocationUtils;

import lifecycle.ActivityLifecycleModule;

import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;

import ht.spotlig.lib.appmodule.ActivityAwareLifecycleModule;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Device;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.Time;
import ht.spotlig.rcheck.api.model.User;
import ht.spotlig.rcheck.api.model.Verification;
import ht.spotlig.rcheck.api.model.Version;
import ht.spotlig.rcheck.lib.web.web.WebWindow;

import javax.inject.Provider;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import app.launcher.AppIntents;

import app.util.Encoder;

/**
 * Performs device, user, time and app version verification.
 * Reports BLE hardware status after verification.
 * Shows dialogs on API call failures on the current activity.
 */
public class AppVerificationModule implements ActivityAwareLifecycleModule, VerificationApi.VerificationCallback {

    /**
     * UNVERIFIED is set while checks are incomplete or after a reset, BUSY while a request is in
     * flight, VERIFIED once all four check bits are set, and ERROR after a rejected check, an
     * error response or a call failure.
     */
    public enum VerificationState {
        UNVERIFIED, BUSY, VERIFIED, ERROR
    }

    /**
     * Implement this interface in your activity if you want to skip the provisioning/verification process.
     */
    public interface VerificationExempt {
    }

    /**
     * Static, so every instance and subscriber shares one state. Being a BehaviorSubject, it
     * replays the latest value to each new subscriber.
     */
    private static final BehaviorSubject<VerificationState> state = BehaviorSubject.createDefault(VerificationState.UNVERIFIED);

    private final Provider<VerificationApi> verifierProvider;
    private final Loggable eventLogger;
    private final ActivityWatcher activityWatcher;
    private final LightSdkModule lightSdk;
    private final RPrefsModule prefs;
    private final UserInfoModule userInfo;

    /**
     * Long.MIN_VALUE means no request is pending. Any other value is the id of the one request
     * whose callbacks are accepted.
     */
    private final AtomicLong pendingRequestId = new AtomicLong(Long.MIN_VALUE);
    /**
     * Set by the lifecycle observer to the most recently resumed activity. Dialogs, support
     * intents and BLE reporting all use it, and the weak reference does not keep a finished
     * activity alive.
     */
    private WeakReference<Activity> activityRef = null;
    /**
     * Read by onDialogResult to decide between closing the app and retrying. Only the dialog
     * button handlers change it, so it keeps whatever value the last pressed button gave it.
     */
    private boolean exitOnFailure = true;
    /**
     * Bit 1 is user, 2 is time, 4 is device, 8 is version, and 8192 marks that BLE status has
     * already been reported.
     */
    private int passedChecks = 0;

    protected AppVerificationModule(Provider<VerificationApi> verifierProvider, Loggable eventLogger,
            ActivityWatcher activityWatcher, LightSdkModule lightSdk, RPrefsModule prefs,
            UserInfoModule userInfo) {
        this.verifierProvider = verifierProvider;
        this.eventLogger = eventLogger;
        this.activityWatcher = activityWatcher;
        this.lightSdk = lightSdk;
        this.prefs = prefs;
        this.userInfo = userInfo;
    }

    public static Observable<VerificationState> getState() {
        return state;
    }

    private void addCheckFlag(int chk) {
        passedChecks |= chk;
    }

    private boolean hasCheckFlag(int chk) {
        // Every bit in chk must be set, not just any one of them.
        return (passedChecks & chk) == chk;
    }

    public boolean isVerified() {
        // 0xf is 1|2|4|8. For example, passedChecks = 11 (user, time, version) gives 11 & 15 = 11,
        // which is not 15, so the device check is still missing.
        return hasCheckFlag(0xf);
    }

    /**
     * Publishes VERIFIED or UNVERIFIED from the current bits and returns whether verified. On
     * success, BLE status is also reported once.
     */
    private boolean updateState() {
        if (!isVerified()) {
            state.onNext(VerificationState.UNVERIFIED);
            return false;
        }

        // Report BLE support and status if logged in
        Activity act = getActivity();
        // BLE is reported only for a live, non-finishing activity and a logged-in user. Otherwise
        // bit 8192 stays clear and a later call can report it.
        if (act != null && !act.isFinishing() && userInfo.isLoggedIn()) {
            reportBleStatus();
        }
        state.onNext(VerificationState.VERIFIED);
        return true;
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    @Override
    public void onFailure(long requestId, int httpCode, Throwable cause) {
        // A 503 is dropped before the id check, so the request stays marked as pending and no
        // dialog is shown.
        if (httpCode == 503) {
            return;
        }
        // Ignores callbacks for any request other than the pending one, and frees the slot for the
        // pending one.
        if (!pendingRequestId.compareAndSet(requestId, Long.MIN_VALUE)) {
            return;
        }
        eventLogger.logValue(EventCategory.UI, UserAction.SHOW, "ApiErrorDialog", cause.toString(), false);

        ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
        builder.source = createDialogCallback();
        builder.positiveRes = R.string.verif_dlg_failure_btn_finish;
        builder.positiveListener = (dialog, which) -> onApiErrorExit(builder, dialog, which);
        builder.negativeRes = R.string.btn_retry;
        builder.negativeListener = (dialog, which) -> onApiErrorRetry(builder, dialog, which);

        // With no activity there is nothing to show the dialog on. The pending id is already
        // cleared and the state is left as it was.
        Context ctx = getActivity();
        if (ctx == null) {
            return;
        }
        // A network error dialog offers a support button. A "network unavailable" dialog has only
        // finish and retry.
        if (Encoder.isNetworkAvailable(ctx)) {
            builder.titleRes = R.string.verif_dlg_failure_network_error_title;
            builder.labelRes = R.string.verif_dlg_failure_network_error_label;
            builder.supportRes = R.string.generic_dlg_btn_goto_support;
            builder.supportListener = (dialog, which) -> onApiErrorSupport(ctx, builder, dialog, which);
        } else {
            builder.titleRes = R.string.verif_dlg_failure_network_unavailable_title;
            builder.labelRes = R.string.verif_dlg_failure_network_unavailable_label;
        }
        activityWatcher.showDialog(builder);

        state.onNext(VerificationState.ERROR);
    }

    /**
     * Retry sets exitOnFailure false and the result true, so onDialogResult starts verification
     * again.
     */
    private void onApiErrorRetry(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "ApiErrorRetry");
        exitOnFailure = false;
        owner.result = true;
        dialog.dismiss();
    }

    /**
     * Exit sets exitOnFailure true, so onDialogResult closes the activity's task stack.
     */
    private void onApiErrorExit(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "ApiErrorExit");
        exitOnFailure = true;
        owner.result = false;
        dialog.dismiss();
    }

    /**
     * Opens support without closing the app. Because the result is false, verification is not
     * restarted either.
     */
    private void onApiErrorSupport(Context ctx, ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "ApiErrorSupport");
        exitOnFailure = false;
        ctx.startActivity(WebWindow.createSupportIntent(ctx));
        owner.result = false;
        dialog.dismiss();
    }

    private void reportBleStatus() {
        // Bit 8192 makes the report happen once, until stop or setBleCheckDone(false) clears it.
        if (hasCheckFlag(8192)) {
            return;
        }
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        DiscoveryClient client = lightSdk.getWrapper().discoveryService();
        // Treats an active iBeacon region as BLE being supported and an enabled one as BLE being
        // on. Both values are logged as launch events.
        boolean bleSupported = client.isRegionActive(RegionType.IBEACON);
        boolean bleEnabled = client.isRegionEnabled(RegionType.IBEACON);
        eventLogger.logScreenValue(Screen.NONE, EventCategory.APP, UserAction.LAUNCH, "BLESupport", bleSupported ? "YES" : "NO", true);
        eventLogger.logScreenValue(Screen.NONE, EventCategory.APP, UserAction.LAUNCH, "BLEStatus", bleEnabled ? "ON" : "OFF", true);
        addCheckFlag(8192);
    }

    /**
     * Checks if the user is allowed to log in.
     *
     * @param info User verification object.
     * @return False if the application can't continue.
     */
    private boolean verifyUser(User info) {
        // A non-null User object in the response means the user is rejected. A null object, or bit
        // 1 already set, counts as a pass.
        if (info != null && !hasCheckFlag(1)) {
            eventLogger.log(EventCategory.UI, UserAction.SHOW, "UserErrorDialog");

            ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
            builder.source = createDialogCallback();
            builder.titleRes = R.string.verif_dlg_failure_title;
            builder.messageText = "" + info.getMessage();
            builder.positiveRes = R.string.verif_dlg_failure_btn_finish;
            builder.positiveListener = (dialog, which) -> onUserErrorExit(builder, dialog, which);

            Context ctx = getActivity();
            // Without an activity no dialog is shown and true is returned. Bit 1 stays unset, so
            // isVerified remains false.
            if (ctx == null) {
                return true;
            }
            builder.supportRes = R.string.generic_dlg_btn_goto_support;
            builder.supportListener = (dialog, which) -> onUserErrorSupport(ctx, builder, dialog, which);
            activityWatcher.showDialog(builder);
            return false;
        }
        addCheckFlag(1);
        return true;
    }

    private void onUserErrorSupport(Context ctx, ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "UserErrorSupport");
        exitOnFailure = false;
        ctx.startActivity(WebWindow.createSupportIntent(ctx));
        owner.result = false;
        dialog.dismiss();
    }

    private void onUserErrorExit(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "UserErrorExit");
        exitOnFailure = true;
        owner.result = false;
        dialog.dismiss();
    }

    /**
     * Checks if app version is up to date.
     *
     * @param info App version object.
     * @return False if the application can't continue.
     */
    private boolean verifyVersion(Version info) {
        // A non-null Version means the app is too old. Unlike the user check, the activity is
        // looked up before the dialog is built.
        if (info != null && !hasCheckFlag(8)) {
            eventLogger.log(EventCategory.UI, UserAction.SHOW, "VersionTooOldDialog");

            Context ctx = getActivity();
            if (ctx == null) {
                return true;
            }

            ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
            builder.source = createDialogCallback();
            builder.titleRes = R.string.verif_dlg_version_issue_title;
            builder.messageText = "" + info.getMessage();
            builder.positiveRes = R.string.verif_dlg_failure_btn_finish;
            builder.positiveListener = (dialog, which) -> onVersionExit(builder, dialog, which);
            builder.supportRes = R.string.verif_dlg_failure_btn_goto_upgrade;
            builder.supportListener = (dialog, which) -> onVersionUpdate(ctx, builder, dialog, which);
            activityWatcher.showDialog(builder);
            return false;
        }
        addCheckFlag(8);
        return true;
    }

    private void onVersionUpdate(Context ctx, ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "VersionTooOldUpdate");
        exitOnFailure = false;
        // The store intent can be null. In that case the dialog is only dismissed and the builder
        // result is left unchanged.
        Intent intent = AppIntents.INSTANCE.getOwnStoreIntent(ctx);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            owner.result = false;
        }
        dialog.dismiss();
    }

    private void onVersionExit(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "VersionTooOldExit");
        exitOnFailure = true;
        owner.result = false;
        dialog.dismiss();
    }

    /**
     * Checks if device date is correct.
     *
     * @param info Device verification info
     * @return False if the application can't continue.
     */
    private boolean verifyTime(Time info) {
        // A wrong clock is a warning only: true is returned even when the dialog is shown, so the
        // later checks still run. Bit 2 is set only when the user presses close.
        if (info != null && !hasCheckFlag(2)) {
            eventLogger.log(EventCategory.UI, UserAction.SHOW, "TimeInvalidDialog");

            ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
            Context ctx = getActivity();
            if (ctx == null) {
                return true;
            }

            builder.source = createDialogCallback();
            builder.titleRes = R.string.verif_dlg_time_issue_title;
            builder.messageText = "" + info.getMessage();
            builder.positiveRes = R.string.verif_dlg_failure_btn_goto_time_settings;
            builder.positiveListener = (dialog, which) -> onTimeSettingsClick(ctx, builder, dialog, which);
            builder.negativeRes = R.string.generic_dlg_btn_close;
            builder.negativeListener = (dialog, which) -> onTimeDialogClose(builder, dialog, which);
            activityWatcher.showDialog(builder);
            return true;
        }
        addCheckFlag(2);
        return true;
    }

    private void onTimeDialogClose(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "TimeInvalidClose");
        exitOnFailure = false;
        owner.result = true;
        // Closing accepts the clock as is. With the result true, the following onDialogResult
        // restarts verification, and that run can now pass the time bit.
        addCheckFlag(2);
        dialog.dismiss();
    }

    private void onTimeSettingsClick(Context ctx, ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "TimeInvalidSettings");
        exitOnFailure = false;
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        owner.result = false;
        dialog.dismiss();
    }

    /**
     * Checks if device type is not blocked.
     *
     * @param info Device verification info
     * @return False if the application can't continue.
     */
    private boolean verifyDevice(Device info) {
        // The device warning is skipped for good once the user has ticked "don't show"
        // (prefs.isSkipDevice). Like the time check, it never stops the chain.
        if (info != null && !prefs.isSkipDevice() && !hasCheckFlag(4)) {
            eventLogger.log(EventCategory.UI, UserAction.SHOW, "UserDeviceDialog");

            ActivityLifecycleModule.Builder builder = new ActivityLifecycleModule.Builder();
            builder.source = createDialogCallback();
            builder.titleRes = R.string.verif_dlg_device_issue_title;
            builder.messageText = "" + info.getMessage();
            builder.positiveRes = R.string.generic_dlg_btn_close;
            builder.checkboxRes = R.string.verif_dlg_device_chk_dontshow_title;
            builder.checkboxListener = (buttonView, isChecked) -> onDeviceIgnoreChanged(buttonView, isChecked);
            builder.positiveListener = (dialog, which) -> onDeviceDialogClose(builder, dialog, which);
            activityWatcher.showDialog(builder);
            return true;
        }
        addCheckFlag(4);
        return true;
    }

    private void onDeviceIgnoreChanged(CompoundButton cbox, boolean checked) {
        eventLogger.logValue(EventCategory.UI, UserAction.TAP, "UserDeviceIgnoreFuture", checked ? "ON" : "OFF", true);
        // Saved right away on each toggle, so unticking before closing cancels the skip.
        prefs.setSkipDevice(checked);
    }

    private void onDeviceDialogClose(ActivityLifecycleModule.Builder owner, DialogInterface dialog, int option) {
        eventLogger.log(EventCategory.UI, UserAction.TAP, "UserDeviceClose");
        exitOnFailure = false;
        owner.result = true;
        addCheckFlag(4);
        dialog.dismiss();
    }

    private ActivityLifecycleModule.Builder.CheckinSource createDialogCallback() {
        return this::onDialogResult;
    }

    /**
     * Called through the builder's source callback with a dialog result. If exitOnFailure is set
     * and there is an activity, it finishes the activity's affinity. Otherwise a Boolean true
     * restarts verification.
     */
    private void onDialogResult(Object value) {
        Activity act = getActivity();
        if (exitOnFailure && act != null) {
            androidx.core.app.ActivityCompat.finishAffinity(act);
        } else if (value instanceof Boolean && (Boolean) value) {
            if (act != null) {
                startVerification(act);
            }
        }
    }

    @Override
    public LifecycleObserver createLifecycleObserver(Activity act, Bundle savedInstanceState) {
        return new AppVerificationLifecycleObserver(act);
    }

    /**
     * If all checks have already passed, only the state is republished. Otherwise a request is
     * sent unless one is already pending.
     */
    public boolean startVerification(Context ctx) {
        if (isVerified()) {
            return updateState();
        }

        // The class hash is a placeholder that claims the slot atomically, so two concurrent
        // callers cannot both send. It is replaced by the real request id as soon as verify
        // returns it.
        if (pendingRequestId.compareAndSet(Long.MIN_VALUE, Verification.class.hashCode())) {
            state.onNext(VerificationState.BUSY);
            // The request carries the device's current time in epoch seconds, formatted as ISO by
            // DateLocationUtils.
            pendingRequestId.set(verifierProvider.get().verify(DateLocationUtils.formatDateTimeIso(System.currentTimeMillis() / 1000), this));
        }
        return true;
    }

    /**
     * Passing true marks BLE as reported without logging. Passing false clears the mark and
     * reports again straight away if an activity is set.
     */
    public void setBleCheckDone(boolean done) {
        if (done) {
            addCheckFlag(8192);
        } else {
            passedChecks &= ~8192;
            reportBleStatus();
        }
    }

    @Override
    public void onSuccess(long requestId, Verification info) {
        // Only the pending request goes on. Clearing its id lets the next startVerification send.
        if (!pendingRequestId.compareAndSet(requestId, Long.MIN_VALUE)) {
            return;
        }

        // Short-circuits in order user, version, time, device. For example, a rejected user leaves
        // the version, time and device bits unset for this response.
        if (!verifyUser(info.getUser()) || !verifyVersion(info.getVersion()) ||
                !verifyTime(info.getTime()) || !verifyDevice(info.getDevice())) {
            state.onNext(VerificationState.ERROR);
            return;
        }

        // An empty or null token leaves the stored user name as it was.
        String token = info.getPfToken();
        if (!TextUtils.isEmpty(token)) {
            userInfo.setUserName(token);
        }
        // Applies the server's hardware support to the light SDK even when a time or device dialog
        // is still open.
        lightSdk.getWrapper().setMode(LightSdkModule.toDeviceType(info.getHardwareSupport()), false);
        // If a time or device dialog is pending, its bit is missing, so this publishes UNVERIFIED
        // rather than VERIFIED.
        updateState();
    }

    @Override
    public void onError(long requestId, ResponseError info) {
        // Only the pending request may move the state to ERROR. No dialog is shown for error
        // responses.
        if (!pendingRequestId.compareAndSet(requestId, Long.MIN_VALUE)) {
            return;
        }
        state.onNext(VerificationState.ERROR);
    }

    @Override
    public void onNoResults(long requestId) {
        // Frees the slot for a new request but leaves the state unchanged, so a BUSY state stays
        // as it is.
        pendingRequestId.compareAndSet(requestId, Long.MIN_VALUE);
    }

    @Override
    public void create() {
        state.onNext(VerificationState.UNVERIFIED);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        // Forgets all passed checks, including the BLE mark, and drops any pending request. Late
        // callbacks for that request then fail the id check.
        passedChecks = 0;
        pendingRequestId.set(Long.MIN_VALUE);
        state.onNext(VerificationState.UNVERIFIED);
    }

    /**
     * One observer is made per activity. It holds its own weak reference and hands it to the
     * module on each resume.
     */
    private final class AppVerificationLifecycleObserver implements LifecycleObserver {

        private final WeakReference<Activity> activityRef;

        AppVerificationLifecycleObserver(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        @SuppressWarnings("unused")
        public void onActivityResumed() {
            final Activity activity = activityRef.get();

            // The module's activity is updated even for exempt activities, so dialogs always
            // target the latest resumed one.
            AppVerificationModule.this.activityRef = new WeakReference<>(activity);
            // Only InjectableActivity subclasses that do not implement VerificationExempt trigger
            // verification.
            if (activity instanceof InjectableActivity && !(activity instanceof VerificationExempt)) {
                AppVerificationModule.this.startVerification(activity);
            }
        }
    }
}

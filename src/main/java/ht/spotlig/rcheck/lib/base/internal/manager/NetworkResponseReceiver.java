/*
 * Turns API results into app state and user-facing dialogs. Auth, login and profile responses
 * update the stored access key, user name and recorder mode through UserInfoModule and
 * LightSdkModule. Error responses fill an ActivityLifecycleModule.Builder and pass it to
 * ActivityWatcher. Their button listeners route to private handlers that log the tap and then
 * dismiss the dialog, relaunch login or open a help page. Screens open only when ActivityWatcher
 * reports a current activity. The lifecycle hooks use a Handler to refresh nearby stores 300 ms
 * after stop, unless start comes first.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import api.result.UnavailableResult;
import app.network.ErrorMessages;
import events.EventCategory;
import events.Loggable;
import events.UserAction;
import ht.spotlig.lib.appmodule.AppLifecycleModule;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.AudioSource;
import ht.spotlig.rcheck.api.model.Auth;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter;
import ht.spotlig.rcheck.lib.web.web.WebWindow;
import navigation.IntentFactory;
import messagedetails.error.CodedWrappedException;
import nearby.cache.NearbyStoreCache;
import lifecycle.ActivityLifecycleModule;
import lifecycle.ActivityLifecycleModule.Builder;
import prefs.PrefsCleaner;

public final class NetworkResponseReceiver implements AppLifecycleModule {
    private final Application application;
    private final Loggable logger;
    private final ActivityWatcher activityWatcher;
    private final IntentFactory intentFactory;
    private final LightSdkModule lightSdk;
    private final RPrefsModule prefs;
    private final UserInfoModule userInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this module, so
     * that thread must have a Looper.
     */
    private final Handler handler = new Handler();

    protected NetworkResponseReceiver(
            Application application,
            Loggable logger,
            ActivityWatcher activityWatcher,
            IntentFactory intentFactory,
            LightSdkModule lightSdk,
            RPrefsModule prefs,
            UserInfoModule userInfo
    ) {
        this.application = application;
        this.logger = logger;
        this.activityWatcher = activityWatcher;
        this.intentFactory = intentFactory;
        this.lightSdk = lightSdk;
        this.prefs = prefs;
        this.userInfo = userInfo;
    }

    @Override
    public void create() {
    }

    @Override
    public void start() {
        // A null token removes every pending callback, cancelling a refresh that stop queued if
        // the app comes back within 300 ms.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void stop() {
        // For example, stop at time t followed by start at t+100 ms cancels the refresh; start at
        // t+500 ms comes after the refresh has already run.
        this.handler.postDelayed(NetworkResponseReceiver::refreshNearbyStores, 300L);
    }

    private static void refreshNearbyStores() {
        NearbyStoreCache.getInstance().refreshAll();
    }

    public void setPendingLogin(boolean value) {
        this.userInfo.setPendingLogin(this.application, value);
    }

    public void showServerError(UnavailableResult result) {
        // Prefs and cookies are wiped before the activity check, so local state is cleared even
        // when no screen is available; in that case the maintenance page and the log entry are
        // both skipped.
        PrefsCleaner.clearPrefs();
        PrefsCleaner.clearCookies();

        Activity activity = this.activityWatcher.getCurrentActivity();
        if (activity == null) return;

        WebWindow.launchFromIntent(activity, WebWindow.createMaintenanceIntent(activity), null);
        this.logger.log(EventCategory.API, UserAction.RECEIVE, "ApiServerErrorDialog", ErrorMessages.stringOrEmpty(result), false);
    }

    private void applyRecorder(AudioSource audio) {
        // Uses shouldWait false, unlike the startup call in LightSdkModule.create.
        this.lightSdk.getWrapper().setMode(LightSdkModule.toDeviceType(audio), false);
    }

    /**
     * Source is null when the error came through showResponseErrorNoType, and then only the log
     * and dismiss happen; otherwise the source receives the builder that configured this dialog.
     */
    private void onClientErrorClose(ActivityLifecycleModule.Builder.CheckinSource source, ActivityLifecycleModule.Builder builder, DialogInterface dialog, int which) {
        this.logger.log(EventCategory.UI, UserAction.TAP, "ApiClientErrorDialogClose");

        if (source != null) {
            source.onClose(builder);
        }

        dialog.dismiss();
    }

    private void onValidationClose(DialogInterface dialog, int which) {
        this.logger.log(EventCategory.UI, UserAction.TAP, "ApiValidationErrorDialogClose");
        dialog.dismiss();
    }

    private void onTimeoutClose(DialogInterface dialog, int which) {
        this.logger.log(EventCategory.UI, UserAction.TAP, "ApiTimeoutErrorDialogClose");
        dialog.dismiss();
    }

    private void onResetUser(DialogInterface dialog, int which) {
        Activity activity = this.activityWatcher.getCurrentActivity();
        if (activity == null) return;

        this.logger.log(EventCategory.UI, UserAction.TAP, "ResetUserOnInvalidAuth");

        // Opens login with Parameters(true), then finishes every activity sharing this task
        // affinity, so Back cannot return to screens of the logged-out session.
        Intent intent = this.intentFactory.createIntent(R.string.scheme_open_login, activity, new LoginPresenter.Parameters(true));
        activity.startActivity(intent);
        androidx.core.app.ActivityCompat.finishAffinity(activity);
    }

    private void onLoginContact(DialogInterface dialog, int which) {
        Activity activity = this.activityWatcher.getCurrentActivity();
        if (activity == null) return;

        this.logger.log(EventCategory.UI, UserAction.TAP, "LoginErrorContact");
        Intent intent = WebWindow.createFaqSubIntent(activity, WebWindow.FaqTopic.LOGIN);
        activity.startActivity(intent);
    }

    /**
     * The profile is always saved. The user name changes only for a non-empty token, and the
     * recorder mode changes only when a device is present.
     */
    public void onMeReceived(Me me) {
        PrefsCleaner.saveProfile(me);

        if (!TextUtils.isEmpty(me.getPfToken())) {
            this.userInfo.setUserName(me.getPfToken());
        }

        if (me.getDevice() != null) {
            applyRecorder(me.getDevice());
        }
    }

    public void showResponseErrorNoType(ResponseError respErr, int code, Class respType) {
        showResponseError(respErr, code, respType, null);
    }

    public void showResponseError(ResponseError respErr, int code, Class respType, ActivityLifecycleModule.Builder.CheckinSource source) {
        Builder builder = new Builder();
        builder.titleRes = R.string.network_response_error_title;

        // Matching on the error code ignores case, but the HTTP status must match exactly. For
        // example, "InvalidAuthKey" with 401 forces logout, while the same code with 403 shows the
        // ordinary client-error dialog.
        boolean invalidAuth = "invalidauthkey".equalsIgnoreCase(respErr.getCode())
                && (code == 401 /* Unauthorized */);

        boolean noAuth = "noauthkey".equalsIgnoreCase(respErr.getCode())
                && (code == 400 /* Bad Request */);

        builder.positiveRes = R.string.generic_dlg_btn_ok;

        if (!invalidAuth && !noAuth) {
            builder.positiveListener = (dialog, which) -> NetworkResponseReceiver.this.onClientErrorClose(source, builder, dialog, which);
        } else {
            if (!this.userInfo.isLoggedIn()) {
                // If the user is already logged out, nothing is logged or cleared and no dialog is
                // shown.
                return;
            }

            this.logger.log(EventCategory.APP, UserAction.SHOW, "ForceLogout");
            // Registering a null key drops the session before prefs are cleared, so the dialog's
            // OK button only navigates.
            this.userInfo.register(this.application, null);
            PrefsCleaner.clearOnLogout(this.prefs);
            builder.positiveListener = (dialog, which) -> NetworkResponseReceiver.this.onResetUser(dialog, which);
        }

        if (!TextUtils.isEmpty(respErr.getTitle())) {
            // A server-supplied title replaces the resource title; titleRes is zeroed so that only
            // titleText applies.
            builder.titleRes = 0;
            builder.titleText = respErr.getTitle();
        }

        // Login responses get a Close label and a FAQ button, while keeping whichever positive
        // listener was chosen above.
        if (Login.class.equals(respType)) {
            this.logger.log(EventCategory.UI, UserAction.SHOW, "LoginErrorDialog");
            builder.positiveRes = R.string.generic_dlg_btn_close;
            builder.neutralRes = R.string.generic_dlg_btn_goto_login_faq;
            builder.neutralListener = (dialog, which) -> NetworkResponseReceiver.this.onLoginContact(dialog, which);
        } else {
            this.logger.log(EventCategory.UI, UserAction.SHOW, "ApiClientErrorDialog", ErrorMessages.formatResponseError(respErr), false);
        }

        // A null error becomes an empty string, and any other value is converted by string
        // concatenation. If the result is empty, the generic description resource is shown
        // instead.
        builder.messageText = respErr.getError() == null ? "" : "" + respErr.getError();
        if (TextUtils.isEmpty(builder.messageText)) {
            builder.messageRes = R.string.network_response_error_description;
        }

        this.activityWatcher.showDialog(builder);
    }

    public void onAuth(Auth auth) {
        if (!TextUtils.isEmpty(auth.getAccessKey())) {
            this.userInfo.register(this.application, auth.getAccessKey());
        }

        if (!TextUtils.isEmpty(auth.getPfToken())) {
            this.userInfo.setUserName(auth.getPfToken());
        }
    }

    public void onLogin(Login login) {
        // An unregistered login leaves the key and name alone but still applies the recorder, even
        // for a null device, which maps to SYSTEM_DEFAULT.
        if (login.isRegistered()) {
            this.userInfo.register(this.application, login.getAuthKey());
            this.userInfo.setUserName(login.getPfToken());
        }

        applyRecorder(login.getDevice());
    }

    public void showValidationError(ValidationError validationError) {
        Builder builder = new Builder();
        builder.titleRes = R.string.network_response_error_title;
        builder.positiveRes = R.string.generic_dlg_btn_ok;
        builder.positiveListener = (dialog, which) -> NetworkResponseReceiver.this.onValidationClose(dialog, which);
        // Each validation message goes on its own line.
        builder.messageText = TextUtils.join("\n", validationError.getErrors());
        this.activityWatcher.showDialog(builder);
        this.logger.log(EventCategory.UI, UserAction.SHOW, "ApiValidationErrorDialog", ErrorMessages.formatValidationError(validationError), false);
    }

    public void handleTimeout(Throwable error) {
        // Only CodedWrappedException shows the timeout dialog; any other throwable passed here is
        // ignored without logging.
        if (error instanceof CodedWrappedException) {
            Builder builder = new Builder();
            builder.titleRes = R.string.network_timeout_error_dlg_title;
            builder.positiveRes = R.string.generic_dlg_btn_ok;
            builder.positiveListener = (dialog, which) -> NetworkResponseReceiver.this.onTimeoutClose(dialog, which);
            builder.messageRes = R.string.network_timeout_error_dlg_message;
            this.activityWatcher.showDialog(builder);
            this.logger.log(EventCategory.UI, UserAction.SHOW, "ApiTimeoutErrorDialog");
        }
    }
}

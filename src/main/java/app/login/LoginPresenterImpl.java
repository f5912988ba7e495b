/*
 * Drives the login screen: it starts token, nonce or password logins through LoginApi and receives
 * their results as callbacks. It turns those results into view updates, analytics events and, when
 * profile data is missing, a second authenticate round. The view is held only between attachView
 * and detachView, so view updates are skipped while none is attached. Launch Parameters arrive
 * through consumeParcelable, pending login data lives in a LoginBundle saved with the host state,
 * and the last Login result decides the reply to a paired wear node.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import api.LoginApi;
import app.analytics.Analytics;
import app.deeplink.UrlRouter;
import app.logout.SettingsView;
import navigation.IntentFactory;
import app.network.ErrorMessages;
import events.EventCategory;
import events.Loggable;
import events.Screen;
import events.UserAction;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.wear.WearMessageSender;
import ht.spotlig.rcheck.api.model.Auth;
import ht.spotlig.rcheck.api.model.Login;
import ht.spotlig.rcheck.api.model.ProfileField;
import ht.spotlig.rcheck.api.model.ResponseError;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheckwear.model.LoginResponse;

import java.util.List;

public final class LoginPresenterImpl implements LoginPresenter,
        LoginApi.AuthCallback, LoginApi.LoginCallback {
    private final NetworkResponseReceiver networkReceiver;
    private final Loggable analytics;
    private final UserInfoModule userInfo;
    private final LoginApi loginApi;
    private final RPrefsModule prefs;
    private final UrlRouter deepLinks;
    /**
     * Set by attachView and cleared by detachView whatever view is passed; each callback checks it
     * for null before use.
     */
    private SettingsView view = null;
    private final IntentFactory router;
    /**
     * Starts as default Parameters and is replaced only by a non-null argument to
     * consumeParcelable.
     */
    private Parameters parameters = new Parameters();
    /**
     * One instance for the presenter's lifetime; performLogin merges into it, and onSaveState and
     * onRestoreState move its contents out to and back from the host state.
     */
    private final LoginBundle bundleState = LoginBundle.create();
    /**
     * Last Login received by onSuccess; onFailure, onClientError and onError clear it, and
     * sendWearLoginResponse reads it to report success or failure.
     */
    private Login login = null;

    protected LoginPresenterImpl(Loggable analytics, LoginApi loginApi, IntentFactory router,
                              NetworkResponseReceiver networkReceiver, RPrefsModule prefs, UserInfoModule userInfo, UrlRouter deepLinks) {
        this.analytics = analytics;
        this.loginApi = loginApi;
        this.router = router;
        this.networkReceiver = networkReceiver;
        this.prefs = prefs;
        this.userInfo = userInfo;
        this.deepLinks = deepLinks;
    }

    /**
     * Merges the given bundle into bundleState, sends the login with the merged values, then shows
     * loading. The nonce is always overwritten, even with null, while empty gender or birthday
     * values keep what bundleState held before. A non-empty nonce selects authenticate; otherwise
     * a password login is sent with only gender and birthday.
     */
    private void performLogin(LoginBundle loginBundle) {
        bundleState
                .setNonceToken(loginBundle.getNonceToken())
                .setGender(loginBundle.getGender())
                .setBirthday(loginBundle.getBirthday());
        if (!TextUtils.isEmpty(bundleState.getNonceToken())) {
            // LoginBundle has no setter for the invitation code, so one is present only when
            // restoreFrom loaded it from saved state.
            loginApi.authenticate(
                    bundleState.getNonceToken(),
                    bundleState.getGender(),
                    bundleState.getBirthday(),
                    bundleState.getInvitationCode(),
                    this);
        } else {
            loginApi.loginWithPassword(bundleState.getGender(), bundleState.getBirthday(), this);
        }
        if (view!=null) view.showLoading();
    }

    /**
     * Replies only when the launch parameters name a wear node; the reply carries the request id,
     * with true if a Login was received and false otherwise.
     */
    private void sendWearLoginResponse(Context context) {
        if (!TextUtils.isEmpty(parameters.getNodeId())) {
            // Prepare data.
            String nodeId = parameters.getNodeId();
            long id = parameters.getRequestId();

            // Send response.
            WearMessageSender.sendMessageById(context, R.string.wear_login_response, nodeId,
                    login != null ? new LoginResponse(true, id) : new LoginResponse(false, id));
        }
    }

    @Override
    public void launchLogin(Activity activity) {
        // The wear reply is sent only when the activity is already finishing; otherwise this call
        // does nothing.
        if (activity.isFinishing()) {
            sendWearLoginResponse(activity);
        }
    }

    @Override
    public void onSaveState(Bundle bundle) {
        bundleState.saveTo(bundle);
    }

    @Override
    public boolean isLoggedIn() {
        return parameters.isLaunchIdsdk();
    }

    @Override
    public void onValidationError(long requestId, ValidationError error) {
        analytics.logEvent(Screen.LOGIN, EventCategory.API, UserAction.RECEIVE, "ValidationError", ErrorMessages.formatValidationError(error), false);
        if (view!=null) view.onValidationError();
    }

    @Override
    public void dismiss() {
        // Reports a logged-in state to the view only when the user module reports a login and the
        // launch asked for full authorisation.
        if (userInfo.isLoggedIn() && parameters.isFullAuth()) {
            if (view!=null) view.onLoggedIn(true);
        }
    }

    @Override
    public boolean isLoginInProgress() {
        return userInfo.isLoggedIn();
    }

    public void onServerError(long requestId, Throwable error) {
        analytics.logEvent(Screen.LOGIN, EventCategory.API, UserAction.RECEIVE, "ServerError", ErrorMessages.formatError(requestId, error), false);
        if (view!=null) view.showServerError();
    }

    @Override
    public void onFailure(long requestId, Throwable error) {
        login = null;
        analytics.logEvent(Screen.LOGIN, EventCategory.API, UserAction.RECEIVE, "ServerError", ErrorMessages.formatError(requestId, error), false);
        if (view!=null) view.showServerError();
    }

    public void onClientError(long requestId, ResponseError error) {
        login = null;
        analytics.logEvent(Screen.LOGIN, EventCategory.API, UserAction.RECEIVE, "ClientError", ErrorMessages.formatResponseError(error), false);
        if (view!=null) view.onClientError();
    }

    @Override
    public void onNoResults(long requestId) {
        if (view!=null) view.onNoResults();
    }

    @Override
    public void onSuccess(long requestId, Auth data) {
        if (view!=null) view.onLoggedIn(false);
    }

    /**
     * Completes at once when the user is registered with no missing fields, or when full
     * authorisation was not requested. Otherwise the registration nonce is resent through
     * performLogin, after first asking the view for any missing gender or birthday. Example: a
     * registered user with missing [BIRTHDAY] under full auth sets birthday true, so the dialog
     * asks only for a birthday; an unregistered user with no missing fields skips the dialog and
     * the nonce is resent at once.
     */
    @Override
    public void onSuccess(long requestId, Login data) {
        this.login = data;
        if (!data.isRegistered() || !data.getMissing().isEmpty()) {
            if (parameters.isFullAuth()) {
                boolean gender = false, birthday = false;
                if (!data.getMissing().isEmpty()) {
                    final List<ProfileField> missingFields = data.getMissing();
                    gender = missingFields.contains(ProfileField.GENDER);
                    birthday = missingFields.contains(ProfileField.BIRTHDAY);
                }
                // Marks a login as pending before the second round; startAuthorization resets this
                // flag.
                networkReceiver.setPendingLogin(true);
                final LoginBundle bundle = LoginBundle.create();
                bundle.setNonceToken(data.getRegNonce());
                if (gender || birthday) {
                    final boolean genderRequired = gender;
                    final boolean birthdayRequired = birthday;
                    if (view!=null) view.showDialog(new SettingsView.ProfileInput() {

                        // Cancelling the dialog does nothing, so the login stays pending and no
                        // request is sent.
                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public boolean isGenderRequired() {
                            return genderRequired;
                        }

                        @Override
                        public boolean isBirthdayRequired() {
                            return birthdayRequired;
                        }

                        @Override
                        public void onProfileEntered(String gender, String birthday) {
                            // Only the requested fields are copied, and LoginBundle ignores empty
                            // values, so a blank entry leaves that field unset.
                            if (genderRequired) bundle.setGender(gender);
                            if (birthdayRequired) bundle.setBirthday(birthday);
                            // Uses the bundle that holds the registration nonce, so performLogin
                            // takes the authenticate path whenever that nonce is non-empty.
                            LoginPresenterImpl.this.performLogin(bundle);
                        }
                    });
                } else {
                    performLogin(bundle);
                }
            } else {
                if (view!=null) view.onLoggedIn(true);
            }
        } else {
            if (view!=null) view.onLoggedIn(true);
        }
    }

    @Override
    public void onError(long requestId, ResponseError error) {
        login = null;
        analytics.logEvent(Screen.LOGIN, EventCategory.API, UserAction.RECEIVE, "ClientError", ErrorMessages.formatResponseError(error), false);
        if (view!=null) view.onClientError();
    }


    @Override
    public void onRestoreState(Bundle bundle) {
        bundleState.restoreFrom(bundle);
    }

    @Override
    public void attachView(SettingsView view) {
        this.view = view;
    }

    /**
     * Clears the pending-login flag and all preferences, then leaves the login flow. A URL scheme
     * from the launch parameters takes precedence; full authorisation without one opens the main
     * screen with the given extras; otherwise the Analytics singleton is finished. The view is
     * told to finish in every case.
     */
    @Override
    public void startAuthorization(Activity activity, Bundle extras) {
        networkReceiver.setPendingLogin(false);
        prefs.clearAll();
        if (parameters.isFullAuth() || parameters.getUrlScheme() != null) {
            if (parameters.getUrlScheme() != null) {
                deepLinks.resolve(activity, parameters.getUrlScheme(), null).execute(activity);
            } else {
                ContextCompat.startActivity(activity, router.createIntent(R.string.scheme_open_main, activity, new MainScreenPresenter.Parameters()), extras);
            }
        } else {
            Analytics.getInstance().finish();
        }
        if (view!=null) view.finishLogin();
    }

    @Override
    public void detachView(SettingsView view) {
        this.view = null;
    }

    @Override
    public final boolean consumeParcelable(Parameters parameters) {
        if (parameters != null) {
            // Only the five launch values are carried into a new Parameters; a null argument keeps
            // the current ones and returns false.
            this.parameters = new Parameters(parameters.isFullAuth(), parameters.getUrlScheme(), parameters.getNodeId(), parameters.getRequestId(), parameters.isLaunchIdsdk());
            return true;
        }
        return false;
    }

    @Override
    public void onAccessToken(String accessToken) {
        // The result comes back through this presenter's LoginApi callback methods.
        loginApi.loginWithToken(accessToken, this);
        if (view!=null) view.showLoading();
    }


    /**
     * Wraps an Android Bundle holding the pending gender, birthday, invitation code and nonce
     * token; saveTo nests it in the host state under BUNDLE_KEY.
     */
    private static final class LoginBundle {
        private static final String KEY_BIRTHDAY = "BIRTHDAY";
        private static final String KEY_GENDER = "GENDER";
        private static final String KEY_INVITATION_CODE = "INVITATION_CODE";
        private static final String KEY_NONCE_TOKEN = "NONCE_TOKEN";
        /**
         * For example app.login.LoginPresenterImpl.LoginBundle.BUNDLE, which keeps the nested
         * bundle apart from other keys in the host state.
         */
        private static final String BUNDLE_KEY = LoginBundle.class.getCanonicalName() + ".BUNDLE";
        private final Bundle bundle = new Bundle();

        private LoginBundle() {
            bundle.clear();
        }

        static LoginBundle create() {
            return new LoginBundle();
        }

        String getBirthday() {
            return bundle.getString(KEY_BIRTHDAY);
        }

        String getGender() {
            return bundle.getString(KEY_GENDER);
        }

        String getInvitationCode() {
            return bundle.getString(KEY_INVITATION_CODE);
        }

        String getNonceToken() {
            return bundle.getString(KEY_NONCE_TOKEN);
        }

        /**
         * A null state or one without BUNDLE_KEY leaves the current values; otherwise they are
         * replaced entirely, not merged.
         */
        void restoreFrom(Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                return;
            }
            if (savedInstanceState.containsKey(BUNDLE_KEY)) {
                bundle.clear();
                bundle.putAll(savedInstanceState.getBundle(BUNDLE_KEY));
            }
        }

        void saveTo(Bundle outState) {
            outState.putBundle(BUNDLE_KEY, bundle);
        }

        LoginBundle setBirthday(String birthday) {
            if (!TextUtils.isEmpty(birthday)) {
                bundle.putString(KEY_BIRTHDAY, birthday);
            }
            return this;
        }

        LoginBundle setGender(String gender) {
            if (!TextUtils.isEmpty(gender)) {
                bundle.putString(KEY_GENDER, gender);
            }
            return this;
        }

        /**
         * Unlike the other setters this stores any value, so a null nonce replaces a stored one.
         */
        LoginBundle setNonceToken(String nonceToken) {
            bundle.putString(KEY_NONCE_TOKEN, nonceToken);
            return this;
        }
    }
}

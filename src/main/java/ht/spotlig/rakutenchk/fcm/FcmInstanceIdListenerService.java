/*
 * Keeps the backend in step with the Firebase messaging token. When the token refreshes and a user
 * is logged in, the new token is sent through the app component's TokenRegistrar. registerToken
 * can also be called directly. It does nothing while notifications are disabled in
 * NotificationSettings, and only REGISTER does any work.
 */
package ht.spotlig.rakutenchk.fcm;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import ht.spotlig.lib.util.ExceptionLogger;
import ht.spotlig.rcheck.internal.di.AppComponent;
import ht.spotlig.rcheck.internal.api.service.TokenRegistrar;
import ht.spotlig.rcheck.internal.base.ComponentProvider;
import ht.spotlig.rcheck.modules.NotificationSettings;
import ht.spotlig.rcheck.modules.Session;
import ht.spotlig.rcheck.monitoring.Analytics;

public class FcmInstanceIdListenerService extends FirebaseInstanceIdService implements ComponentProvider {

    private static final String TAG = FcmRegistrationService.class.getSimpleName();

    public enum Operation {
        REGISTER,
        UNREGISTER
    }

    /**
     * All failures, including an empty token, are logged through Analytics and not rethrown, so
     * callers never see an exception.
     */
    public static void registerToken(final TokenRegistrar tokenRegistrar, final Operation op) {
        if (!NotificationSettings.getInstance().isEnabled()) {
            return;
        }

        switch (op) {
            case REGISTER:
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    if (TextUtils.isEmpty(token)) {
                        // Throwing here sends an empty token into the same catch, so it is logged
                        // and never registered.
                        throw new NullPointerException("Empty token");
                    }

                    ExceptionLogger.log(TAG, "Registering token to backend");
                    tokenRegistrar.register(token);
                } catch (Throwable t) {
                    Analytics.logException(t);
                }
                break;
            case UNREGISTER:
                break;

            default:
                break;
        }
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // A token refreshed while logged out is not sent.
        if (Session.getInstance().isLoggedIn()) {
            registerToken(getAppComponent().getServices().getTokenRegistrar(), Operation.REGISTER);
        }
    }

    /**
     * The application must implement ComponentProvider, or the cast throws ClassCastException.
     */
    @Override
    public AppComponent getAppComponent() {
        return ((ComponentProvider) getApplication()).getAppComponent();
    }
}

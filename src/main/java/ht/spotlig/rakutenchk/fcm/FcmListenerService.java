/*
 * Handles Firebase Cloud Messaging traffic. Data messages with a command key run a silent action,
 * either scheduling a geofence update or stopping a session. Other messages are shown as
 * notifications. A new token triggers registration with the backend through GeofenceApi.
 * Dependencies are injected in onCreate, and the callbacks read them only after that.
 * updateRegistration is static, so FcmRegistrationService reuses it with its own prefs and api.
 */
package ht.spotlig.rakutenchk.fcm;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dagger.android.AndroidInjection;

import api.GeofenceApi;
import app.util2.Logger;
import events.EventCategory;
import events.Loggable;
import events.UserAction;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService.ChannelType;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.discovery.discovery.GeofenceUpdaterWorker;
import javax.inject.Provider;

public class FcmListenerService extends FirebaseMessagingService {

    private static final String LOG_TAG = FcmRegistrationService.class.getSimpleName();

    /**
     * These fields are package-private so FcmListenerInjector can set them; they stay null until
     * injection runs in onCreate.
     */
    RPrefsModule prefs;
    Provider<GeofenceApi> geofenceApiProvider;
    Loggable analytics;
    UserInfoModule userInfo;

    public FcmListenerService() {
    }

    public enum RegistrationAction {REGISTER, UNREGISTER}
    /**
     * Returns at once when notifications are disabled in prefs. Only REGISTER has a branch: it
     * fetches the token asynchronously and passes it to registerToken on success.
     */
    public static void updateRegistration(RPrefsModule prefs, final GeofenceApi geofenceApi, RegistrationAction action) {
        if (!prefs.isGcmNotifEnabled()) return;

        switch (action) {
            case REGISTER:
                // Retrieve the device token
                try {
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(token -> registerToken(geofenceApi, token));
                } catch (IllegalStateException e) {
                    Logger.error(FcmListenerService.class.getName(), e.getMessage());
                    return;
                }
                break;
        }
    }

    private static void registerToken(GeofenceApi geofenceApi, String token) {
        // Rejects a null or empty token with NullPointerException. This runs inside the success
        // listener, so the exception is thrown there and not to the caller of updateRegistration.
        if (TextUtils.isEmpty(token)) throw new NullPointerException("Empty token");
        Logger.debug(LOG_TAG, "Registering token to backend");
        // Register token
        geofenceApi.getGeofenceFootprint(token);
    }


    //region App overrides
    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes after super.onCreate and before any message or token callback, so the
        // fields are set when those callbacks read them.
        AndroidInjection.inject(this);
    }
    //endregion


    //region Firebase message overrides
    @SuppressWarnings("MissingPermission")
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getData() != null && message.getData().containsKey("command")) {
            // Silent commands
            String cmdText = message.getData().get("command");
            FcmCommand cmd = FcmCommand.fromName(cmdText);

            // Only recognised commands are logged, under their short name.
            if (cmd != FcmCommand.UNRECOGNIZED_CMD) {
                // Log
                analytics.log(EventCategory.APP, UserAction.RECEIVE,
                        "SilentPush", cmd.shortName, true);
            }

            switch (cmd) {
                case UPDATE_GEOFENCES:
                    GeofenceUpdaterWorker.scheduleOneTime(getApplicationContext(), userInfo);
                    break;
                case IVDN_CHECKOUT:
                    // Stop session
                    Intent intent = EvnoRaSessionService.createStopIntent(FcmListenerService.this);
                    // From Android O onward, a service started in the background has to be started
                    // with startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                    break;

                case UNRECOGNIZED_CMD:
                default:
                    break;
            }
        } else {
            // Display notification
            if (!prefs.isGcmNotifEnabled()) return;

            // The channel entry of the data payload chooses the notification channel type.
            final ChannelType type = ChannelType.fromChannelId(
                    message.getData().get("channel"));
            NotificationBuilderService.dispatch(getApplication(), type, message.getNotification(), message.getData());
    }
    }
    @Override
    public void onNewToken(String token) {
        // Registration runs again only when a user is logged in.
        if(userInfo.isLoggedIn()) {
            updateRegistration(prefs, geofenceApiProvider.get(), RegistrationAction.REGISTER);
        }
    }
    //endregion
}

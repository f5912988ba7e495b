package ht.spotlig.rcheck.modules;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * The user's notification settings of the older screens: whether a discovery notification also
 * shows as a popup over the lock screen, and whether it vibrates. Both are on until turned off.
 */
public final class NotificationSettings {

    private static final String PREFS = "notification_settings";
    private static final String KEY_SHOW_AS_POPUP = "show_notif_as_popup";
    private static final String KEY_VIBRATION = "vibration_enabled";

    private static NotificationSettings instance;

    private final SharedPreferences prefs;

    private NotificationSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new NotificationSettings(context);
    }

    /** Loads the settings when the app starts (registered with androidx.startup in the manifest). */
    public static final class Initializer implements androidx.startup.Initializer<NotificationSettings> {
        @Override
        public NotificationSettings create(Context context) {
            init(context);
            return instance;
        }

        @Override
        public List<Class<? extends androidx.startup.Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static synchronized NotificationSettings getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NotificationSettings.init(context) has not been called");
        }
        return instance;
    }

    public boolean isShowNotifAsPopup() {
        return prefs.getBoolean(KEY_SHOW_AS_POPUP, true);
    }

    public boolean isVibrationEnabled() {
        return prefs.getBoolean(KEY_VIBRATION, true);
    }

    public static void setShowNotifAsPopup(boolean enabled) {
        getInstance().prefs.edit().putBoolean(KEY_SHOW_AS_POPUP, enabled).apply();
    }

    public static void setVibrationEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(KEY_VIBRATION, enabled).apply();
    }
}

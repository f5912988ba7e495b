package ht.spotlig.rcheck.monitoring.providers;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.holder.LogEvent;
import app.holder.StringHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;
import app.log.NoOpTracker;
import app.startup.Labeled;

import java.util.Locale;

/**
 * Crash reporting target: the user id, screens, events and trigger points go into the crash log,
 * handled exceptions are recorded as non-fatal.
 */
public final class CrashlyticsApplicationMonitor extends NoOpTracker {

    private final Bundle userBundle;
    private boolean userIdSet = false;

    /**
     * The key must match the one onApplicationStart and onForeground read back from extras.
     */
    public static Bundle bundleWithUserId(String userId) {
        final Bundle b = new Bundle();
        b.putString("CrashlyticsUserId", userId);
        return b;
    }

    @Keep
    public CrashlyticsApplicationMonitor(Bundle extras) {
        userBundle = extras;
    }

    @Override
    public void onApplicationStart(Application application) {
        super.onApplicationStart(application);
        // Starts the crash reporting SDK, unless the host already has (its init provider).
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application);
        }
        if (userBundle != null) {
            // Runs whenever extras is non-null, even if it holds no user id.
            setUserId(userBundle.getString("CrashlyticsUserId"));
            userIdSet = true;
        }
    }

    @Override
    public void onForeground(Context context) {
        super.onForeground(context);
        // Runs at most once: only when no id was set at start and a bundle was kept.
        if (!userIdSet && userBundle != null) {
            setUserId(userBundle.getString("CrashlyticsUserId"));
            userIdSet = true;
        }
    }

    private static void setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId == null ? "" : userId);
    }

    /**
     * A screen started.
     */
    @Override
    public void onScreenStart(StringHolder screen, Labeled labeled) {
        super.onScreenStart(screen, labeled);
        if (!TextUtils.isEmpty(screen.value)) {
            FirebaseCrashlytics.getInstance().log("Screen: " + screen.value);
        }
    }

    @Override
    public void onEvent(LogEvent event) {
        // Example: screen "Main", category "Nav", action "Tap", label null, attr "x" gives
        // "Main [Nav] Tap <null> (x)".
        final String message = String.format(Locale.US, "%s [%s] %s <%s> (%s)",
                event.screen, event.category, event.action, event.label, event.attr);
        FirebaseCrashlytics.getInstance().log(message);
    }

    @Override
    public void onTriggerPoint(StringTriple triggerPoint) {
        FirebaseCrashlytics.getInstance().log("TriggerPoint: " + triggerPoint.first);
    }

    @Override
    public void onException(ThrowableHolder exception) {
        if (exception.throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(exception.throwable);
        }
    }
}

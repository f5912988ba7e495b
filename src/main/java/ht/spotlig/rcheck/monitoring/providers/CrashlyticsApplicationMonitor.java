package ht.spotlig.rcheck.monitoring.providers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.a_2;
import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.m;
import com.crashlytics.android.a.v;
import com.crashlytics.android.a.x;

import ht.spotlig.lib.monitoring.events.ActivityStartEvent;
import ht.spotlig.lib.monitoring.events.ExceptionEvent;
import ht.spotlig.lib.monitoring.events.LogEvent;
import ht.spotlig.lib.monitoring.events.TriggerPointEvent;
import ht.spotlig.lib.monitoring.providers.AbstractApplicationMonitor;
import ht.spotlig.rcheck.monitoring.Analytics.Event;
import ht.spotlig.rcheck.monitoring.Analytics.Screen;

import io.a.a.a.c_2;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public final class CrashlyticsApplicationMonitor extends AbstractApplicationMonitor {

    private Bundle userBundle;
    private boolean userIdSet = false;

    /**
     * The key must match the one onCreate and onForeground read back from extras.
     */
    public static Bundle bundleWithUserId(String userId) {
        final Bundle b = new Bundle();
        b.putString("CrashlyticsUserId", userId);
        return b;
    }

    @Override
    public void onCreate(Context context, Bundle extras) {
        super.onCreate(context, extras);
        c_2.a(context, new a_2(), new b_2());
        userBundle = extras;
        if (extras != null) {
            // Runs whenever extras is non-null, even if it holds no user id. The lookup then
            // yields null, and userIdSet still becomes true.
            a_2.a(extras.getString("CrashlyticsUserId"));
            userIdSet = true;
        }
    }

    @Override
    public void onForeground(Context context) {
        super.onForeground(context);
        // Runs at most once. It only applies when no id was set during onCreate and a bundle was
        // kept.
        if (!userIdSet && userBundle != null) {
            a_2.a(userBundle.getString("CrashlyticsUserId"));
            userIdSet = true;
        }
    }

    @Keep
    public CrashlyticsApplicationMonitor() {
    }

    @Override
    public void onActivityStart(ActivityStartEvent event) {
        // An explicit non-empty screenName takes priority. The Screen looked up from the activity
        // is only the fallback.
        String name = null;
        if (event != null && !TextUtils.isEmpty(event.screenName)) {
            name = event.screenName;
        }
        if (name == null && event != null && event.activity != null) {
            final Screen screen = Screen.of(event.activity);
            if (screen != null) {
                name = screen.toString();
            }
        }
        // Nothing is reported for stop events, or when neither source yields a name. A null event
        // is tolerated throughout.
        if (event != null && event.started && name != null) {
            b_2.c().a(new m()
                            .c("Screen")
                            .b(name)
                            .a(name)
            );
        }
    }

    @Override
    public void onLog(LogEvent event) {
        // Example: category "Nav", action "Tap", label null, attr "x" gives "[Nav] Tap <null>
        // (x)". String.format prints null fields as "null".
        final String message = String.format(Locale.US, "[%s] %s <%s> (%s)",
                event.category, event.action,
                event.label, event.attr);
        a_2.a(Log.INFO, event.screen, message);
    }

    @Override
    public void onTriggerPoint(TriggerPointEvent triggerEvent) {
        super.onTriggerPoint(triggerEvent);
        // Built before the switch and shared by all check-in cases. Value and label are only set
        // when non-empty.
        final x purchaseEvent = new x()
                .a(BigDecimal.ONE)
                .a(true);
        if (!TextUtils.isEmpty(triggerEvent.value))
            purchaseEvent.a(triggerEvent.value);

        if (!TextUtils.isEmpty(triggerEvent.label))
            purchaseEvent.b(triggerEvent.label);

        // valueOf throws IllegalArgumentException for a type name with no Event constant, and
        // NullPointerException for a null type. Known types without a case report nothing beyond
        // super.
        switch (Event.valueOf(triggerEvent.type)) {
            case COMPLETED_REGISTRATION:
                b_2.c().a(new v()
                                .a(true)
                );
                break;
            case FIRST_ULTRASONIC_CHECKIN:
                b_2.c().a(purchaseEvent
                                .a(Currency.getInstance("USD"))
                                .c("FirstCheckin")
                );
                break;
            case FIRST_GPS_CHECKIN:
                b_2.c().a(purchaseEvent
                                .a(Currency.getInstance("EGP"))
                                .c("FirstCheckin")
                );
                break;
            case ULTRASONIC_CHECKIN:
                b_2.c().a(purchaseEvent
                                .a(Currency.getInstance("USD"))
                                .c("Checkin")
                );
                break;
            case GPS_CHECKIN:
                b_2.c().a(purchaseEvent
                                .a(Currency.getInstance("EGP"))
                                .c("Checkin")
                );
                break;
        }
    }

    @Override
    public void onException(ExceptionEvent exceptionEvent) {
        a_2.a(exceptionEvent.throwable);
    }
}

/*
 * Forwards screen starts and log events to Firebase Analytics, turning each event's fields into a
 * short underscore-joined event name. onApplicationStart must run first: it fetches the analytics
 * instance, applies any user id from the constructor extras and marks the monitor ready. Screen
 * and event calls do nothing until then. Event names are built in one shared buffer under its own
 * lock, with each part lowercased and passed through two fixed abbreviation tables.
 */
package ht.spotlig.rcheck.monitoring.providers;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.holder.LogEvent;
import app.holder.StringHolder;
import app.log.NoOpTracker;
import app.startup.Labeled;
import app.util2.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAnalyticsApplicationMonitor extends NoOpTracker {

    /**
     * Reused by every onEvent call. onEvent clears it and holds its monitor while building, so
     * concurrent events cannot interleave their parts.
     */
    private final StringBuilder eventBuilder = new StringBuilder(256);
    private FirebaseAnalytics analytics;
    private boolean initialized = false;

    private final Bundle extras;

    @Keep
    public FirebaseAnalyticsApplicationMonitor(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Pairs with onApplicationStart, which reads the same key from the extras given to the
     * constructor.
     */
    public static Bundle bundleWithUserId(String userId) {
        final Bundle b = new Bundle();
        b.putString("FirebaseAnalyticsUserId", userId);
        return b;
    }

    @Override
    public void onApplicationStart(Application context) {
        super.onApplicationStart(context);
        analytics = FirebaseAnalytics.getInstance(context);
        if (extras != null) {
            // A bundle without the key passes null to setUserId.
            analytics.setUserId(extras.getString("FirebaseAnalyticsUserId"));
        }
        initialized = true;
    }

    /**
     * A screen started (the label of an activity or fragment).
     */
    @Override
    public void onScreenStart(StringHolder screen, Labeled labeled) {
        super.onScreenStart(screen, labeled);
        if (analytics == null || TextUtils.isEmpty(screen.value)) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.value);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    public void onEvent(LogEvent event) {
        // Events arriving before onApplicationStart has finished are dropped, not queued.
        if (analytics == null || !initialized) {
            return;
        }
        synchronized (eventBuilder) {
            // Example: screen "Home", category "Navigation", action "Confirm", label "yes" and no
            // flag give "home_nav_ok_y". Screen and label are skipped when empty. Category and
            // action are always included and must be non-null for toLowerCase.
            eventBuilder.setLength(0);
            if (!TextUtils.isEmpty(event.screen)) {
                eventBuilder.append(abbreviate(event.screen.toLowerCase(Locale.US)));
                eventBuilder.append('_');
            }
            eventBuilder.append(abbreviate(event.category.toLowerCase(Locale.US)));
            eventBuilder.append('_');
            eventBuilder.append(abbreviate(event.action.toLowerCase(Locale.US)));
            if (!TextUtils.isEmpty(event.label)) {
                eventBuilder.append('_');
                eventBuilder.append(abbreviate(event.label.toLowerCase(Locale.US)));
            }
            // attr is added to the name only when event.flag is set, but it always goes into the
            // bundle below.
            if (event.flag && !TextUtils.isEmpty(event.attr)) {
                eventBuilder.append('_');
                eventBuilder.append(abbreviate(event.attr.toLowerCase(Locale.US)));
            }
            final Bundle eventBundle = new Bundle();
            eventBundle.putString("screen", event.screen);
            eventBundle.putString("action", event.action);
            eventBundle.putString("category", event.category);
            eventBundle.putString("label", event.label);
            eventBundle.putString("attr", event.attr);
            // Both strings come from the same instant, truncated to whole seconds, and are
            // formatted in the device's default time zone.
            final long nowSeconds = System.currentTimeMillis() / 1000;
            eventBundle.putString("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(nowSeconds * 1000)));
            eventBundle.putString("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(nowSeconds * 1000)));
            Logger.debug("FirebaseEvent", "Logging new event (shortened) : " + eventBuilder);
            analytics.logEvent(eventBuilder.toString(), eventBundle);
        }
    }

    /**
     * An exact match in valueAbbreviations wins. Otherwise the first key of keyAbbreviations found
     * inside the word is replaced everywhere it occurs, and no further keys are tried. HashMap
     * order is unspecified, so a word holding two keys can shorten either way. For example,
     * "nearbynotification" also contains "notification", so it may become "noti" or "nearbynotif".
     */
    private String abbreviate(String word) {
        if (valueAbbreviations.containsKey(word)) {
            return valueAbbreviations.get(word);
        }
        for (Map.Entry<String, String> abbreviation : keyAbbreviations.entrySet()) {
            if (word.contains(abbreviation.getKey())) {
                return word.replace(abbreviation.getKey(), abbreviation.getValue());
            }
        }
        return word;
    }

    /**
     * Applied only to whole words: "yes" becomes "y", but "yesterday" is left to the substring
     * table.
     */
    private static final Map<String, String> valueAbbreviations = new HashMap<String, String>() {{
        put("yes", "y");
        put("no", "n");
        put("mic", "m");
        put("location", "l");
    }};

    /**
     * Matched as substrings, so "messagelist" becomes "msglist". Two keys map to "all", so
     * "always" and "permanently" give the same part.
     */
    private static final Map<String, String> keyAbbreviations = new HashMap<String, String>() {{
        put("executeretire", "retire2");
        put("agreements", "tos");
        put("instoresurvey", "survey");
        put("rakutenservices", "rservices");
        put("nearbynotification", "noti");
        put("timeinvalidsettings", "settime");
        put("userdeviceignorefuture", "deviceignore");
        put("rakutenpointdisplaychange", "rpointdisp");
        put("remotepushlaunch", "remotepush");
        put("detail", "det");
        put("message", "msg");
        put("validation", "validate");
        put("frequency", "freq");
        put("withdrawal", "retire");
        put("available", "avail");
        put("permission", "perm");
        put("permsettings", "setperm");
        put("servicessettings", "setservice");
        put("foreground", "fg");
        put("background", "bg");
        put("permanently", "all");
        put("invitefriend", "invite");
        put("copyinvitationcode", "copy");
        put("something", "sth");
        put("placeby", "by");
        put("confirm", "ok");
        put("navigation", "nav");
        put("notification", "notif");
        put("cautiontext", "caution");
        put("always", "all");
        put("promotion", "promo");
        put("profile", "prof");
        put("subscription", "sub");
        put("birthday", "bday");
        put("version", "ver");
        put("closepapps", "xpapps");
        put("silentpush", "spush");
    }};
}

/*
 * Forwards monitoring events to Google Analytics through the field named tracker. createArguments
 * builds the Bundle that restore reads, holding a user id and a tracker resource id. restore
 * creates the tracker from that Bundle, and until it does, every event handler returns without
 * sending anything. Activity starts, log events and handled exceptions each become one builder
 * result passed to tracker.a.
 */
package ht.spotlig.lib.monitoring.providers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.h;

import ht.spotlig.lib.monitoring.events.ActivityStartEvent;
import ht.spotlig.lib.monitoring.events.ExceptionEvent;
import ht.spotlig.lib.monitoring.events.LogEvent;

public final class GAnalyticsApplicationMonitor extends AbstractApplicationMonitor {
    private h tracker;
    private String userId;

    @Keep
    public GAnalyticsApplicationMonitor() {
    }

    /**
     * These keys must match the ones read in restore.
     */
    public static Bundle createArguments(String tenantId, int trackerId) {
        Bundle arguments = new Bundle();

        arguments.putString("GanalyticsUserId", tenantId);
        arguments.putInt("GanalyticsTrackerResId", trackerId);

        return arguments;
    }

    @Override
    public void restore(Context context, Bundle state) {
        super.restore(context, state);
        final d_2 gAnalytics = d_2.a(context);

        if (state != null) {
            userId = state.getString("GanalyticsUserId");
            // getInt gives 0 when the key is absent.
            int tracker = state.getInt("GanalyticsTrackerResId");

            // The tracker is built only on the first restore that has state; later restores update
            // the userId field but keep the existing tracker and the user id it was given.
            if (this.tracker == null) {
                this.tracker = gAnalytics.a(tracker);
                this.tracker.b(userId);
                this.tracker.a("&uid", this.userId);
            }
        }
    }

    @Override
    public void onActivityStarted(final ActivityStartEvent event) {
        super.onActivityStarted(event);

        if (tracker == null) {
            return;
        }

        // Only events with created set and a non-empty name are sent; other starts are skipped.
        if (event.created && !TextUtils.isEmpty(event.name)) {
            tracker.a(event.name);
            tracker.a(new e_2.d_2().a());
        }
    }

    @Override
    public void onLogEvent(final LogEvent event) {
        if (tracker == null) {
            return;
        }

        // An IllegalStateException while building or sending is swallowed, so a log call never
        // fails its caller.
        try {
            String label = event.label;

            // Without a label, fall back to the screen, then to the category.
            if (TextUtils.isEmpty(label) && !TextUtils.isEmpty(event.screen)) {
                label = event.screen;
            }

            if (TextUtils.isEmpty(label) && !TextUtils.isEmpty(event.category)) {
                label = event.category;
            }

            // Example: label "", screen "Home" and category "Nav" send label "Home"; with screen
            // also empty the label becomes "Nav".
            tracker.a(
                    new e_2.a_2()
                            .a(event.category)
                            .b(event.action)
                            .c(label)
                            .a(1, event.attr)
                            .a());
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onException(final ExceptionEvent event) {
        if (tracker == null) {
            return;
        }

        // Sends the throwable's message, which can be null.
        tracker.a(
                new e_2.b_2()
                        .a(event.throwable.getMessage())
                        .a(false)
                        .a());
    }
}

package ht.spotlig.rcheck.monitoring;

import android.util.Log;

import logging.Logger;

/**
 * Screen and event tracking of the older screens: each event goes to the app's log as
 * "screen category action [label]".
 */
public final class Analytics {

    public enum Screen { RAKUTEN_SERVICES, TICKETS_LIST, TICKETS_DETAILS, LOTTERY_HISTORY, USER_INVITE, BRAND_SUBSCRIPTIONS, SUB_MESSAGES, BRAND_MESSAGES }

    public enum EventCategory { UI }

    public enum Action { SHOW, TAP, REFRESH, START }

    /** A screen that names the screen it is tracked under. */
    public interface Trackable {
        Screen getTrackingScreen();
    }

    private static final Logger LOG = Logger.create("Analytics", Log.DEBUG);

    private Analytics() {
    }

    public static void track(Screen screen, EventCategory category, Action action) {
        track(screen, category, action, null);
    }

    public static void track(Screen screen, EventCategory category, Action action, String label) {
        LOG.debug("Analytics", "%s %s %s%s", screen, category, action, label == null ? "" : " " + label);
    }

    /** An event with a value (e.g. the brand's id); nonInteraction: not a user's own action. */
    public static void track(Screen screen, EventCategory category, Action action, String label, long value,
                             boolean nonInteraction) {
        track(screen, category, action, label + " " + value);
    }

    public static void track(EventCategory category, Action action, String label, long value, boolean nonInteraction) {
        LOG.debug("Analytics", "%s %s %s %d", category, action, label, value);
    }

    public static void trackException(Throwable e) {
        LOG.error("Analytics", "%s", Log.getStackTraceString(e));
    }

    public static void reportException(Throwable e) {
        trackException(e);
    }
}

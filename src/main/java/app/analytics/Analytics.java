package app.analytics;

import analytics.AnalyticsTracker;
import events.Screen;
import events.Tracker;
import events.UserAction;

/**
 * The login flow's analytics where no tracker is injected: finish() records that the login ended
 * without opening a screen, through the same tracker as AnalyticsTracker.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void finish() {
        Tracker tracker = AnalyticsTracker.getTracker();
        if (tracker != null) {
            tracker.track(Screen.LOGIN, UserAction.CLOSE, null, null, null);
        }
    }
}

package account;

import analytics.AnalyticsTracker;
import events.Screen;
import events.Tracker;
import events.UserAction;

/**
 * The account tab's analytics: records that the account (or its points) was opened from a link,
 * through the same tracker as AnalyticsTracker.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onAccountOpened() {
        Tracker tracker = AnalyticsTracker.getTracker();
        if (tracker != null) {
            tracker.track(Screen.SUB_ACCOUNT, UserAction.OPEN, null, null, null);
        }
    }
}

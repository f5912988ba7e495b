/*
 * Assigns the analytics and tracker fields of a MapFragment, which are package-private, from this
 * class in the same package.
 */
package mapscreen;

import events.Loggable;
import events.Tracker;

public final class MapFragmentBinder {

    public static void injectAnalytics(final MapFragment fragment, final Loggable instance) {
        fragment.analytics = instance;
    }

    public static void injectTracker(final MapFragment fragment, final Tracker instance) {
        fragment.tracker = instance;
    }
}

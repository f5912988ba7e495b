/*
 * Writes each dependency straight into a protected field of a WatchedActivityBase, with one plain
 * assignment per setter and no null check, so a null argument is stored as it is. Sharing the
 * package is what gives these setters access to those fields. Each field stays null until its own
 * setter runs.
 */
package app.mvp.base;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;
import events.TriggerPointListener;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

public final class ActivityBaseInjector {
    public static void setActivityWatcher(WatchedActivityBase watchedActivityBase, ActivityWatcher activityWatcher) {
        watchedActivityBase.activityWatcher = activityWatcher;
    }

    public static void setLoggable(WatchedActivityBase watchedActivityBase, Loggable loggable) {
        watchedActivityBase.loggable = loggable;
    }

    public static void setAppUtils(WatchedActivityBase watchedActivityBase, AppUtils appUtils) {
        watchedActivityBase.appUtils = appUtils;
    }

    public static void setTracker(WatchedActivityBase watchedActivityBase, Tracker tracker) {
        watchedActivityBase.tracker = tracker;
    }

    public static void setTriggerPointListener(WatchedActivityBase watchedActivityBase, TriggerPointListener triggerPointListener) {
        watchedActivityBase.triggerPointListener = triggerPointListener;
    }
}

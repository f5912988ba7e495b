package app.mvp.base;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;
import events.TriggerPointListener;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

/**
 * Static setters for WatchedActivityBase's protected fields. Each setter only assigns its field;
 * no call checks for null.
 */
public final class ActivityBaseInjector {
    public static void setActivityWatcher(WatchedActivityBase watchedActivityBase, ActivityWatcher activityWatcher) {
        watchedActivityBase.activityWatcher = activityWatcher;
    }

    public static void setDataManager(WatchedActivityBase watchedActivityBase, Loggable loggable) {
        watchedActivityBase.dataManager = loggable;
    }

    public static void setPermissionHelper(WatchedActivityBase watchedActivityBase, AppUtils appUtils) {
        watchedActivityBase.permissionHelper = appUtils;
    }

    /**
     * The Tracker goes to serviceHolder, while stateManager takes a TriggerPointListener.
     */
    public static void setServiceHolder(WatchedActivityBase watchedActivityBase, Tracker tracker) {
        watchedActivityBase.serviceHolder = tracker;
    }

    public static void setStateManager(WatchedActivityBase watchedActivityBase, TriggerPointListener triggerPointListener) {
        watchedActivityBase.stateManager = triggerPointListener;
    }
}

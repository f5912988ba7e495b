package app.dispatch;

import ht.spotlig.rakutenchk.app.StartAct;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

public final class StartActWatcherBinder {
    /**
     * Writes the watcher straight into the field. A null target throws, and a null helper is
     * stored as is.
     */
    public static void bindWatcher(final StartAct target, ActivityWatcher helper) {
        target.activityWatcher = helper;
    }
}

package app.dispatch;

import ht.spotlig.rakutenchk.app.DispatcherAct;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

public final class DispatcherActWatcherBinder {
    /**
     * Writes the watcher straight into the field. A null target throws, and a null helper is
     * stored as is.
     */
    public static void bindWatcher(final DispatcherAct target, ActivityWatcher helper) {
        target.activityWatcher = helper;
    }
}

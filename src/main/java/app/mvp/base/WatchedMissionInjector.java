/*
 * Assigns five dependency fields of a LoggableMissionFragment through package access, one plain
 * assignment per setter with no null check. The ViewBinding type B is inferred from the fragment
 * argument, so one class serves fragments of any binding type.
 */
package app.mvp.base;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

import androidx.viewbinding.ViewBinding;

public final class WatchedMissionInjector<B extends ViewBinding> {
    public static <B extends ViewBinding> void setActivityWatcher(LoggableMissionFragment<B> loggableMissionFragment, ActivityWatcher activityWatcher) {
        loggableMissionFragment.activityWatcher = activityWatcher;
    }

    public static <B extends ViewBinding> void setLoggable(LoggableMissionFragment<B> loggableMissionFragment, Loggable loggable) {
        loggableMissionFragment.loggable = loggable;
    }

    public static <B extends ViewBinding> void setAppUtils(LoggableMissionFragment<B> loggableMissionFragment, AppUtils appUtils) {
        loggableMissionFragment.appUtils = appUtils;
    }

    /**
     * Writes the field missionTriggerResponseProcessor, whereas MissionActivityInjector's setter
     * of the same name writes missionProcessor.
     */
    public static <B extends ViewBinding> void setMissionProcessor(LoggableMissionFragment<B> loggableMissionFragment, MissionTriggerResponseProcessor missionTriggerResponseProcessor) {
        loggableMissionFragment.missionTriggerResponseProcessor = missionTriggerResponseProcessor;
    }

    public static <B extends ViewBinding> void setTracker(LoggableMissionFragment<B> loggableMissionFragment, Tracker tracker) {
        loggableMissionFragment.tracker = tracker;
    }
}

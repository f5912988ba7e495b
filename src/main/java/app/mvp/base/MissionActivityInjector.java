/*
 * Assigns the five injected fields of a MissionActivityBase through package access, with no
 * checks. Of these fields, MissionActivityBase itself dereferences only missionProcessor, in
 * onStart. Its getTriggerable returns tracker, which is null until setTracker runs.
 */
package app.mvp.base;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

/**
 * Static setters that write each dependency into MissionActivityBase's protected fields.
 * setMissionProcessor must run before onStart(), which dereferences missionProcessor.
 */
public final class MissionActivityInjector {
    public static void setActivityWatcher(MissionActivityBase missionActivityBase, ActivityWatcher activityWatcher) {
        missionActivityBase.activityWatcher = activityWatcher;
    }

    public static void setLoggable(MissionActivityBase missionActivityBase, Loggable loggable) {
        missionActivityBase.loggable = loggable;
    }

    public static void setAppUtils(MissionActivityBase missionActivityBase, AppUtils appUtils) {
        missionActivityBase.appUtils = appUtils;
    }

    /**
     * Calling this again replaces the processor, but a hook registered in an earlier onStart was
     * made on the previous instance.
     */
    public static void setMissionProcessor(MissionActivityBase missionActivityBase, MissionTriggerResponseProcessor missionTriggerResponseProcessor) {
        missionActivityBase.missionProcessor = missionTriggerResponseProcessor;
    }

    public static void setTracker(MissionActivityBase missionActivityBase, Tracker tracker) {
        missionActivityBase.tracker = tracker;
    }
}

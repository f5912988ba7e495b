package app.mvp.base;

import app.deeplink.AppUtils;

import base.PermissionDialog;

import events.Loggable;
import events.Tracker;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

public abstract class MissionActivityBase extends PermissionDialog {

    protected ActivityWatcher activityWatcher;
    protected AppUtils appUtils;
    protected Loggable loggable;
    protected Tracker tracker;
    protected MissionTriggerResponseProcessor missionProcessor;

    /** The subclasses written in Kotlin read the injected tracker under this name. */
    protected Tracker getTriggerable() {
        return tracker;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(). missionProcessor must already be injected, or this throws
        // NullPointerException.
        missionProcessor.hookLifecycleOwner(this);
    }

    @Override
    public void dismissAllowingStateLoss(){
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }
}

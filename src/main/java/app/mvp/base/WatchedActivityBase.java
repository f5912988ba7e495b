/*
 * Abstract PermissionDialog subclass that holds the five dependencies ActivityBaseInjector
 * assigns.
 */
package app.mvp.base;

import app.deeplink.AppUtils;

import base.PermissionDialog;

import events.Loggable;
import events.TriggerPointListener;
import events.Tracker;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

public abstract class WatchedActivityBase extends PermissionDialog {

    protected Loggable loggable;
    protected AppUtils appUtils;
    protected TriggerPointListener triggerPointListener;
    protected Tracker tracker;
    protected ActivityWatcher activityWatcher;

    @Override
    public void dismissAllowingStateLoss(){
        // With no fragment manager, the dismissal is skipped and the superclass method is never
        // reached.
        if(getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

}

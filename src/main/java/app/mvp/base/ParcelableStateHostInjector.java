/*
 * Assigns the four protected dependency fields of a ParcelableStateHost through package access,
 * with no checks. Type parameters are inferred per call from the host argument. The host's
 * getLoggable and getTriggerable return loggable and tracker, so both return null until
 * setLoggable and setTracker have run. retainState is not set here.
 */
package app.mvp.base;

import android.os.Parcelable;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import mvp.MvpView;

public final class ParcelableStateHostInjector<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> {
    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setActivityWatcher(ParcelableStateHost<T, V, P> parcelableStateHost, ActivityWatcher activityWatcher) {
        parcelableStateHost.activityWatcher = activityWatcher;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setLoggable(ParcelableStateHost<T, V, P> parcelableStateHost, Loggable loggable) {
        parcelableStateHost.loggable = loggable;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setAppUtils(ParcelableStateHost<T, V, P> parcelableStateHost, AppUtils appUtils) {
        parcelableStateHost.appUtils = appUtils;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setTracker(ParcelableStateHost<T, V, P> parcelableStateHost, Tracker tracker) {
        parcelableStateHost.tracker = tracker;
    }
}

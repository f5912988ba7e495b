/*
 * Assigns the four protected dependency fields of a ParcelableStateFragment through package
 * access, with one plain assignment per setter and no null check. Each static method declares its
 * own T, V and P, which the compiler infers from the fragment argument. ParcelableStateFragment's
 * own onCreate reads none of these fields, so they can be set before or after it runs, but any
 * read before the setter sees null.
 */
package app.mvp.base;

import android.os.Parcelable;

import app.deeplink.AppUtils;

import events.Loggable;
import events.Tracker;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import mvp.MvpView;

public final class ParcelableStateFragmentInjector<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> {
    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setActivityWatcher(ParcelableStateFragment<T, V, P> parcelableStateFragment, ActivityWatcher activityWatcher) {
        parcelableStateFragment.activityWatcher = activityWatcher;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setLoggable(ParcelableStateFragment<T, V, P> parcelableStateFragment, Loggable loggable) {
        parcelableStateFragment.loggable = loggable;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setAppUtils(ParcelableStateFragment<T, V, P> parcelableStateFragment, AppUtils appUtils) {
        parcelableStateFragment.appUtils = appUtils;
    }

    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void setTracker(ParcelableStateFragment<T, V, P> parcelableStateFragment, Tracker tracker) {
        parcelableStateFragment.tracker = tracker;
    }
}

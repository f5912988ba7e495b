package app.mvp.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.deeplink.AppUtils;

import mvp2.MvpFragment;

import events.Loggable;
import events.Tracker;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import mvp.MvpView;

/**
 * Presenter fragment that, once created, passes the saved instance state together with the
 * presenter state parsed from the arguments to {@link #onStateRestored}.
 */

public class ParcelableStateFragment <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable>
        extends MvpFragment<T, V, P> {

    protected AppUtils appUtils;
    protected ActivityWatcher activityWatcher;
    protected Loggable loggable;
    protected Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The inherited onCreate runs first, so its setup is complete before the arguments are parsed and the hook
        // is called.
        super.onCreate(savedInstanceState);
        P state = parseParams(getArguments());
        onStateRestored(savedInstanceState, state);
    }

    protected void onStateRestored(@Nullable Bundle savedInstanceState, @Nullable P state){

    }
    
}

package app.mvp.base;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import app.deeplink.AppUtils;

import base.PresenterFragment;

import events.Loggable;
import events.Tracker;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import mvp.MvpView;

/**
 * Presenter fragment that, once created, passes the saved instance state together with the
 * presenter state read from r2() to {@link #onStateRestored}.
 */

public class ParcelableStateFragment <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable>
        extends PresenterFragment<T, V, P> {

    protected AppUtils permissionHelper;
    protected ActivityWatcher activityWatcher;
    protected Loggable dataManager;
    protected Tracker serviceHolder;

    @Override
    public void v3(Bundle savedInstanceState) {
        // The inherited v3 runs first, so its setup is complete before r2() is read and the hook
        // is called.
        super.v3(savedInstanceState);
        P state = readState(r2());
        onStateRestored(savedInstanceState, state);
    }

    protected void onStateRestored(@Nullable Bundle savedInstanceState, @Nullable P state){

    }
    
}

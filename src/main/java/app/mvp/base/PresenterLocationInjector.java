/*
 * Stores a MyLocationModule in a LocationFragment's locationModule field; all four type
 * parameters, including C bounded by ClusterItem, are inferred from the fragment passed in.
 */
package app.mvp.base;

import android.os.Parcelable;

import cluster.ClusterItem;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

import mvp.MvpView;

public final class PresenterLocationInjector<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable, C extends ClusterItem> {
    public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable, C extends ClusterItem> void setLocationModule(LocationFragment<T, V, P, C> fragment, MyLocationModule myLocationModule) {
        fragment.locationModule = myLocationModule;
    }
}

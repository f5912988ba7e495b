/*
 * Contract for a host that exposes its EvnoRaPresenter and tells a registered HostListener once it
 * has been attached.
 */
package evnora;

import android.os.Parcelable;

import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;

import mvp.MvpView;

public interface EvnoRaHost<V extends MvpView, P extends Parcelable> {

    public static interface HostListener {

        public void onHostAttached(EvnoRaHost host);
    }

    public EvnoRaPresenter<V, P> getPresenter();

    public void setListener(HostListener listener);
}

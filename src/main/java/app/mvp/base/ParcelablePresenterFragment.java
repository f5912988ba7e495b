/*
 * Declares no members; its bounds tie T, V and P together, and P must be Parcelable.
 */
package app.mvp.base;

import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;

import mvp.MvpView;

public abstract class ParcelablePresenterFragment<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> extends BaseFragment<T, V, P> {

}

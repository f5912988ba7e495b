/*
 * Wires presenters to views in a fixed order: attach first passes the parameters, then restores
 * any saved state, and only then attaches the view. Detach just detaches it.
 */
package app.mvp

import android.os.Bundle
import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.Presenter
import mvp.MvpView

object PresenterBinder {

    fun <T: Presenter<V, P>, V: MvpView, P: Parcelable> attach(presenter: T, presenterView: MvpView, params: P?, savedInstanceState: Bundle?) {
        presenter.consumeParcelable(params)
        if (savedInstanceState != null) {
            presenter.onRestoreState(savedInstanceState)
        }
        // A ClassCastException raised while attaching is caught and dropped, so the call returns
        // normally.
        try {
            @Suppress("UNCHECKED_CAST")
            presenter.attachView(presenterView as V)
        } catch (ignore: ClassCastException) {
        }
    }

    fun <T: Presenter<V, P>, V: MvpView, P: Parcelable> detach(presenter: T, presenterView: MvpView) {
        try {
            @Suppress("UNCHECKED_CAST")
            presenter.detachView(presenterView as V)
        } catch (ignore: ClassCastException) {
        }
    }
}

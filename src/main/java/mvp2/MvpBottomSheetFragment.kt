package mvp2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.n_2
import app.base.InjectableDialogFragment
import app.mvp.PresenterBinder
import ht.spotlig.lib.mvp.presenter.Presenter
import mvp.MvpView

abstract class MvpBottomSheetFragment<T: Presenter<V, P>, V: MvpView, P: Parcelable> : InjectableDialogFragment(), MvpView {

    /**
     * Parsed again from r2() on every read; null unless parseParams is overridden.
     */
    val params: P? get() = parseParams(r2())

    lateinit var presenter: T

    override fun onInjectionComplete() {
        if (presenter is n_2) {
            A().a(presenter as n_2)
        }
    }

    override fun v3(savedInstanceState: Bundle?) {
        super.v3(savedInstanceState)
        PresenterBinder.attach(presenter, this as V, params, savedInstanceState)
    }
    override fun R3(outState: Bundle) {
        super.R3(outState)
        presenter.onRestoreState(outState)
    }

    override fun A3() {
        PresenterBinder.bindView(presenter, this as V)
        super.A3()
        if (presenter is n_2) {
            A().c(presenter as n_2)
        }
    }

    protected open fun parseParams(args: Bundle?): P? = null
}

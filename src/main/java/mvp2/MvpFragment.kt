package mvp2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.n_2
import app.base.InjectableFragment
import app.mvp.PresenterBinder
import ht.spotlig.lib.mvp.presenter.Presenter
import javax.inject.Inject
import mvp.MvpView

abstract class MvpFragment<T : Presenter<V, P>, V : MvpView, P : Parcelable> : InjectableFragment(), MvpView {
    /**
     * Open, so subclasses may supply params without the arguments Bundle; the default parse yields
     * null.
     */
    open val params: P? get() = parseParams(r2())

    @Inject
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
    /**
     * The binder call runs before super.A3 and the n_2 call after it, mirroring
     * onInjectionComplete.
     */
    override fun A3() {
        PresenterBinder.bindView(presenter, this as V)
        super.A3()
        if (presenter is n_2) {
            A().c(presenter as n_2)
        }
    }

    protected open fun parseParams(args: Bundle?): P? = null
}

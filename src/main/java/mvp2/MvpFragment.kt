/*
 * Support-fragment base that binds an injected presenter to this fragment. A presenter that is a
 * LifecycleObserver joins the lifecycle after injection, and onCreate attaches the presenter, this
 * view, params and saved state through PresenterBinder. Each saved-state bundle is passed on to
 * the presenter.
 */
package mvp2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleObserver
import app.base.InjectableSupportFragment
import app.mvp.PresenterBinder
import ht.spotlig.lib.mvp.presenter.Presenter
import javax.inject.Inject
import mvp.MvpView

abstract class MvpFragment<T : Presenter<V, P>, V : MvpView, P : Parcelable> : InjectableSupportFragment(), MvpView {
    /**
     * Open, so a subclass may override this getter instead of parseParams; attach receives
     * whatever it returns.
     */
    open val params: P? get() = parseParams(arguments)

    @Inject
    lateinit var presenter: T

    override fun onInjectionComplete() {
        if (presenter is LifecycleObserver) {
            lifecycle.addObserver(presenter as LifecycleObserver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PresenterBinder.attach(presenter, this as V, params, savedInstanceState)
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }
    /**
     * The binder call runs before super.onDestroy and the observer is removed after it, mirroring
     * onInjectionComplete.
     */
    override fun onDestroy() {
        PresenterBinder.detach(presenter, this as V)
        super.onDestroy()
        if (presenter is LifecycleObserver) {
            lifecycle.removeObserver(presenter as LifecycleObserver)
        }
    }

    protected open fun parseParams(args: Bundle?): P? = null
}

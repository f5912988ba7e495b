/*
 * Dialog-fragment base that binds an injected presenter as the activity base does. A presenter
 * that is a LifecycleObserver joins the lifecycle after injection, and onCreate attaches the
 * presenter, this view, params and saved state through PresenterBinder. The presenter also
 * receives each saved-state bundle. onDestroy detaches before super.onDestroy and removes the
 * observer after it, so the teardown runs in reverse order to setup.
 */
package mvp2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleObserver
import app.base.InjectableDialogFragment
import app.mvp.PresenterBinder
import ht.spotlig.lib.mvp.presenter.Presenter
import javax.inject.Inject
import mvp.MvpView

abstract class MvpBottomSheetFragment<T: Presenter<V, P>, V: MvpView, P: Parcelable> : InjectableDialogFragment(), MvpView {

    /**
     * Parsed again from the arguments on every read; null unless parseParams is overridden.
     */
    val params: P? get() = parseParams(arguments)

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

    override fun onDestroy() {
        PresenterBinder.detach(presenter, this as V)
        super.onDestroy()
        if (presenter is LifecycleObserver) {
            lifecycle.removeObserver(presenter as LifecycleObserver)
        }
    }

    protected open fun parseParams(args: Bundle?): P? = null
}

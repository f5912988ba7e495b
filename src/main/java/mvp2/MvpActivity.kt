/*
 * Base activity that ties an injected presenter to the activity's lifecycle. After injection,
 * onCreate passes the presenter, this activity as its view, the parsed params and the saved state
 * to PresenterBinder.attach, and onDestroy calls detach. Saved state is also handed to
 * presenter.onSaveState, and params from a new intent reach consumeParcelable. Params come only
 * from parseParams, which returns null unless a subclass overrides it.
 */
package mvp2

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleObserver
import app.base.InjectableActivity
import app.mvp.PresenterBinder
import ht.spotlig.lib.mvp.presenter.Presenter
import javax.inject.Inject
import mvp.MvpView

abstract class MvpActivity<T : Presenter<V, P>, V : MvpView, P : Parcelable> : InjectableActivity(), MvpView {
    /**
     * Parsed again from the current intent on each read; Java callers see the getter as
     * getIntentParams.
     */
    @get:JvmName("getIntentParams")
    val params: P? get() = parseParams(intent)

    @Inject
    lateinit var presenter: T

    override fun onInjectionComplete() {
        // Only a presenter that is a LifecycleObserver is added to the lifecycle; onDestroy removes the same object.
        if (presenter is LifecycleObserver) {
            lifecycle.addObserver(presenter as LifecycleObserver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PresenterBinder.attach(presenter, this as V, params, savedInstanceState)
    }

    override fun onDestroy() {
        // The binder call runs before super.onDestroy, and the observer is removed after it.
        PresenterBinder.detach(presenter, this as V)
        super.onDestroy()
        if (presenter is LifecycleObserver) {
            lifecycle.removeObserver(presenter as LifecycleObserver)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent whose params parse to null leaves the presenter untouched.
        parseParams(intent)?.let {
            presenter.consumeParcelable(it)
        }
    }

    protected open fun parseParams(intent: Intent): P? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }
}

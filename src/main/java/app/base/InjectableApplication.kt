package app.base

import dagger.android.AndroidInjection
import androidx.core.app.i_2

abstract class InjectableApplication : i_2() {

    /**
     * Injection runs before super.onCreate, so the base class's onCreate already sees the injected
     * fields.
     */
    override fun onCreate() {
        injectDependencies()
        onInjectionComplete()
        super.onCreate()
    }

    /**
     * Called to inject the dependencies of this [InjectableApplication].
     */
    protected open fun injectDependencies() {
        AndroidInjection.inject(this)
    }

    /**
     * Called after injection has run.
     */
    protected open fun onInjectionComplete() {
    }

}

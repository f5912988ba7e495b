package app.base

import android.app.Application

abstract class InjectableApplication : Application() {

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
    protected abstract fun injectDependencies()

    /**
     * Called after injection has run.
     */
    protected open fun onInjectionComplete() {
    }

}

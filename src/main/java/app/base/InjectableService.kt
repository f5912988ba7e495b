package app.base

import android.app.Service
import dagger.android.AndroidInjection

abstract class InjectableService : Service() {

    /**
     * Injection runs before super.onCreate, so the injected fields are ready for the base class's
     * onCreate.
     */
    override fun onCreate() {
        injectDependencies()
        onInjectionComplete()
        super.onCreate()
    }

    /**
     * Called to inject the dependencies of this [InjectableService].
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

package app.base

import android.content.Intent
import androidx.core.app.JobIntentService
import dagger.android.AndroidInjection

abstract class InjectableApplication : JobIntentService() {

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
     * Each enqueued work intent is handed to [onHandleIntent], off the main thread.
     */
    override fun onHandleWork(intent: Intent) = onHandleIntent(intent)

    protected abstract fun onHandleIntent(intent: Intent)

    /**
     * Called after injection has run.
     */
    protected open fun onInjectionComplete() {
    }

}

package app.injection

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * [AndroidInjector] which injects with [injector] and falls back to the injector of
 * [androidInjector] when [injector] rejects the instance.
 */
class DelegatingInjector(private val injector: DispatchingAndroidInjector<Any>,
                                  private val androidInjector: HasAndroidInjector) : AndroidInjector<Any> {

    override fun inject(instance: Any) {
        try {
            injector.inject(instance)
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException triggers the fallback; other exceptions, and any
            // failure in the fallback itself, propagate.
            androidInjector.androidInjector().inject(instance)
        }
    }
}

package app.injection

import android.content.Context
import app.di.Component
import app.di.Delegator

/**
 * Injectors are used to get a [Delegator] instance, which can be used to inject delegates into the
 * host class.
 */
internal interface Injector<F, T, A : Component, C : Delegator<T>> {

    /**
     * Returns the factory from which the [Delegator] is created.
     */
    val builder: Delegator.DelegatorFactory<T, A, C>

    object InjectorHelper {
        @Suppress("UNCHECKED_CAST")
        fun <F, T, A : Component, C : Delegator<T>> inject(injector: Injector<F, T, A, C>, context: Context, target: F) {
            // Every failure, even the resolver's IllegalArgumentException, is wrapped again as
            // IllegalArgumentException.
            try {
                // The target is cast to T unchecked, so a type mismatch shows up inside create or
                // inject rather than here.
                val hasInjector = injector.builder.create(
                        AppComponentResolver.getAppComponent(context),
                        target as T)
                hasInjector.inject(target as T)
            } catch (e: Exception) {
                throw IllegalArgumentException(e)
            }

        }
    }
}

/*
 * Gives Fragment injectors a default inject method that passes through a helper to the shared
 * Injector helper, which builds a Delegator from the app component and injects the fragment.
 */
package app.injection

import android.content.Context
import androidx.fragment.app.Fragment
import app.di.Component
import app.di.Delegator

/**
 * A type of [Injector] which injects [Fragment] instances.
 */
internal interface FragmentInjector<T, A : Component, C : Delegator<T>>
    : Injector<Fragment, T, A, C> {

    fun inject(context: Context, feature: Fragment) = FragmentInjectorHelper.inject(this, context, feature)

    object FragmentInjectorHelper {
        fun <T, A : Component, C : Delegator<T>> inject(injector: FragmentInjector<T, A, C>,
                                                        context: Context, feature: Fragment) {
            Injector.InjectorHelper.inject(injector, context, feature)
        }
    }
}

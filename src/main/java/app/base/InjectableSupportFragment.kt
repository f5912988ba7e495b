/*
 * Base DialogFragment that Dagger fills with a DelegatingInjector and the intent and fragment
 * factories during onAttach, before the onInjectionComplete hook and the framework's own attach.
 * It implements HasAndroidInjector, so child fragments injected through AndroidSupportInjection
 * are given this fragment's injector.
 */
package app.base

import android.app.Activity
import android.content.Context
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import androidx.fragment.app.DialogFragment
import app.injection.DelegatingInjector
import navigation.FragmentFactory
import navigation.IntentFactory
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

abstract class InjectableSupportFragment : DialogFragment(), HasAndroidInjector {

    /**
     * This field is public rather than protected, so code outside subclasses can read it, but only
     * after onAttach has run; before that the lateinit access throws.
     */
    @Inject
    lateinit var androidInjector: DelegatingInjector

    @Inject
    protected lateinit var intentFactory: IntentFactory

    @Inject
    protected lateinit var fragmentFactory: FragmentFactory

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Suppress("OverridingDeprecatedMember")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        injectDependencies(context)
        onInjectionComplete()
        super.onAttach(context)
    }

    /**
     * Called to inject the dependencies of this [InjectableSupportFragment].
     */
    protected open fun injectDependencies(context: Context) {
        AndroidSupportInjection.inject(this)
    }

    /**
     * Called after injection has run.
     */
    protected open fun onInjectionComplete() {
    }
}

/*
 * Base preference-screen fragment that has Dagger supply a Tracker and the intent and fragment
 * factories as it attaches. Unlike InjectableFragment, it does not implement HasAndroidInjector,
 * so fragments nested in it are injected from an injector further up, such as the host activity's.
 */
package app.base

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceFragmentCompat
import events.Tracker
import navigation.FragmentFactory
import navigation.IntentFactory
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

abstract class InjectablePreferenceFragment : PreferenceFragmentCompat() {

    @Inject
    protected lateinit var triggerable: Tracker

    @Inject
    protected lateinit var intentFactory: IntentFactory

    @Inject
    protected lateinit var fragmentFactory: FragmentFactory

    @Suppress("OverridingDeprecatedMember")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        // This runs before super.onAttach, so the hook already sees the filled fields.
        injectDependencies(context)
        onInjectionComplete()
        super.onAttach(context)
    }

    /**
     * Called to inject the dependencies of this [InjectablePreferenceFragment].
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

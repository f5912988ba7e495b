/*
 * Base bottom-sheet dialog fragment that receives its intent and fragment factories from Dagger
 * when it attaches. Injection and the onInjectionComplete hook both run before super.onAttach, so
 * subclasses can rely on the injected fields from that hook onward.
 */
package app.base

import android.app.Activity
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import navigation.FragmentFactory
import navigation.IntentFactory
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

abstract class InjectableDialogFragment : BottomSheetDialogFragment() {

    @Inject
    protected lateinit var intentFactory: IntentFactory

    @Inject
    protected lateinit var fragmentFactory: FragmentFactory

    /**
     * Only forwards to super; injection happens in onAttach(Context), whose super call invokes
     * this method.
     */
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
     * Called to inject the dependencies of this [InjectableDialogFragment].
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

/*
 * Hosts the onboarding flow. It swaps one fragment at a time into android.R.id.content under the
 * shared tag CURRENT_FRAGMENT. It is also the OnboardingNavigator and OnboardingListener that the
 * step fragments call back into. viewState records whether the flow is still on the top view or
 * has moved to PlacesSection.OTHERS. viewState and currentPage are saved in onSaveInstanceState
 * and read back in onCreate, which then picks the fragment to show. onSkip, onNext and onBack
 * replace the current fragment, onContinue hands off to the presenter, and permission results are
 * forwarded to Permissions.
 */
package injection2

import android.os.Bundle
import android.os.Parcelable
import app.beacon2.BleAvailability
import app.mvp.base.ParcelablePresenterFragment
import app.onboarding.OnboardingActivityInjector
import app.onboarding.pages.OnboardingIntroFragment as BackgroundLocationPageFragment
import app.onboarding.pages.OnboardingFragment
import app.onboarding.pages.OnboardingSecondFragment
import app.onboarding.pages.OnboardingTopFragment
import app.onboarding2.TutorialPresenter
import events.Screen
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule
import onboarding.places.OnboardingNavigator
import onboarding.places.PlacesSection

/**
 * This is the Activity for onboarding.
 */
abstract class OnboardingActivity :
    ParcelablePresenterFragment<TutorialPresenter, OnboardingNavigator, Parcelable>(),
    OnboardingNavigator,
    AppVerificationModule.VerificationExempt,
    OnboardingIntroFragment.OnboardingListener {

    protected lateinit var helper: BleAvailability

    /**
     * Written to and read back from the SAVED_PAGE key of the instance state.
     */
    private var currentPage: Int = 0

    /**
     * Written by onSkip and by BackgroundLocationFragment. showInitialFragment treats every value
     * other than TOP_VIEW alike and shows OnboardingFragment for it.
     */
    var viewState: PlacesSection = PlacesSection.TOP_VIEW

    override val screen: Screen
        get() = Screen.ONBOARDING

    override fun injectDependencies() {
        OnboardingActivityInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // need to restore the previous view
        if (savedInstanceState != null) {
            // A missing string falls back to TOP_VIEW; a string that names no PlacesSection makes
            // valueOf throw IllegalArgumentException.
            this.viewState = PlacesSection.valueOf(savedInstanceState.getString(SAVED_STATE) ?: PlacesSection.TOP_VIEW.name)
            // A missing key reads as 0.
            this.currentPage = savedInstanceState.getInt(SAVED_PAGE)
        }

        // First-launch bookkeeping (install referrer); location is asked for only when the user
        // continues from the location dialog.
        presenter.skipTutorial(this)

        // Runs after the restore so that the restored viewState decides which fragment is shown.
        showInitialFragment()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is passed on to Permissions after the framework's own handling.
        Permissions.onActivityPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // need to save the current view state
        outState.putString(SAVED_STATE, viewState.name)
        outState.putInt(SAVED_PAGE, currentPage)

        super.onSaveInstanceState(outState)
    }

    private fun showInitialFragment() {
        val tag = CURRENT_FRAGMENT

        // Looking the fragment up by the shared tag lets one restored by the FragmentManager after
        // recreation be kept, rather than replaced by a new copy of the same type.
        val current = supportFragmentManager.findFragmentByTag(tag)

        if (viewState == PlacesSection.TOP_VIEW) {

            // top view
            if (current !is OnboardingTopFragment) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        android.R.id.content,
                        OnboardingTopFragment.newInstance(OnboardingTopPresenterParameters()), tag
                    )
                    .commit()
            }
        } else {
            if (current !is OnboardingFragment) {
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, OnboardingFragment.newInstance(), tag)
                    .commit()
            }
        }
    }

    /**
     * Called by ForegroundLocationFragment when fine location is granted.
     * BackgroundLocationPageFragment is the import alias for
     * app.onboarding.pages.OnboardingIntroFragment.
     */
    override fun onNext() {
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content, BackgroundLocationPageFragment.newInstance(),
                CURRENT_FRAGMENT
            )
            .commit()
    }

    /**
     * Called when the intro's continue button is tapped, after the intro has dismissed itself.
     */
    override fun onContinue() {
        presenter.showTutorial(this)
    }

    override fun onSkip() {
        // Set before the replace, so a later save and restore returns to OnboardingFragment rather
        // than the top view.
        viewState = PlacesSection.OTHERS

        val next = OnboardingFragment.newInstance()

        // A second skip while OnboardingFragment is already showing, for example from onResume and
        // then a button, does not replace it again.
        if (supportFragmentManager.findFragmentByTag(CURRENT_FRAGMENT) !is OnboardingFragment) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, next, CURRENT_FRAGMENT)
                .commit()
        }
    }

    /**
     * Replaces without touching viewState, so after recreation showInitialFragment picks the
     * fragment from viewState instead of returning to this page.
     */
    override fun onBack() {
        val next = OnboardingSecondFragment.newInstance()

        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content, next,
                CURRENT_FRAGMENT
            )
            .commit()
    }

    /**
     * SAVED_STATE and SAVED_PAGE are bundle keys. CURRENT_FRAGMENT is the one tag every
     * transaction uses, and the type checks in showInitialFragment and onSkip rely on it.
     */
    companion object {
        const val SAVED_STATE = "OnboardingAct#CurrentState"
        const val SAVED_PAGE = "OnboardingAct#CurrentPage"
        const val CURRENT_FRAGMENT = "onboarding"
    }
}

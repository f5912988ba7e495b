/*
 * Creates the top onboarding page and attaches the presenter parameters to the new fragment
 * through AppUtils.attachParcelable.
 */
package app.onboarding.pages

import app.deeplink.AppUtils
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters

class OnboardingTopFragment : injection2.OnboardingTopFragment() {

    companion object {
        fun newInstance(parameters: OnboardingTopPresenterParameters) =
            AppUtils.attachParcelable(OnboardingTopFragment(), parameters)
    }
}

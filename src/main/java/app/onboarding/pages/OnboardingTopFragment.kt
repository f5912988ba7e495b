package app.onboarding.pages

import app.deeplink.putParameters
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters

class OnboardingTopFragment : injection2.OnboardingTopFragment() {

    companion object {
        fun newInstance(parameters: OnboardingTopPresenterParameters) =
            OnboardingTopFragment().apply {
                // Parameters are attached before the instance is returned, so callers always
                // receive a configured fragment.
                putParameters(parameters)
            }
    }
}

package app.onboarding.pages

import injection2.BackgroundLocationFragment

/**
 * Takes no arguments; newInstance() returns a fresh instance on each call.
 */
class OnboardingIntroFragment : BackgroundLocationFragment() {
    companion object Factory {
        fun newInstance() =
            OnboardingIntroFragment()
    }
}

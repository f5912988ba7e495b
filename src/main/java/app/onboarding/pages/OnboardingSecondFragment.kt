package app.onboarding.pages

/**
 * Takes no arguments; newInstance() returns a fresh instance on each call.
 */
class OnboardingSecondFragment : injection2.ForegroundLocationFragment() {
    companion object Factory {
        fun newInstance() = OnboardingSecondFragment()
    }
}

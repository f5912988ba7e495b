package app.onboarding.pages

/**
 * Takes no arguments; newInstance() returns a fresh instance on each call.
 */
class OnboardingFourthFragment : injection2.OnboardingPlacesFragment() {
    companion object Factory {
        fun newInstance() = OnboardingFourthFragment()
    }
}

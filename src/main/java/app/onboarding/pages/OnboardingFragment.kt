package app.onboarding.pages

/**
 * Takes no arguments; newInstance() returns a fresh instance on each call.
 */
class OnboardingFragment : injection2.OnboardingPagerFragment() {
    companion object Factory {
        fun newInstance() = OnboardingFragment()
    }
}

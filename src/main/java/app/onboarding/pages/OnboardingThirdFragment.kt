/*
 * Subclass of the injected intro fragment with a no-argument factory.
 */
package app.onboarding.pages

class OnboardingThirdFragment : injection2.OnboardingIntroFragment() {
    companion object Factory {
        fun newInstance() = OnboardingThirdFragment()
    }
}

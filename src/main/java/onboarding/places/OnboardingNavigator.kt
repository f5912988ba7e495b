/*
 * MVP view callbacks for moving to the next step, skipping, or going back.
 */
package onboarding.places

import mvp.MvpView

interface OnboardingNavigator : MvpView {
    fun onNext()
    fun onSkip()
    fun onBack()
}

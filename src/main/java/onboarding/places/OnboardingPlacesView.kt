package onboarding.places

import ht.spotlig.rcheck.api.model.OnboardingPlaces
import mvp.MvpView

/**
 * Presenter-driven callbacks that switch the places screen between progress, content and empty.
 */
interface OnboardingPlacesView : MvpView {
    fun showEmptyState()
    fun showProgress()
    fun hideProgress()
    fun showPlaces(onboardingPlaces: OnboardingPlaces, useDefaultOnboardingPlaces: Boolean)
}

package onboarding.places

import ht.spotlig.rcheck.api.model.OnboardingPlaces
import mvp.MvpView

/**
 * Presenter-driven callbacks that switch the places screen between content, empty and error.
 */
interface OnboardingPlacesView : MvpView {
    fun showEmptyState()
    fun showError()
    fun hideContent()
    fun showPlaces(onboardingPlaces: OnboardingPlaces, useDefaultOnboardingPlaces: Boolean)
}

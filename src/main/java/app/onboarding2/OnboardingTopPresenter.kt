/*
 * Presenter contract bound to MvpView and onboarding parameters. It exposes context-based checks
 * for location readiness and for whether onboarding should be shown.
 */
package app.onboarding2

import android.content.Context
import ht.spotlig.lib.mvp.presenter.Presenter
import mvp.MvpView
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters

interface OnboardingTopPresenter : Presenter<MvpView, OnboardingTopPresenterParameters> {

    fun isLocationReady(context: Context) : Boolean

    fun shouldShowOnboarding(context: Context) : Boolean
}

/*
 * Answers two onboarding start-up checks through static LocationModule calls and keeps no state of
 * its own. Onboarding should be shown only when no location permission at all is granted.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter

import android.content.Context
import com.valvilio.check.lib.module.impl.LocationModule
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import mvp.MvpView
import ht.spotlig.rcheck.feature.onboarding.internal.onboarding.presenter.OnboardingTopPresenterParameters
import app.onboarding2.OnboardingTopPresenter

internal class OnboardingTopPresenterImpl :
    BaseInjectPresenter<MvpView, OnboardingTopPresenterParameters>(), OnboardingTopPresenter {

    override fun isLocationReady(context: Context): Boolean {
        return LocationModule.isReady(context)
    }

    override fun shouldShowOnboarding(context: Context): Boolean {
        return !LocationModule.hasAnyLocationPermission(context)
    }
}

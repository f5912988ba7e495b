/*
 * Presenter contract driving an OnboardingNavigator: it shows the tutorial from an activity or
 * skips it with a context.
 */
package app.onboarding2

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.Presenter
import onboarding.places.OnboardingNavigator

interface TutorialPresenter : Presenter<OnboardingNavigator, Parcelable> {
    fun showTutorial(activity: Activity)

    fun skipTutorial(context: Context)
}

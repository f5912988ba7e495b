/*
 * Presenter contract for the onboarding places view: it checks and requests location, loads places
 * for a given location-enabled state, or shows default places.
 */
package app.onboarding2

import android.content.Context
import android.os.Parcelable
import ht.spotlig.lib.mvp.presenter.Presenter
import onboarding.places.OnboardingPlacesView

interface LocationPresenter : Presenter<OnboardingPlacesView, Parcelable> {

    fun isLocationEnabled(context: Context): Boolean

    fun requestLocation(context: Context)

    fun loadPlaces(context: Context, locationEnabled: Boolean)

    fun showDefaultPlaces(context: Context)
}

/*
 * Presents the onboarding list of places near the user. When location is enabled, loadPlaces
 * subscribes to location updates through MyLocationModule, and each update sends a signed request
 * to OnboardingApi. When it is disabled, a default list built from resource arrays is shown
 * instead. Results come back through this presenter's OnboardingCallback methods: success shows
 * places or an empty state, while failure, error and skip only hide progress. The subscription
 * handle kept in disposable is released by a newer subscription or by destruction.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter

import android.content.Context
import android.location.Location
import android.os.Parcelable
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import com.valvilio.check.lib.module.impl.LocationModule
import com.valvilio.check.lib.utils.LocationObservable
import app.onboarding2.LocationPresenter
import api.OnboardingApi
import onboarding.places.OnboardingPlacesView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.OnboardingPlace
import ht.spotlig.rcheck.api.model.OnboardingPlaces
import ht.spotlig.rcheck.api.model.OnboardingPlacesBody
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import app.deeplink.DateLocationUtils
import auth.token.TokenGenerator
import app.beacon2.BleAvailability
import io.reactivex.disposables.Disposable

internal class OnboardingPlacesPresenterImpl(
    private val onboardingPlacesApi: OnboardingApi,
    private val myLocationModule: MyLocationModule,
    private val rPrefsModule: RPrefsModule,
    private val userAgent: String,
    private val discoveryUtils: BleAvailability
): BaseInjectPresenter<OnboardingPlacesView, Parcelable>(), LocationPresenter, OnboardingApi.OnboardingCallback {

    /**
     * Set from the location subscription's onSubscribe. Each new subscription disposes and replaces
     * the stored handle, and the last one is disposed when the presenter is destroyed.
     */
    private var disposable: Disposable? = null

    /**
     * Pairs each name with the logo resource id at the same index, and stores that id as a string
     * in brandLogo. A name with no matching logo entry gets the -1 default, giving "-1". The typed
     * array is recycled only after every item has been read.
     */
    private fun buildDefaultPlaces(context: Context): OnboardingPlaces {
        val brandName: Array<String> = context.resources.getStringArray(R.array.onboarding_default_places_name)
        val logos = context.resources.obtainTypedArray(R.array.onboarding_default_places_logo)
        val places = OnboardingPlaces()
        val listPlaces = mutableListOf<OnboardingPlace>()
        brandName.forEachIndexed { i: Int, s: String ->
            val item = OnboardingPlace().apply {
                brandLogo = logos.getResourceId(i, -1).toString()
                storeName = s
            }
            listPlaces.add(item)
        }
        logos.recycle()
        places.places = listPlaces
        return places
    }

    /**
     * Progress is shown in every case. A null location goes straight to the empty state without
     * calling the API.
     */
    private fun sendPlacesRequest(myLocation: Location?) {
        forEachView {
            it.showProgress()
        }
        if (myLocation != null) {
            // The request is signed with a fresh salt and the current time in seconds
            val salt = TokenGenerator.generateSalt()
            // Milliseconds become whole seconds, for example 1,700,000,000,123 ms becomes
            // 1,700,000,000. That same value feeds both the token and the ISO-formatted
            // deviceTime.
            val deviceTime = System.currentTimeMillis() / 1000
            val body = OnboardingPlacesBody().apply {
                // The token combines the salt, the boot time stored in preferences, the user agent
                // and the device time in seconds.
                signature = TokenGenerator.createToken(salt, rPrefsModule.getBootTime(), userAgent, deviceTime)
                this.salt = salt
                this.deviceTime = DateLocationUtils.formatDateTimeIso(deviceTime)
                lat = myLocation.latitude
                lon = myLocation.longitude
            }

            // This presenter is the callback, so the outcome arrives in onSuccess, onError,
            // onFailure or onSkipped.
            onboardingPlacesApi.getOnboardingPlaces(body, this)
        } else {
            forEachView {
                it.showEmptyState()
            }
        }
    }

    override fun isLocationEnabled(context: Context): Boolean = LocationModule.isLocationEnabled(context)

    /**
     * Only hides progress; whatever the view already shows stays in place.
     */
    override fun onFailure(requestId: Long, apiError: Throwable) {
        forEachView {
            it.hideProgress()
        }
    }

    override fun onError(requestId: Long, responseError: ResponseError) {
        forEachView {
            it.hideProgress()
        }
    }

    /**
     * Only asks for permissions when none is granted, and loads nothing; places are loaded by a
     * separate loadPlaces call.
     */
    override fun requestLocation(context: Context) {
        if (!LocationModule.hasAnyLocationPermission(context)) {
            myLocationModule.requestLocationPermissions(context)
        }
    }

    override fun loadPlaces(context: Context, locationEnabled: Boolean) {
        if (locationEnabled) {
            // Every emitted location, null included, sends a new request, so repeated updates each
            // reach the API.
            myLocationModule.subscribeLocation(context, object: LocationObservable.LocationConsumer {
                override fun onSubscribe(d: Disposable) {
                    // Disposes the previous handle before storing the new one, so at most one
                    // location subscription stays alive.
                    this@OnboardingPlacesPresenterImpl.disposable?.dispose()
                    this@OnboardingPlacesPresenterImpl.disposable = d
                }

                override fun accept(t: Location?) {
                    sendPlacesRequest(t)
                }
            })
        } else {
            // The default list is passed to showPlaces with true, while server results use false.
            showDefaultPlaces(context)
        }
    }

    override fun showDefaultPlaces(context: Context) {
        val default = buildDefaultPlaces(context)
        forEachView {
            it.showPlaces(default, true)
        }
    }

    override fun onDestroyed() {
        disposable?.dispose()
        super.onDestroyed()
    }

    override fun onSkipped(requestId: Long) {
        forEachView {
            it.hideProgress()
        }
    }

    override fun onSuccess(requestId: Long, onboardingPlaces: OnboardingPlaces) {
        forEachView {
            // An empty server list shows the empty state instead of an empty list.
            if (onboardingPlaces.places.isNotEmpty())
                it.showPlaces(onboardingPlaces, false)
            else
                it.showEmptyState()
        }
    }
}

/*
 * Runs the onboarding tutorial step that asks for location permission and then tells the navigator
 * to go on or skip. showTutorial picks the permission set by API level and requests it through
 * MyLocationModule. It logs the foreground result, and on API 29 also the background result, then
 * calls onNext or onSkip. skipTutorial acts only on first launch. It starts install referrer
 * fetching with the GeofenceApi provider and then marks the first launch done.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import app.permission.PermissionCallback
import app.location2.containsCoarseLocation
import app.location2.getBackgroundLocationPermissions
import app.location2.getLocationPermissions
import app.referrer.InstallReferrerFetcher
import ht.spotlig.lib.permission.Permission
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import api.GeofenceApi
import events.EventCategory
import events.Loggable
import events.UserAction
import javax.inject.Provider
import onboarding.places.OnboardingNavigator
import app.onboarding2.TutorialPresenter

internal class OnboardingPresenterImpl(
    private val myLocationModule: MyLocationModule,
    private val userInfoModule: UserInfoModule,
    private val systemApiProvider: Provider<GeofenceApi>,
    private val loggable: Loggable,
) : BaseInjectPresenter<OnboardingNavigator, Parcelable>(), TutorialPresenter {

    override fun showTutorial(activity: Activity) {
        // API 29 (Q) requests the background set, and every other level requests the foreground
        // set.
        val locationPermissions =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) getBackgroundLocationPermissions() else getLocationPermissions()

        myLocationModule.requestLocationPermissions(activity, locationPermissions,
            object : PermissionCallback {
                // Rationale requests are ignored: nothing is shown and nextAction is never run.
                override fun onRationale(
                    context: Context?,
                    forPerm: List<Permission>?,
                    args: Bundle?,
                    nextAction: Runnable?
                ) {
                }

                override fun onResult(
                    context: Context,
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // The foreground result counts as granted whenever the granted list contains
                    // coarse location, even if fine location was denied.
                    loggable.log(
                        EventCategory.PERMISSION,
                        UserAction.TAP,
                        if (grantedList.containsCoarseLocation()) Permissions.GRANTED else Permissions.DENIED,
                        "fgloc",
                        false
                    )

                    // Background location is only requested together with foreground location on API 29
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        loggable.log(
                            EventCategory.PERMISSION,
                            UserAction.TAP,
                            if (allGranted) Permissions.GRANTED else Permissions.DENIED,
                            "bgloc", false
                        )
                    }

                    // API 29 and below always skip, whatever was granted. API 30 goes on when
                    // coarse location is granted. API 31 and above go on only with fine location.
                    // For example, on API 31 granting only coarse location gives a granted list
                    // without ACCESS_FINE_LOCATION, so onSkip runs.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        forEachView { it.onSkip() }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                        if (grantedList.containsCoarseLocation()) {
                            forEachView { it.onNext() }
                        } else {
                            forEachView { it.onSkip() }
                        }
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        if (grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            forEachView { it.onNext() }
                        } else {
                            forEachView { it.onSkip() }
                        }
                    }
                }
            })
    }

    override fun skipTutorial(context: Context) {
        if (userInfoModule.isFirstLaunch) {
            // Passing the Provider lets the fetcher obtain GeofenceApi when it needs it, instead
            // of when this presenter is built.
            InstallReferrerFetcher().fetch(context, systemApiProvider)
            // Marking the first launch done after starting the fetch makes later calls do nothing,
            // so the fetch starts at most once for that first launch.
            userInfoModule.markFirstLaunchDone(context)
        }
    }
}

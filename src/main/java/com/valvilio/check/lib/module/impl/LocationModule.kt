/*
 * Tracks location permission and settings state and hands out locations through a
 * LocationObservable. A companion BehaviorSubject shared by all instances holds the latest
 * LocationPermissions: create() seeds it from the current grants, and LocationPermissionCallback
 * publishes each permission result to it. The subscribe methods check permission and location
 * settings first. When neither coarse nor fine is held, they subscribe to the subject, request
 * permissions and call themselves again once a grant arrives. create() must run before the request
 * methods do any work, because until then locationObservable is null and they do nothing, return
 * false or pass null.
 */
package com.valvilio.check.lib.module.impl

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.location2.getBackgroundLocationPermissions
import app.location2.getLocationPermissions
import app.util.LocationPermissions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.valvilio.check.lib.utils.LocationObservable
import ht.spotlig.lib.appmodule.AppLifecycleModule
import ht.spotlig.lib.permission.Permission
import ht.spotlig.lib.permission.Permissions
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import app.permission.PermissionCallback

/**
 * application is the context used for the permission snapshot and for the LocationObservable built
 * in create().
 */
abstract class LocationModule(private val application: Application) :
    AppLifecycleModule {

    companion object {
        /**
         * It lives in the companion, so every instance and every static caller shares it; as a
         * BehaviorSubject it replays its latest value to each new subscriber.
         */
        private val locationStatus =
            BehaviorSubject.createDefault(LocationPermissions())

        @JvmStatic
        val statusSubject get() = locationStatus

        @JvmStatic
        fun isReady(context: Context): Boolean {
            // requestLocationSettings uses this to decide whether to open the system settings
            // screen.
            return hasAnyLocationPermission(context) && isLocationEnabled(context)
        }

        @JvmStatic
        fun hasBackgroundLocationPermission(context: Context): Boolean {
            // Before Android 10 there is no separate background permission, so either foreground
            // grant counts. From Q on, only ACCESS_BACKGROUND_LOCATION counts: on API 28 with only
            // coarse this is true, and on API 29 with only fine it is false.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Permissions.isGranted(
                    context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                else -> Permissions.isGranted(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) || Permissions.isGranted(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }

        @JvmStatic
        fun hasCoarseLocationPermission(context: Context): Boolean {
            return Permissions.isGranted(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        @JvmStatic
        fun hasFineLocationPermission(context: Context): Boolean {
            return Permissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        @JvmStatic
        fun hasAnyLocationPermission(context: Context): Boolean {
            // The non-short-circuit or evaluates both checks every time; the result is true when
            // either permission is granted.
            return Permissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) or Permissions.isGranted(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean {
            val googleResult =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            // Any result other than SUCCESS, such as missing or outdated Play services, makes
            // location count as disabled.
            if (googleResult != ConnectionResult.SUCCESS) {
                // Play services unavailable: not bothering even if gps/network provider
                // is enabled
                return false
            }

            // A null or unexpected service yields false instead of throwing.
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                    ?: return false

            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // Get the current Location Mode
            val isLocationModeOn =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    locationManager.isLocationEnabled
                } else {
                    // Before P, LOCATION_MODE is read with LOCATION_MODE_OFF as the default, so an
                    // unset value counts as off.
                    Settings.Secure.getInt(
                        context.contentResolver,
                        Settings.Secure.LOCATION_MODE,
                        Settings.Secure.LOCATION_MODE_OFF
                    ) != Settings.Secure.LOCATION_MODE_OFF
                }

            // Needs at least one provider and the mode switch. For example, GPS off, network on
            // and mode on gives true, while both providers on with mode off gives false.
            return (isGpsEnabled || isNetworkEnabled) && isLocationModeOn
        }

        @JvmStatic
        fun requestLocationSettings(activity: Activity) {
            // The settings check is evaluated against this high-accuracy request.
            val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val locationRequestBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                // Always show the resolution dialog
                .setAlwaysShow(true)

            val result =
                LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(locationRequestBuilder.build())
            result.addOnSuccessListener {
                // isReady also fails when no location permission is held, so the system settings
                // screen opens in that case too, even though it cannot grant permissions.
                if (!isReady(
                        activity
                    )) {
                    // Settings check passed but location isn't ready: open the system location settings
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            }.addOnFailureListener {
                try {
                    // Failures that are not ResolvableApiException are dropped. For resolvable
                    // ones the system resolution dialog is started, and any exception thrown while
                    // starting it is swallowed by the catch.
                    val resolvable =
                        it as? ResolvableApiException
                    resolvable?.startResolutionForResult(
                        activity,
                        1
                    ) // request code, the result isn't handled here
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Null until create() runs; each request method checks it before doing anything.
     */
    private var locationObservable: LocationObservable? = null

    /**
     * Null before create(); otherwise it is whatever the LocationObservable reports.
     */
    open val lastLocation: Location? get() = locationObservable?.lastLocation

    override fun create() {
        // Seeds the shared subject from the application context, so subscribers see the real grant
        // state before any permission request is made.
        locationStatus.onNext(
            LocationPermissions(
                coarse = hasCoarseLocationPermission(
                    application
                ),
                fine = hasFineLocationPermission(
                    application
                ),
                background = hasBackgroundLocationPermission(
                    application
                )
            )
        )
        locationObservable =
            LocationObservable(application)
    }

    override fun start() {
    }

    override fun stop() {
        // Only the updates are completed; the reference is kept, so locationObservable stays
        // non-null after stop().
        locationObservable?.completeUpdates()
    }

    /**
     * With permission granted but location disabled, this returns without delivering anything and
     * without asking the user to enable location.
     */
    open fun subscribeLocation(context: Context, consumer: LocationObservable.LocationConsumer) {
        locationObservable?.let {
            if (hasAnyLocationPermission(context)) {
                if (isLocationEnabled(context)) {
                    it.requestSingleLocation(consumer)
                }
            } else {
                // With current security boundaries, consumer's context MUST be an [Activity] or [Fragment] object
                var disposable: Disposable? = null
                // The subject replays its latest value at once. The handler acts only when coarse
                // or fine is true; it then disposes its own subscription and re-enters this
                // method, which now takes the granted branch.
                disposable = locationStatus.subscribe { locationPermissions ->
                    if (locationPermissions.coarse or locationPermissions.fine) {
                        disposable?.let { origin ->
                            if (!origin.isDisposed) {
                                origin.dispose()
                            }
                        }
                        subscribeLocation(context, consumer)
                    }
                }
                // disposeIfDenied ends the wait on denial. LocationPermissionCallback forwards the
                // result before publishing, so on denial the subscription is disposed before the
                // subject emits.
                requestLocationPermissions(context, callback = disposeIfDenied(disposable))
            }
        }
    }

    /**
     * Follows the same flow as subscribeLocation, but uses a continuous subscription and re-enters
     * itself once a grant arrives.
     */
    open fun subscribeLocationBackground(context: Context, consumer: LocationObservable.LocationConsumer) {
        locationObservable?.let {
            if (hasAnyLocationPermission(context)) {
                if (isLocationEnabled(context)) {
                    it.subscribeContinuous(consumer)
                }
            } else {
                // With current security boundaries, consumer's context MUST be an [Activity] or [Fragment] object
                var disposable: Disposable? = null
                disposable = locationStatus.subscribe { locationPermissions ->
                    if (locationPermissions.coarse or locationPermissions.fine) {
                        disposable?.let { origin ->
                            if (!origin.isDisposed) {
                                origin.dispose()
                            }
                        }
                        subscribeLocationBackground(context, consumer)
                    }
                }
                requestLocationPermissions(context, callback = disposeIfDenied(disposable))
            }
        }
    }

    /**
     * Only onResult matters here; onRationale is empty because LocationPermissionCallback already
     * runs nextAction itself.
     */
    private fun disposeIfDenied(disposable: Disposable?) = object : PermissionCallback {
        override fun onResult(
            context: Context,
            allGranted: Boolean,
            grantedList: List<String>,
            deniedList: List<String>
        ) {
            // A result whose grantedList holds only ACCESS_BACKGROUND_LOCATION still disposes,
            // because background alone does not count as a grant here.
            if (!grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                && !grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                disposable?.dispose()
            }
        }

        override fun onRationale(
            context: Context?,
            forPerm: List<Permission>?,
            args: Bundle?,
            nextAction: Runnable?
        ) {
        }
    }

    /**
     * Requests a location for [consumer]; passes null when the module isn't created yet.
     */
    open fun requestLocation(consumer: Consumer<Location>) {
        if (locationObservable != null) {
            locationObservable!!.requestLocation(consumer)
        } else {
            // Consumer.accept declares a checked Exception, so the null delivery is wrapped and
            // any failure from the consumer is ignored.
            try {
                consumer.accept(null)
            } catch (ignored: Exception) { }
        }
    }

    /**
     * Unlike the subscribe methods, this neither checks isLocationEnabled nor requests
     * permissions. It returns true once a single request is issued, and false when create() has
     * not run or no location permission is held.
     */
    open fun requestLocationIfReady(
        context: Context, consumer: LocationObservable.LocationConsumer
    ): Boolean {
        locationObservable?.let {
            if (hasAnyLocationPermission(context)) {
                it.requestSingleLocation(consumer)
                return true
            }
        }
        return false
    }

    @JvmOverloads
    fun requestLocationPermissions(actOrFrg: Any, permissions: Array<String>? = null, callback: PermissionCallback? = null) {
        // An explicit permissions array overrides the defaults. Without one, the background set is
        // used only on exactly API 29; every other level, including levels above Q, uses
        // getLocationPermissions().
        val permissionsToRequest = permissions ?: if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            getBackgroundLocationPermissions()
        } else {
            getLocationPermissions()
        }
        val resultCallback = LocationPermissionCallback(callback)
        // Any other type of actOrFrg is ignored: no request is made and callback is never called.
        if (actOrFrg is Activity) {
            Permissions.requestFromActivity(
                actOrFrg, permissionsToRequest, null, resultCallback)
        } else if (actOrFrg is Fragment) {
            Permissions.requestFromFragment(
                actOrFrg, permissionsToRequest, null, resultCallback)
        }
    }

    /**
     * Wraps the caller's optional callback so that every permission result also updates the shared
     * status subject.
     */
    private class LocationPermissionCallback(
        private val callback: PermissionCallback?
    ): PermissionCallback {

        override fun onResult(
            context: Context,
            allGranted: Boolean,
            grantedList: List<String>,
            deniedList: List<String>
        ) {
            // Forward the result to the caller
            callback?.onResult(context, allGranted, grantedList, deniedList)
            // Publish the new permission state to the observers of the status subject
            statusSubject.onNext(
                LocationPermissions(
                    coarse = grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION),
                    fine = grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION),
                    background = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    ) {
                        // Before Q, either foreground grant counts as background: on API 28, a
                        // grantedList of [ACCESS_COARSE_LOCATION] gives coarse true, fine false
                        // and background true.
                        grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                                || grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                    } else {
                        // From Q on, background is true only when ACCESS_BACKGROUND_LOCATION
                        // itself is in the granted list.
                        grantedList.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                )
            )
        }

        /**
         * The caller sees the rationale, but nextAction runs right after, so the request goes on
         * without waiting for any response from the caller.
         */
        override fun onRationale(
            context: Context?,
            forPerm: List<Permission>?,
            args: Bundle?,
            nextAction: Runnable?
        ) {
            // Let the caller see the rationale request...
            callback?.onRationale(context, forPerm, args, nextAction)
            // ...then continue with the request
            nextAction?.run()
        }

    }

}

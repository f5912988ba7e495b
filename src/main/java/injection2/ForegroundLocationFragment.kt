/*
 * Shows the foreground-location onboarding step. Its allow button asks myLocationModule for
 * location permissions and handles the answer in an inline PermissionCallback. On API levels above
 * R the result is logged as precise, approximate or denied. Then the activity, if it is an
 * OnboardingNavigator, moves to the next step only when fine location was granted, and skips
 * otherwise. The injector must set myLocationModule before the button is tapped.
 */
package injection2

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OnboardingForegroundLocationFrgBinding
import app.location2.containsCoarseLocation
import app.location2.containsFineLocation
import app.mvp.base.LoggableMissionFragment
import app.onboarding.ForegroundLocationInjector
import app.permission.PermissionCallback
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.lib.permission.Permission
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import onboarding.places.OnboardingNavigator

/**
 * Request for location permission
 */
abstract class ForegroundLocationFragment : LoggableMissionFragment<OnboardingForegroundLocationFrgBinding>() {
    private val layoutRes = R.layout.onboarding_foreground_location_frg

    override val screen: Screen
        get() = Screen.ONBOARDING

    override fun injectDependencies(context: Context) {
        ForegroundLocationInjector.inject(context, this)
    }

    lateinit var myLocationModule: MyLocationModule

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OnboardingForegroundLocationFrgBinding =
        OnboardingForegroundLocationFrgBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.allowButton.setOnClickListener(this::onAllowClick)
    }

    private fun onAllowClick(view: View) {
        // No permissions array is passed, so the parameter's default in MyLocationModule decides
        // what is requested; the answer arrives only through this callback.
        myLocationModule.requestLocationPermissions(requireActivity(), callback = object : PermissionCallback {
            override fun onRationale(context: Context?, forPerm: List<Permission>?, args: Bundle?, nextAction: Runnable?) {
                // no rationale UI on this screen
            }

            override fun onResult(context: Context?, allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                // The check is strictly greater than R, so API 30 itself logs nothing. From API 31
                // users may grant approximate-only location, which this branch tells apart.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    if (grantedList.containsCoarseLocation()) {
                        // Fine location is checked only inside the coarse branch. Granted [coarse,
                        // fine] logs "precise"; granted [coarse] alone logs "approximate".
                        val grantedType = if (grantedList.containsFineLocation())
                            "precise" else "approximate"
                        loggable.log(
                            EventCategory.PERMISSION, UserAction.TAP, grantedType, "fgloc",
                            false
                        )
                    } else {
                        // user denied this permission, so no coarse nor fine location is in the granted list
                        loggable.log(
                            EventCategory.PERMISSION, UserAction.TAP, Permissions.DENIED, "fgloc",
                            false
                        )
                    }
                }

                // If the fragment is detached or the host is not a navigator, the result is
                // dropped after logging.
                val navigator = activity as? OnboardingNavigator ?: return
                // Navigation depends on fine location alone, on every API level, so an
                // approximate-only grant goes to onSkip just like a denial.
                if (grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    navigator.onNext()
                } else {
                    navigator.onSkip()
                }
            }
        })
    }
}

/*
 * Shows the background-location onboarding step. The allow button either requests
 * ACCESS_BACKGROUND_LOCATION or opens the app settings, and the skip button moves on. The outcome
 * is only known when the user comes back, so onAllowClick sets awaitingSettingsResult before
 * leaving. The next onResume then checks the permission again, logs granted or denied, and asks
 * the activity's OnboardingNavigator to skip onward. myLocationModule must be injected through
 * injectDependencies before the allow button is tapped.
 */
package injection2

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OnboardingBackgroundLocationFrgBinding
import app.mvp.base.LoggableMissionFragment
import app.onboarding.BackgroundLocationInjector
import com.valvilio.check.lib.module.impl.LocationModule
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.lib.permission.Permissions
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import onboarding.places.OnboardingNavigator
import onboarding.places.PlacesSection

/**
 * Need to request location permissions
 */
abstract class BackgroundLocationFragment : LoggableMissionFragment<OnboardingBackgroundLocationFrgBinding>() {

    private val layoutRes: Int = R.layout.onboarding_background_location_frg

    override val screen: Screen
        get() = Screen.ONBOARDING

    lateinit var myLocationModule: MyLocationModule

    /**
     * Set only by onAllowClick and cleared by the first onResume that sees it, so each allow
     * attempt is logged once.
     */
    private var awaitingSettingsResult = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): OnboardingBackgroundLocationFrgBinding =
            OnboardingBackgroundLocationFrgBinding.inflate(inflater, container, false)

    override fun onResume() {
        super.onResume()

        if (awaitingSettingsResult) {
            awaitingSettingsResult = false
            // The permission is read again here, not taken from a callback, so the same check
            // covers both the request dialog and the settings screen.
            val granted = if (LocationModule.hasBackgroundLocationPermission(requireContext()))
                Permissions.GRANTED
            else
                Permissions.DENIED
            loggable.log(EventCategory.PERMISSION, UserAction.TAP, granted, "bgloc", false)

            (requireActivity() as? OnboardingNavigator)?.onSkip()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSkip.setOnClickListener(this::onSkipClick)
        binding.btnForwardSetting.setOnClickListener(this::onAllowClick)
    }

    private fun onSkipClick(view: View) {
        (requireActivity() as? OnboardingNavigator)?.onSkip()
    }

    private fun onAllowClick(view: View) {
        // Acts only on API 30 (R) and above, and only while the permission is missing; below R, or
        // when it is already granted, the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            !LocationModule.hasBackgroundLocationPermission(requireContext())
        ) {
            // Set before leaving the screen so that the next onResume logs the result and moves
            // the flow on.
            awaitingSettingsResult = true

            // still waiting for the permission
            (activity as? OnboardingActivity)
                    ?.viewState = PlacesSection.OTHERS

            // There are 2 possible options: request permission or open settings
            val permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION

            // Once the permission is permanently denied, a request would show no dialog, so the
            // settings page is opened instead.
            if (Permissions.isPermanentlyDenied(requireActivity(), permission)) {
                // permission permanently denied
                Permissions.openAppSettings(context)
            } else {
                // can request permission
                myLocationModule.requestLocationPermissions(requireActivity(), arrayOf(permission))
            }
        }
    }

    /**
     * The injector is expected to set the lateinit myLocationModule; onAllowClick throws
     * UninitializedPropertyAccessException if it was never set.
     */
    override fun injectDependencies(context: Context) {
        BackgroundLocationInjector.inject(context, this)
    }
}

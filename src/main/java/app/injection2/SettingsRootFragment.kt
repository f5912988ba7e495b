/*
 * Shows the app's settings screen from an XML resource and sends every tap on a leaf preference
 * through a chain of handlers. The handlers log analytics, then open web pages, partner apps, deep
 * links or dialogs. A theme change is applied at once and reported as an event. Account withdrawal
 * needs two confirmation dialogs before a retire request is sent. The request id is kept in a
 * field so only the matching callback acts, and success clears local state, stops services and
 * restarts the app at the login screen.
 */
package app.injection2

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import app.base.InjectablePreferenceFragment
import app.deeplink.isPackageInstalled
import app.deeplink.logEvent
import app.deeplink.openDeepLink
import app.deeplink.openUrl
import app.deeplink.triggerEvent
import app.deeplink.ThemeUtils
import app.launcher.AppLauncher
import app.launcher.PartnerApp
import app.monitoring.triggers.AnalyticsScreenAware
import app.ui.session.SessionLogout
import api.RetireApi
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.valvilio.check.lib.monitoring.MonitoringDefaults
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.Retire
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import ht.spotlig.rcheck.lib.web.web.WebWindow
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import messagedetails.error.CodedWrappedException
import prefs.PrefsCleaner
import permission.SessionManager

/**
 * Settings Fragment
 */
class SettingsRootFragment : InjectablePreferenceFragment(), OnPreferenceClickListener, RetireApi.RetireCallback,
    AnalyticsScreenAware {
    /**
     * Injected before use; touching any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loggable: Loggable
    @Inject
    lateinit var retireApiProvider: Provider<RetireApi>
    @Inject
    lateinit var rPrefsModule: RPrefsModule
    @Inject
    lateinit var userInfoModule: UserInfoModule
    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Long.MIN_VALUE means no retire request is pending. It holds the id returned by fetchRetire
     * until a matching onRetire or onFailure arrives and resets it, so a second response with the
     * same id is ignored.
     */
    private var retireRequestId = java.lang.Long.MIN_VALUE

    /**
     * Retrigger to trigger event for this page
     */
    override fun retrigger(retrigger: Boolean) {
        // The flag travels to the event in an options Bundle under the key
        // "triggerDelegator#retrigger", rather than as an event label or parameter.
        screen.triggerEvent(
            triggerable, UserAction.OPEN,
            options = Bundle().apply { putBoolean("triggerDelegator#retrigger", retrigger) }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the OPEN event is sent again each time the user comes back from
        // a web page, another app or a dialog-launched screen.
        retrigger()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom padding of 40dp for the list
        val density = requireActivity().resources.displayMetrics.density
        // Converts 40dp to pixels, for example density 2.0 gives 80px and density 2.625 gives
        // 105px after truncation by toInt.
        val padding = (40 * density).toInt()
        listView.setPadding(0, 0, 0, padding)

        setDividerHeight(0)
    }

    /**
     * Loads the settings XML, applies its default values and listens for theme changes
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        // With readAgain false, the library writes the XML defaults only if they have not been
        // applied before, so values the user already chose are kept.
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.settings, false)

        // If the theme preference is missing from the inflated XML, no change listener is attached
        // and theme changes go unhandled.
        val themeListPref = findPreference<ListPreference>(requireContext().getString(R.string.settings_theme_key)) ?: return
        themeListPref.setOnPreferenceChangeListener { preference, newValue -> onThemeChanged(preference, newValue) }
    }

    private fun onThemeChanged(preference: Preference, newValue: Any?): Boolean {
        // The cast throws ClassCastException if the ListPreference ever delivers a non-String
        // value.
        val themeValue = newValue as String
        ThemeUtils.applyThemePreference(themeValue)

        val parameter = mapOf("theme" to themeValue)

        screen.triggerEvent(
            triggerable, UserAction.SET, "Theme", parameter
        )
        // Returning true lets the ListPreference persist the new value; false would drop the
        // change even though the theme was already applied.
        return true
    }

    /**
     * Called when preference is clicked
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        // The || chain stops at the first handler that recognises the key. For the logout key, the
        // help, info, external and unregister handlers each return false, handleLogout returns
        // true, and handleCancelMembership is never called. An unknown key returns false.
        return handleHelpPreference(preference) ||
                handleInfoPreference(preference) ||
                handleExternalServices(preference) ||
                handleUnregister(preference) ||
                handleLogout(preference) ||
                handleCancelMembership(preference)
    }

    /**
     * Handle preference for stuff related to help
     */
    private fun handleHelpPreference(preference: Preference): Boolean {
        if (preference.key == getString(R.string.settings_act_faq)) {
            logTap("FAQ")
            val triggerPoint = createTriggerPoint("FAQ")
            // WebWindow receives the trigger point and launches the page itself, so no trackPoint
            // call is made here.
            WebWindow.launchFromIntent(activity,
                    WebWindow.createFaqIntent(activity), triggerPoint)
        } else if (preference.key ==
                getString(R.string.settings_act_inquiry)) {
            logTap("Support")
            val triggerPoint = createTriggerPoint("Support")
            WebWindow.launchFromIntent(activity,
                    WebWindow.createSupportIntent(activity), triggerPoint)
        } else {
            return false
        }
        return true
    }

    private fun handleInfoPreference(preference: Preference): Boolean {
        if (preference.key == getString(R.string.settings_act_tos_privacy)) {
            logTap("TOSAndPPolicy")

            val triggerPoint = createTriggerPoint("TOSAndPPolicy")
            WebWindow.launchFromIntent(activity,
                    WebWindow.createTosAndPrivacyIntent(activity), triggerPoint)
        } else if (preference.key == getString(R.string.settings_act_license)) {
            logTap("License")
            // The licence screen is a plain activity, not a WebWindow, so the trigger point is
            // tracked here before it starts.
            triggerable.trackPoint(createTriggerPoint("License"))
            startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
        } else if (preference.key ==
                getString(R.string.settings_act_betaprogram)) {
            logTap("Beta")

            val triggerPoint = createTriggerPoint("Beta")
            WebWindow.launchFromIntent(activity,
                    WebWindow.createIntentForResource(activity, R.string.url_beta_program), triggerPoint)
        } else {
            return false
        }
        return true
    }

    private fun handleExternalServices(preference: Preference): Boolean {
        if (preference.key == getString(R.string.settings_act_rakuten_edy)) {
            logTap("EdyExchange")
            triggerable.trackPoint(createTriggerPoint("EdyExchange"))
            // If the fragment is detached, the tap is still reported as handled, after the log and
            // trigger point have been sent, but nothing opens.
            val context = context ?: return true

            // The check uses the literal package name, so the partner app is launched directly
            // only when that exact package is installed.
            if (context.isPackageInstalled("jp.edy.edyapp")) {
                // Launch Edy interaction
                AppLauncher.launch(requireActivity(), PartnerApp.EDY)
            } else {
                // Edy app not installed: open its URL instead
                val url = getString(R.string.url_android_edy)
                context.openUrl(url)
            }
        } else if (preference.key == getString(R.string.settings_act_rakuten_point)) {
            logTap("PointCard")

            triggerable.trackPoint(createTriggerPoint("PointCard"))
            val context = context ?: return true

            // Builds the deep link from the https scheme resource and the point card URL resource.
            context.openDeepLink(getString(R.string.url_scheme_https), getString(R.string.url_point_card))
        } else if (preference.key == getString(R.string.settings_act_rakuten_pay)) {
            logTap("Pay")
            triggerable.trackPoint(createTriggerPoint("Pay"))
            val context = context ?: return true

            context.openDeepLink(getString(R.string.url_scheme_https), getString(R.string.url_rakuten_pay))
        } else if (preference.key == getString(R.string.settings_act_rakuten_services)) {
            // This branch logs the tap but tracks no trigger point, unlike the other external
            // services.
            logTap("Services")
            val context = context ?: return true

            context.openUrl(getString(R.string.url_android_service))
        } else {
            return false
        }
        return true
    }

    private fun handleUnregister(preference: Preference): Boolean {
        if (preference.key == getString(R.string.settings_act_prefs_unregister)) {
            logTap("Withdrawal")

            // Only opens the first dialog; no request is sent until both dialogs are confirmed.
            showRetireRequestDialog()
        } else {
            return false
        }
        return true
    }

    private fun handleLogout(preference: Preference): Boolean {
        if (preference.key == getString(R.string.settings_act_prefs_logout)) {
           // The shared logout dialog handles everything; this fragment clears no state itself.
           SessionLogout.showDialog(requireActivity())
        } else {
           return false
        }
        return true
    }

    private fun handleCancelMembership(preference: Preference): Boolean {
        if (preference.key == getString(R.string.cancel_rakuten_membership)) {
            val url = getString(R.string.url_cancel_membership)
            // requireActivity throws IllegalStateException if the fragment is not attached when
            // the tap arrives.
            requireActivity().openUrl(url)
        } else {
            return false
        }
        return true
    }

    /**
     * Registers the click listeners and sets the app version
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreatePreferences has inflated the screen, so every preference already
        // exists when listeners are attached.
        registerPreferenceListeners(preferenceScreen)
        setAppVersion()
    }

    /**
     * Register fragment as listener for click events from all preferences,
     * descending into preference groups
     */
    private fun registerPreferenceListeners(preferences: PreferenceGroup) {
        val preferenceCount = preferences.preferenceCount

        // When a group is empty, 0..-1 is an empty range and the loop does nothing.
        for (index in 0..preferenceCount-1) {
            val preference = preferences.getPreference(index)

            if (preference is PreferenceGroup) {
                // Groups and categories get no click listener; only their leaf preferences do, at
                // any depth.
                registerPreferenceListeners(preference)
            } else {
                // Each leaf now routes its clicks to onPreferenceClick in this fragment.
                preference.setOnPreferenceClickListener(this)
            }
        }
    }

    /**
     * Sets the app version preference.
     */
    private fun setAppVersion() {
        // Returns quietly if the XML has no app version entry.
        val pref = findPreference<Preference>(getString(R.string.settings_act_app_version)) ?: return

        // The summary shows this literal string, not a value read from the package at runtime.
        val versionName = "5.5.3"
        pref.summary = versionName
    }


    /**
     * Handler for a successful retire request
     */
    override fun onRetire(requestId: Long, retire: Retire) {
        // Ignore responses to other requests
        if (requestId != retireRequestId) {
            return
        }
        // Reset before the dialog is shown, so a repeated callback for this request cannot show a
        // second dialog.
        retireRequestId = java.lang.Long.MIN_VALUE

        // Show "done" dialog
        MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.settings_act_retire_done_title)
                .setMessage(retire.message)
                .setPositiveButton(R.string.settings_act_dlg_ok) { dialog, which -> onRetireDone(dialog, which) }
                .show()
    }

    /**
     * Handler for error in retire requests
     */
    override fun onError(requestId: Long, responseError: ResponseError) {
    }

    /**
     * Handler for failed retire requests
     */
    override fun onFailure(requestId: Long, throwable: Throwable) {
        // Ignore responses to other requests
        if (requestId != retireRequestId) {
            return
        }
        retireRequestId = java.lang.Long.MIN_VALUE
        // A timeout gets the shared receiver's dialog; any other failure is told here
        if (throwable !is CodedWrappedException) {
            // If the fragment is detached, the failure is consumed without any dialog; the request
            // id has already been cleared.
            MaterialAlertDialogBuilder(activity ?: return)
                    .setTitle(R.string.network_error_title)
                    .setMessage(R.string.network_error_description)
                    .setPositiveButton(R.string.settings_act_dlg_ok, null)
                    .show()
        }
    }


    /**
     * Runs when the user taps OK on the withdrawal-done dialog.
     */
    private fun onRetireDone(dialog: DialogInterface, which: Int) {
        // Log out the current session, if there is one
        lifecycleScope.launch {
            if (sessionManager.session != null) {
                sessionManager.logout()
            }
        }

        // Clears the local user data, stops push registration and the background session service,
        // in that order.
        userInfoModule.register(requireActivity(), null)
        PrefsCleaner.clearOnLogout(rPrefsModule)
        FcmRegistrationService.startUnregister(requireActivity())
        val stopIntent = EvnoRaSessionService.createStopIntent(requireActivity())
        requireActivity().startService(stopIntent)

        // Builds the login intent, starts it, and only then finishes this task's activities.
        // Starting login first keeps an activity on screen.
        val intent = intentFactory.registered(
                R.string.scheme_open_login,
                requireActivity(),
                LoginPresenter.Parameters(true, launchIdsdk = false))
        startActivity(intent)
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity, so no settings screen stays on the back stack.
        ActivityCompat.finishAffinity(requireActivity())
    }

    /**
     * Unregister button handler, displays the retire request dialog
     */
    private fun showRetireRequestDialog() {
        MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.settings_act_retire_request_title)
                .setMessage(R.string.settings_act_require_request_description)
                .setPositiveButton(R.string.settings_act_dlg_yes) { dialog, which -> onRetireRequestConfirmed(dialog, which) }
                .setNegativeButton(R.string.settings_act_dlg_cancel) { dialog, which -> onRetireRequestCancelled(dialog, which) }
                .show()
    }

    /**
     * "Yes" button on Retire Request Dialog handler. Displays final unregister dialog.
     */
    private fun onRetireRequestConfirmed(dialog: DialogInterface, which: Int) {
        // Logs the first confirmation with label "Withdrawal" and value "OK", then moves on to the
        // second dialog.
        loggable.log(screen, EventCategory.UI,
                UserAction.TAP, "Withdrawal", "OK", true)
        showRetireConfirmDialog()
    }

    /**
     * "Cancel" button on Retire Request Dialog handler
     */
    private fun onRetireRequestCancelled(dialog: DialogInterface, which: Int) {
        // Cancelling closes the dialog and ends the withdrawal flow; nothing else is requested.
        dialog.cancel()
        loggable.log(screen, EventCategory.UI,
                UserAction.TAP, "Withdrawal", "Cancel", true)
    }

    /**
     * Display the confirm dialog
     */
    private fun showRetireConfirmDialog() {
        MaterialAlertDialogBuilder(requireActivity()).setTitle(R.string.settings_act_retire_confirm_title)
                .setMessage(R.string.settings_act_require_confirm_description)
                .setPositiveButton(R.string.settings_act_dlg_yes) { dialog, which -> onRetireConfirmed(dialog, which) }
                .setNegativeButton(R.string.settings_act_dlg_cancel) { dialog, which -> onRetireConfirmCancelled(dialog, which) }
                .show()
    }

    /**
     * Confirm dialog handler to actually request account for retiring
     */
    private fun onRetireConfirmed(dialog: DialogInterface, which: Int) {
        loggable.log(screen, EventCategory.UI,
                UserAction.TAP, "ExecuteWithdrawal", "OK", true)
        // Stores the id of the new request. onRetire and onFailure compare incoming ids with it,
        // so a response to an earlier request is ignored.
        retireRequestId = retireApiProvider.get().fetchRetire(this)
    }

    /**
     * Cancel dialog handler
     */
    private fun onRetireConfirmCancelled(dialog: DialogInterface, which: Int) {
        // Ends the flow at the second dialog; retireRequestId keeps whatever value it already had.
        dialog.cancel()
        loggable.log(screen, EventCategory.UI, UserAction.TAP, "ExecuteWithdrawal", "Cancel", true)
    }

    /**
     * Logs a UI TAP event for the current screen. Most handlers pass the same label they also use
     * for their trigger point.
     */
    private fun logTap(label: String) {
        screen.logEvent(
            loggable, EventCategory.UI,
            UserAction.TAP, label)
    }

    /**
     * Screen reported by the hosting activity, or SETTINGS if it reports none
     */
    private val screen: Screen
        get() = (activity as? MonitoringDefaults)?.screen ?: Screen.SETTINGS

    /**
     * Creates an OPEN trigger point with the specified label.
     *
     * @param eventLabel the label of the event
     * @return the newly created trigger point
     */
    private fun createTriggerPoint(eventLabel: String): TriggerPoint {
        // The trigger uses the screen getter, so the host activity's screen is used when it
        // reports one.
        return TriggerPoint(Trigger(screen, UserAction.OPEN, eventLabel))
    }
}

/*
 * Shows one settings sub-screen, chosen by the root key it is opened with, and reacts when the
 * user changes its entries. onCreatePreferences loads either the notification or the advanced XML,
 * registers this fragment as the change listener on its switches and lists, fills list summaries
 * and stores the screen name used for analytics. Every change goes through onPreferenceChange,
 * which tries the notification handler and then the recorder handler. Each accepted change is
 * logged through loggable and also sent as a SET event, while opening the screen sends an OPEN
 * event. openIn builds the fragment with its root key and pushes it onto the back stack.
 */
package app.injection2

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference
import app.base.InjectablePreferenceFragment
import app.beacon3.RegionType
import app.monitoring.triggers.AnalyticsScreenAware
import app.state.DeviceType
import app.deeplink.triggerEvent
import app.util2.ThemeAttrs
import com.valvilio.check.lib.monitoring.MonitoringDefaults
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule
import javax.inject.Inject

class SettingsFragment : InjectablePreferenceFragment(), Preference.OnPreferenceChangeListener, AnalyticsScreenAware {

    @Inject
    lateinit var loggable: Loggable

    @Inject
    lateinit var lightSdkModule: LightSdkModule

    @Inject
    lateinit var appVerificationModule: AppVerificationModule

    /**
     * Stays null until onCreatePreferences matches a known root key; while it is null,
     * trackPreferenceChange and retrigger send nothing.
     */
    private var currentScreenName: String? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The hard cast throws ClassCastException if the host activity is not an
        // AppCompatActivity.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            // With an action bar present, a null rootKey returns before any XML is loaded or any
            // OPEN event is sent. Without an action bar, a null rootKey falls through and matches
            // no branch.
            if (rootKey == null) return
            actionBar.title = rootKey
        }
        // The root key is compared with string resources, and the same text becomes the action bar
        // title. An unknown key loads nothing and leaves currentScreenName null.
        when (rootKey) {
            getString(R.string.settings_act_prefs_notification) -> {
                addPreferencesFromResource(R.xml.notification_settings)
                setUpNotificationSettings()
                currentScreenName = "PushNotifications"
            }
            getString(R.string.settings_act_prefs_advanced) -> {
                addPreferencesFromResource(R.xml.advanced_settings)
                setUpAdvancedSettings()
                currentScreenName = "Advanced"
            }
        }
        // This runs after currentScreenName is set so that the OPEN event carries the screen
        // label; called earlier, it would send nothing.
        retrigger()
    }

    private fun setUpNotificationSettings() {
        // set default
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.settings, false)

        // set up fcm switch
        val fcmSwitchKey = getString(R.string.settings_act_prefs_key_gcm_notif)
        setUpTwoStatePreference(fcmSwitchKey)

        // set up discovery switch and frequency list
        val discoverySwitchKey = getString(R.string.settings_act_prefs_key_discovery_notif)
        val discoveryFreqKey = getString(R.string.settings_act_prefs_key_discovery_frequency)
        // Whether the discovery service has the iBeacon region enabled decides whether the nearby
        // switch and frequency list stay on screen.
        val isIBeaconSupported = lightSdkModule.wrapper.discoveryService().isRegionEnabled(RegionType.IBEACON)
        setUpNearbyNotifications(discoverySwitchKey, discoveryFreqKey, isIBeaconSupported)

        // set up discovery frequency list
        val discoveryFreqListKey = getString(R.string.settings_act_prefs_key_discovery_frequency)
        // This uses the same key as discoveryFreqKey. If the list was removed just above,
        // findPreference returns null here and setUpListPreference returns without doing anything.
        setUpListPreference(discoveryFreqListKey)

        // set defaults for notification settings
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.notification_settings, false)
    }

    private fun setUpAdvancedSettings() {
        // set up recorder entry
        val recorderListKey = getString(R.string.settings_act_prefs_key_recorder_type)
        setUpListPreference(recorderListKey)

        // set defaults for advanced settings
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.advanced_settings, false)
    }

    private fun setUpNearbyNotifications(
        switchKey: String,
        freqKey: String,
        isIBeaconSupported: Boolean
    ) {
        // The method returns quietly if the switch is missing or is not a TwoStatePreference. When
        // the switch is kept, its frequency list gets its listener from setUpListPreference
        // instead.
        val switchCandidate = findPreference<Preference>(switchKey) as? TwoStatePreference ?: return
        val listCandidate = findPreference<Preference>(freqKey)
        if (isIBeaconSupported) {
            switchCandidate.setOnPreferenceChangeListener(this)
        } else {
            switchCandidate.setOnPreferenceChangeListener(null)
            val pl = preferenceScreen
            pl.removePreference(switchCandidate)
            // The `!!` throws a NullPointerException if the frequency entry is absent from the
            // loaded XML.
            pl.removePreference(listCandidate!!) // remove together.
        }
    }

    private fun setUpTwoStatePreference(switchKey: String) {
        val preferenceSwitch = findPreference<Preference>(switchKey) as? TwoStatePreference ?: return
        preferenceSwitch.onPreferenceChangeListener = this
    }

    /**
     * The `||` short-circuits, so the recorder handler runs only when the notification handler
     * returns false. A frequency change the first handler rejects also reaches
     * handleRecorderChange, because that handler accepts any ListPreference. Returning true lets
     * the library store the new value.
     */
    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean =
        handleNotificationChange(preference, value) || handleRecorderChange(preference, value)

    private fun handleNotificationChange(preference: Preference, value: Any?): Boolean {
        val key = preference.key
        when (key) {
            getString(R.string.settings_act_prefs_key_gcm_notif) -> {
                // A value that is not a Boolean rejects the change without logging anything.
                val checkChanged = value as? Boolean ?: return false
                if (checkChanged) {
                    // The application context is passed, not the activity, for both registration
                    // and unregistration.
                    FcmRegistrationService.startRegister(requireActivity().applicationContext)
                } else {
                    FcmRegistrationService.startUnregister(requireActivity().applicationContext)
                }
                loggable.logEvent(
                    screen,
                    EventCategory.UI,
                    UserAction.TAP,
                    "PushNotifications",
                    if (checkChanged) "ON" else "OFF",
                    true
                )
                trackPreferenceChange("push", if (checkChanged) "on" else "off")
                return true
            }

            getString(R.string.settings_act_prefs_key_discovery_notif) -> {
                val checkChanged = value as? Boolean ?: return false
                // The BLE check flag is cleared whichever way the switch is turned.
                appVerificationModule.setBleCheckDone(false)
                loggable.logEvent(
                    screen,
                    EventCategory.UI,
                    UserAction.TAP,
                    "NearbyNotifications",
                    if (checkChanged) "ON" else "OFF",
                    true
                )
                trackPreferenceChange("nearby", if (checkChanged) "on" else "off")
                return true
            }

            getString(R.string.settings_act_prefs_key_discovery_frequency) -> {
                // This is an unchecked cast. A ClassCastException would not be caught by the
                // IllegalArgumentException handler below.
                val listPreference = preference as ListPreference
                try {
                    // The event is logged before the null check, so a null value is logged as
                    // "null" and then rejected.
                    loggable.logEvent(
                        screen,
                        EventCategory.UI,
                        UserAction.TAP,
                        "NearbyNotificationsFrequency",
                        value.toString(),
                        true
                    )
                    trackPreferenceChange("nearbyFrequency", value.toString())
                    if (value == null) return false
                    val position = listPreference.findIndexOfValue(value.toString())
                    val entryList = listPreference.entries
                    // findIndexOfValue returns -1 for an unknown value. With three entries, -1
                    // fails the 0 until 3 range check and the change is rejected.
                    if (position in 0 until entryList.size) {
                        preference.setSummary(entryList[position])
                        return true
                    }
                } catch (e: IllegalArgumentException) {
                    loggable.logError(e)
                }
                return false
            }

            else -> return false
        }
    }

    private fun handleRecorderChange(preference: Preference, value: Any?): Boolean {
        // Any ListPreference passes this check, not only the recorder list.
        if (preference !is ListPreference || value == null) return false
        try {
            val position = preference.findIndexOfValue(value.toString())
            val entryList = preference.entries
            if (position in 0 until entryList.size) {
                loggable.logEvent(screen, EventCategory.UI, UserAction.TAP, "Advanced", position.toString(), true)
                trackPreferenceChange("mic", position.toString())
                preference.setSummary(entryList[position])
                // DeviceType.valueOf needs the exact constant name, otherwise it throws
                // IllegalArgumentException, which is caught below. In that case the event, the
                // tracking call and the new summary have already happened, yet false is returned
                // and the value is not stored.
                lightSdkModule.wrapper.setMode(DeviceType.valueOf(value.toString()), true)
                return true
            }
        } catch (e: IllegalArgumentException) {
            loggable.logError(e)
        }
        return false
    }

    private fun setUpListPreference(preferenceKey: String) {
        val listPreference = findPreference<Preference>(preferenceKey) as? ListPreference ?: return
        listPreference.onPreferenceChangeListener = this
        // If no value is stored yet, findIndexOfValue finds no match, returns -1, and the summary
        // stays as the XML defines it.
        val position: Int = listPreference.findIndexOfValue(listPreference.value)
        val entryList = listPreference.entries
        if (position in 0 until entryList.size) {
            listPreference.setSummary(entryList[position])
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background colour is taken from the settings theme's colorBackground attribute, not
        // from the activity's current theme.
        val colorBackground = ThemeAttrs.resolveAttrInThemeWrapper(requireContext(), R.style.Theme_RakutenCheck_Settings, android.R.attr.colorBackground)
        view.setBackgroundColor(colorBackground)
    }

    private fun trackPreferenceChange(preferenceKey: String, preferenceValue: String) {
        // Nothing is sent when no screen name was set, for example for an unmatched root key.
        currentScreenName?.let {
            screen.triggerEvent(
                triggerable = triggerable,
                action = UserAction.SET,
                label = it,
                attributes = mapOf(preferenceKey to preferenceValue)
            )
        }
    }

    /**
     * The OPEN event carries the retrigger flag in its options bundle under the
     * "triggerDelegator#retrigger" key.
     */
    override fun retrigger(retrigger: Boolean) {
        currentScreenName?.let {
            screen.triggerEvent(
                triggerable = triggerable,
                action = UserAction.OPEN,
                label = it,
                options = Bundle().apply { putBoolean("triggerDelegator#retrigger", retrigger) }
            )
        }
    }

    /**
     * The value is read again on every access. It falls back to Screen.SETTINGS when the fragment
     * is detached or the host is not a MonitoringDefaults.
     */
    private val screen: Screen
        get() = (activity as? MonitoringDefaults)?.screen ?: Screen.SETTINGS

    companion object {
        /**
         * The screen's key is passed as ARG_PREFERENCE_ROOT, and onCreatePreferences receives it
         * as rootKey. The same key is also the fragment tag and the back stack entry name. The
         * method always returns true.
         */
        fun openIn(activity: AppCompatActivity, preferenceScreen: PreferenceScreen): Boolean {

            val manager = activity.supportFragmentManager
            val fragment: Fragment =
                SettingsFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, preferenceScreen.key)
                        }
                    }
            // The fragment is added on top of the current content rather than replacing it, so
            // popping the back stack removes it and shows the previous screen again.
            manager.beginTransaction()
                .add(R.id.frame_content, fragment, preferenceScreen.key)
                .addToBackStack(preferenceScreen.key)
                .commit()
            return true
        }
    }
}

/*
 * Shows a non-cancelable dialog after a check-in fails, offering retry, a support FAQ page and,
 * for global check-ins, shortcuts to the nearby map or store list. newInstance packs the beacon
 * holder, FAB resource id and global flag into the fragment arguments, and onCreate reads them
 * back into fields. onCreateView inflates the binding and routes all four buttons to one onClick.
 * onActivityCreated then picks the title, description and button visibility from the global flag.
 * Each tap logs or tracks an event before navigating, and the binding is valid only between
 * onCreateView and onDestroyView.
 */
package app.checkin3

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CheckinFailureBinding
import app.mvp.base.MissionActivityBase
import app.monitoring.ResponseHandler
import app.deeplink.logEvent
import app.deeplink.triggerEvent
import app.monitoring.triggers.AnalyticsScreenAware
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import ht.spotlig.rcheck.lib.checkin.internal.checkin.service.BeaconInfoHolder
import ht.spotlig.rcheck.lib.web.web.WebWindow
import javax.inject.Inject
import lifecycle.LifecycleTask
import navigation.NavTab
import store.StoreUtils
import task.PermissionCheckTask

class CheckinFailureDialog : MissionActivityBase(), ResponseHandler, AnalyticsScreenAware {

    companion object Factory {
        /**
         * Lets Java callers write CheckinFailureDialog.newInstance without going through the
         * Factory companion.
         */
        @JvmStatic
        fun newInstance(beaconInfoHolder: BeaconInfoHolder?, fabResId: Int, globalCheckin: Boolean): CheckinFailureDialog {
            val dlg = CheckinFailureDialog()
            // The argument keys here must match the ones onCreate reads back; keeping the values
            // in the arguments Bundle lets them survive fragment recreation.
            val arguments = Bundle()
            // A null holder is allowed; getFailureMessage then falls back to the generic
            // check-in-spot text.
            arguments.putParcelable ("beaconInfoHolder", beaconInfoHolder)
            arguments.putInt("fabId", fabResId)
            arguments.putBoolean("globalCheckin", globalCheckin)
            dlg.arguments = arguments
            // Makes the fragment render inside its own Dialog window, which onCreateDialog builds.
            dlg.showsDialog = true
            return dlg
        }
    }

    @Inject
    lateinit var userInfoModule: UserInfoModule

    // DialogFragment's dismiss, as Java picks it over ResponseHandler's default.
    override fun dismiss() {
        super<MissionActivityBase>.dismiss()
    }

    /**
     * Kept nullable so onDestroyView can clear it; the binding getter throws if read before
     * onCreateView or after onDestroyView.
     */
    private var _binding: CheckinFailureBinding? = null
    private var beaconInfoHolder: BeaconInfoHolder? = null
    private var fabId = 0
    private var globalCheckin = false

    private val binding get() = _binding!!

    private fun getFailureMessage(): String {
        val holder = beaconInfoHolder
        // The store title naming holder.checkinSpot is used only when a holder exists and its
        // target beacon is not a GpsBeacon; a null holder or a GPS target gets the generic text.
        return if (holder != null && holder.targetBeacon !is GpsBeacon) {
            getString(R.string.checkin_dlg_failure_notfound_store_title, holder.checkinSpot)
        } else getString(R.string.checkin_dlg_failure_notfound_checkin_spot)
    }

    private fun setupToolbar() {
        binding.toolbarLayout.toolbar.apply {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationOnClickListener { view ->
                onCloseClick(this@CheckinFailureDialog, view)
            }
        }
    }

    private fun onCloseClick(dialog: CheckinFailureDialog, v: View) {
        dialog.loggable.log(EventCategory.CHECKIN, UserAction.TAP, "Close")
        dialog.dismiss()
    }

    /**
     * One handler serves every button and branches on the view id; retry, map and store dismiss
     * the dialog, while support leaves it open behind the web page.
     */
    private fun onClick(v: View) {
        when (v.id) {
            R.id.btn_retry -> {
                val screen = getTriggerSource()
                screen.logEvent(loggable, EventCategory.CHECKIN, UserAction.TAP, "Retry")
                screen.triggerEvent(tracker, UserAction.TAP, "Retry")
                // Hands the same holder and fab id to a PermissionCheckTask queued at high
                // priority, and only then dismisses.
                activityWatcher.enqueue(PermissionCheckTask(loggable, beaconInfoHolder, fabId), LifecycleTask.Priority.HIGH, true)
                dismiss()
            }
            R.id.btn_support -> {
                // Android 10 and later get their own FAQ page
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Both FAQ branches open WebWindow with an identical TriggerPoint; they differ
                    // only in the logged label and in whether the page comes from a URL resource
                    // or from the check-in FAQ topic.
                    loggable.log(EventCategory.CHECKIN, UserAction.TAP, "Android10FAQ")

                    val url = resources.getString(
                        R.string.url_android_10_faq
                    )

                    val triggerId = TriggerPoint(
                        Trigger(
                            getTriggerSource(), UserAction.OPEN,
                            "FAQ"
                        )
                    )
                    WebWindow.launchFromIntent(activity, WebWindow.createIntentForUrl(context, url), triggerId)
                } else {

                    loggable.log(EventCategory.CHECKIN, UserAction.TAP, "FAQ")

                    val triggerId = TriggerPoint(
                        Trigger(
                            getTriggerSource(), UserAction.OPEN,
                            "FAQ"
                        )
                    )
                    val intent = WebWindow.createFaqSubIntent(context, WebWindow.FaqTopic.CHECKIN)
                    WebWindow.launchFromIntent(activity, intent, triggerId)
                }
            }
            R.id.btn_to_map -> {
                // The map and store buttons are visible only for global check-ins, so these
                // branches run only in that case.
                getTriggerSource().triggerEvent(tracker, UserAction.TAP, "Map")
                startActivity(createIntent(StoreUtils.ViewType.MAP))
                dismiss()
            }
            R.id.btn_to_store -> {
                getTriggerSource().triggerEvent(tracker, UserAction.TAP, "Nearby")
                startActivity(createIntent(StoreUtils.ViewType.STORES))
                dismiss()
            }
        }
    }

    /**
     * Builds the main-screen intent through the registered scheme, opening the NEARBY tab with the
     * nearby list set to the given view type, either MAP or STORES.
     */
    private fun createIntent(type: StoreUtils.ViewType): Intent {
        return intentFactory.registered(
            R.string.scheme_open_main,
            requireContext(),
            MainScreenPresenter.Parameters(
                NavTab.NEARBY,
                NearbyPlacesPresenter.Parameters(type)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here stops the fragment from holding the destroyed view hierarchy
        // while the fragment itself lives on.
        _binding = null
    }

    private fun getTriggerSource(): Screen = Screen.CHECKIN

    override fun retrigger(retrigger: Boolean) {
        // Reports the failure screen as opened with type "notfound"; the retrigger flag is carried
        // in the extras under "triggerDelegator#retrigger".
        getTriggerSource().triggerEvent(tracker, UserAction.OPEN, "Failure", mapOf("type" to "notfound"), Bundle().apply { putBoolean("triggerDelegator#retrigger", retrigger) })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the open event is sent again each time the dialog comes back to
        // the foreground.
        retrigger()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // onCreate has already read globalCheckin by this point; global check-ins get fixed texts,
        // and store check-ins build the title from getFailureMessage.
        if (globalCheckin) {
            binding.title.setText(R.string.checkin_dlg_failure_notfound_global_title)
            binding.description.setText(R.string.checkin_dlg_failure_notfound_global_description)
        } else {
            binding.title.text = getFailureMessage()
            binding.description.setText(R.string.checkin_dlg_failure_notfound_store_description)
        }

        binding.btnToStore.visibility = if (globalCheckin) View.VISIBLE else View.GONE
        binding.btnToMap.visibility = if (globalCheckin) View.VISIBLE else View.GONE
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Back presses and outside taps cannot close the dialog, so it goes away only through
            // the close icon or one of the dismissing buttons.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.ThemeOverlay_RakutenCheck_CheckinFailure
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The watcher is told of completion only when shouldNotifyCompletion() allows it.
        if (shouldNotifyCompletion()) {
            activityWatcher.onComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // Without arguments the fields keep their defaults: no holder, fab id 0 and a non-global
        // check-in.
        if (arguments != null) {
            beaconInfoHolder = arguments.getParcelable("beaconInfoHolder")
            fabId = arguments.getInt("fabId", 0)
            globalCheckin = arguments.getBoolean("globalCheckin", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the DialogFragment places the root
        // view in its dialog.
        _binding = CheckinFailureBinding.inflate(inflater, container, false)
        val v = binding.root
        binding.btnRetry.setOnClickListener { view ->
            onClick(view)
        }
        binding.btnToStore.setOnClickListener { view ->
            onClick(view)
        }
        binding.btnToMap.setOnClickListener { view ->
            onClick(view)
        }
        binding.btnSupport.setOnClickListener { view ->
            onClick(view)
        }
        return v
    }
}

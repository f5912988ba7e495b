/*
 * Runs a beacon scan for one target beacon inside a dialog fragment, with a swipeable guide pager
 * and store labels. newInstance puts the beacon holder and a view id into the arguments, and
 * onViewStateRestored reads them back from the saved state or the arguments. It then starts
 * detection, builds the CheckinAnimator and picks the guide mode from the beacon's class. onStart
 * subscribes the detectors either at once or after the signal visualizer's first layout pass. The
 * dismissed flag, set once by stopScanning, reaches the animator and the layout listener through
 * isDismissed so that late callbacks do nothing; error dialogs and trigger requests go through
 * activityWatcher.
 */
package app.checkin3

import app.monitoring.triggers.AnalyticsScreenAware
import lifecycle.ActivityLifecycleModule
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import app.checkin.animation.CheckinAnimator
import app.mvp.base.WatchedActivityBase
import app.checkin.ui.BeaconCheckin
import app.checkin.ui.BeaconDetectorManager
import checkin.BeaconHolder
import checkin.BeaconType
import app.binding.DlgScanBeaconBinding
import events.EventCategory
import events.Screen
import events.ScreenHolder
import events.UserAction
import lifecycle.LifecycleTask
import welvodex.GpsGuideAdapter
import welvodex.UltrasonicGuideAdapter
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.lib.checkin.internal.checkin.service.BeaconInfoHolder
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor
import app.monitoring.ResponseHandler
import dialogs.TriggerRequest
import app.deeplink.ViewUtils
import app.deeplink.triggerEvent
import app.util.INVALID_VALUE
import java.util.MissingResourceException

class ScanBeaconDialog : WatchedActivityBase(), ScreenHolder, ResponseHandler, AnalyticsScreenAware {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! in this class
     * assumes the view currently exists.
     */
    private var binding : DlgScanBeaconBinding? = null

    /**
     * Exposed to Java as a plain field; every use here either goes through a null-safe call or is
     * checked for null first.
     */
    @JvmField
    var beaconController: BeaconDetectorManager? = null

    /**
     * Both lateinit properties must be assigned before onStart, which uses
     * missionTriggerResponseProcessor, and before a network retry, which uses beaconCheckin;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var beaconCheckin : BeaconCheckin
    lateinit var missionTriggerResponseProcessor: MissionTriggerResponseProcessor

    /**
     * Built in onViewStateRestored and readable from outside, but only this class can replace it.
     */
    var scanView: CheckinAnimator? = null
        private set

    /**
     * Recorded by onLifecycle, cleared by onUnbound, and detached from the processor in
     * startTrigger.
     */
    private var lifecycleObserver: androidx.lifecycle.LifecycleObserver? = null

    /**
     * Last (type, enable) pair that setMode applied; a new pair is compared with it so the adapter
     * is rebuilt only on a change.
     */
    private var modeState: TypeEnabledKey? = null
    /**
     * View id looked up in the activity for the animator; it is 0 when neither bundle holds "fab",
     * because getInt defaults to 0.
     */
    private var fabResId: Int = 0
    private var targetBeacon: BeaconInfoHolder? = null

    private var dismissed = false

    /**
     * Logs each page the user lands on, with the position as text; landing on page 2 logs "2".
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            loggable.logEvent(EventCategory.CHECKIN, UserAction.TAP, "CautionText", position.toString(), true)
        }
    }

    // Defers the scan start until the visualizer has been laid out; returns whether it did.
    private fun waitForLayout() : Boolean {
        // Waits only while attached to an activity and not dismissed; a false result makes onStart
        // call startScan directly.
        val canWaitForLayout = activity!=null && !isDismissed()
        if (canWaitForLayout) {
            val viewTreeObserver = binding!!.ivSignalVisualizer.viewTreeObserver
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!isDismissed()) {
                        // The listener removes itself on the first layout pass that finds the
                        // dialog still open, so later passes cannot start another scan.
                        binding!!.ivSignalVisualizer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // startScan is handed to the animator as its callback instead of being
                        // called here.
                        scanView?.animateFab(false, this@ScanBeaconDialog::startScan)
                    }
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
        return canWaitForLayout
    }

    fun isDismissed(): Boolean {
        // Dismissal counts from the flag set by stopScanning, or from the fragment being removed
        // or detached.
        return dismissed || this.isRemoving || this.isDetached
    }

    override fun onUnbound() {
        lifecycleObserver = null
    }

    override fun retrigger(retrigger: Boolean) {
        // Uses the label of the current detection mode, or an empty type when there is no
        // controller or no mode.
        val beaconType = beaconController?.detectionMode?.label ?: ""
        val screen = this.screen
        val event = UserAction.OPEN
        val metadata = mapOf(
            Pair("type", beaconType)
        )
        val extra = Bundle()
        extra.putBoolean("triggerDelegator#retrigger", retrigger)
        screen.triggerEvent(tracker, event, attributes = metadata, options = extra)
    }

    /**
     * Before the request is scheduled, the observer that the processor handed over through
     * onLifecycle is detached; when none was recorded, this step is skipped.
     */
    fun startTrigger() {
        val observer = lifecycleObserver
        if (observer != null) {
            missionTriggerResponseProcessor.unhookLifecycleObserver(this, observer)
        }
        val request = TriggerRequest(loggable, targetBeacon, fabResId)
        activityWatcher.schedule(request, LifecycleTask.Priority.HIGH)
    }

    fun setLabel(label: Int) {
        binding!!.tvCheckinLabel.setText(label)
    }

    fun setMode(type: BeaconType, enable: Boolean) {
        val value = TypeEnabledKey(type, enable)
        val key = modeState

        // An unchanged pair does nothing; calling setMode(GPS, true) twice builds the adapter only
        // once.
        if (key != value) {
            when (type) {
                BeaconType.ULTRASONIC -> {
                    binding!!.pager.adapter = UltrasonicGuideAdapter()
                }
                BeaconType.GPS -> {
                    binding!!.pager.adapter = GpsGuideAdapter(!enable)
                }
                BeaconType.FAKE -> {
                    // FAKE clears the pager; any other type keeps the current adapter but still
                    // updates the indicator and modeState.
                    binding!!.pager.adapter = null
                }
                else -> {
                }
            }
                val circleIndicator = binding!!.circlePageIndicator
                // Multi-window mode removes the indicator (GONE); otherwise it is VISIBLE when
                // enabled and INVISIBLE, keeping its space, when disabled.
                val visibility = if (activity?.isInMultiWindowMode == true) View.GONE else if (enable) View.VISIBLE else View.INVISIBLE
                circleIndicator.visibility = visibility
            modeState = value
        }
    }

    fun showNetworkError(beaconHolder: BeaconHolder<*>?) {
        val builder = ActivityLifecycleModule.Builder()
        builder.titleRes = R.string.network_response_error_title
        builder.messageRes = R.string.network_response_error_description
        builder.negativeRes = R.string.generic_dlg_btn_close
        builder.positiveRes = R.string.btn_retry
        builder.negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        // Retry restarts the indicator as a full circle and reruns the check-in with the same
        // holder; with a null holder only the indicator restarts.
        builder.positiveListener = DialogInterface.OnClickListener { _, _ ->
            scanView?.scanIndicator?.start()
            scanView?.scanIndicator?.setFullCircle(true)
            if (beaconHolder != null) {
                beaconCheckin.startCheckin(beaconHolder)
            }
        }

        activityWatcher.showDialog(builder)
    }

    fun showMicError(micUnavailableReason: ServiceState) {
        val builder = ActivityLifecycleModule.Builder()
        // Other states set no title or message, so that dialog shows only the close button and
        // nothing is logged.
        when (micUnavailableReason) {
            ServiceState.BUSY -> {
                loggable.logEvent(EventCategory.BEACON, UserAction.DETECT, "InUse")
                builder.titleRes = R.string.checkin_dlg_failure_inuse_mic_title
                builder.messageRes = R.string.checkin_dlg_failure_inuse_mic_label
            }
            ServiceState.DEAD -> {
                loggable.logEvent(EventCategory.BEACON, UserAction.DETECT, "DeadM")
                builder.titleRes = R.string.checkin_dlg_failure_dead_mic_title
                builder.messageRes = R.string.checkin_dlg_failure_dead_mic_label
            }
            else -> {
            }
        }
        builder.negativeRes = R.string.generic_dlg_btn_close
        builder.negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

        activityWatcher.showDialog(builder)
    }



    fun showNotSupportedDialog() {
        // Shown directly instead of through activityWatcher; both the close button and a cancel
        // dismiss it.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.dual_checkin_not_supported_dialog_title)
            .setMessage(R.string.dual_checkin_not_supported_dialog_message)
            .setPositiveButton(R.string.dual_checkin_not_supported_dialog_close) { di, _ -> di.dismiss() }
            .setOnCancelListener { di -> di.dismiss() }
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved under the same keys newInstance uses for arguments, so onViewStateRestored can read
        // either bundle.
        outState.putParcelable("targetBeacon", targetBeacon)
        outState.putInt("fab", fabResId)
    }

    override fun onStart() {
        super.onStart()

        // While the scan waits for layout the root stays invisible.
        val layoutWaitingAccordingly = waitForLayout()
        if (layoutWaitingAccordingly) {
            binding!!.dlgRoot.visibility = View.INVISIBLE
        } else {
            startScan()
        }

        // Hooks the processor on every start, then fires the open event for this screen.
        missionTriggerResponseProcessor.hookLifecycleOwner(this)
        retrigger()
    }

    override fun onDestroyView() {
        // The callback is unregistered while binding is still set; binding is nulled after super,
        // so a later binding!! throws.
        binding!!.pager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
        binding = null
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Saved state wins over the arguments; on first creation only the arguments exist.
        val state = savedInstanceState ?: arguments
        if (state != null) {
            targetBeacon = state.getParcelable("targetBeacon")
            fabResId = state.getInt("fab")
        }
        // Detection is started before the animator and the mode are set up; the detectors are
        // subscribed later, in onStart.
        pushBeaconInfo()
        setupDialogWindow()

        // The animator receives isDismissed as a function so it can check dismissal itself; the
        // fab lookup may give null when the id is 0 or not in the layout.
        scanView = CheckinAnimator(
            requireContext(),
            this::isDismissed,
            binding!!.dlgRoot,
            activity?.findViewById<View>(fabResId),
            binding!!.ivSignalVisualizer,
            arrayOf<View>(
                binding!!.tvStoreName,
                binding!!.tvCheckinSpot,
                binding!!.circlePageIndicator,
                binding!!.pager
            ),
            loggable
        )

        // Defaults to 0 so that a missing beacon does not trigger the missing-spot report below.
        val storeId = targetBeacon?.storeId ?: 0L
        val storeName = targetBeacon?.storeName
        val checkinSpot = targetBeacon?.checkinSpot

        if (requireActivity().isInMultiWindowMode) {
            binding!!.pager.visibility = View.GONE
        } else {
            binding!!.pager.visibility = View.VISIBLE
        }
        if (requireActivity().isInMultiWindowMode) {
            binding!!.circlePageIndicator.visibility = View.GONE
        } else {
            binding!!.circlePageIndicator.visibility = View.VISIBLE
        }

        binding!!.tvStoreName.text = storeName
        binding!!.tvStoreName.visibility =
            if (storeName.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        binding!!.tvCheckinSpot.text = checkinSpot
        binding!!.tvCheckinSpot.visibility =
            if (checkinSpot.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        // sometimes checkin spot could be missing, report this as event anyway.
        val spotIncomplete = binding!!.tvCheckinSpot.visibility == View.INVISIBLE && storeId > 0
        // Reports only a blank spot for a real store; storeId 42 with a null spot logs an
        // exception carrying "42".
        if (spotIncomplete) {
            loggable.logException(MissingResourceException("No hint for store", ScanBeaconDialog::class.java.name, storeId.toString()))
        }

        val beacon = targetBeacon?.targetBeacon
        // GPS is enabled, FakeBeacon gets the disabled mode with no adapter, and anything else,
        // including null, is treated as ULTRASONIC.
        if (beacon is GpsBeacon) {
            setMode(BeaconType.GPS, true)
        } else if (beacon is FakeBeacon) {
            setMode(BeaconType.FAKE, false)
        } else {
            setMode(BeaconType.ULTRASONIC, true)
        }

        // Keeps up to 4 pages on each side of the current one.
        binding!!.pager.offscreenPageLimit = 4
        // Bound after setMode has set the adapter the indicator follows.
        binding!!.circlePageIndicator.setViewPager(binding!!.pager)
        binding!!.pager.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DlgScanBeaconBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun getDialogTheme(): Int {
        return R.style.ThemeOverlay_RakutenCheck_ScanBeacon
    }

    private fun pushBeaconInfo() {
        var storeId = targetBeacon?.storeId

        if (storeId == null) {
            // Without a store id, Long.INVALID_VALUE is passed instead of null.
            storeId = Long.INVALID_VALUE
        }

        // The beacon itself may be null here; only the store id is replaced.
        beaconController?.startDetection(targetBeacon?.targetBeacon, storeId)
    }

    private fun startScan() {
        // Without a controller nothing is subscribed and the visualizer keeps its current image.
        if (beaconController != null) {
            beaconController!!.subscribeDetectors()
            binding!!.ivSignalVisualizer.setImageResource(R.drawable.ic_fab_checkin)
        }
    }

    private fun stopScanning() {
        // Returning early makes this run at most once, although both dismissAllowingStateLoss and
        // onDismiss call it.
        if (dismissed) {
            return
        }
        // The animator is reset and the detectors stopped before the flag is set.
        scanView?.reset()
        beaconController?.stopDetectors()
        dismissed = true
    }

    private fun setupDialogWindow() {
        // Only a fragment shown as a dialog has a window to adjust.
        if (showsDialog) {
            val dialogWindow = dialog?.window
            if (dialogWindow != null) {
                val attributes = dialogWindow.attributes
                // The dim flag is set with an amount of 0, so nothing behind the dialog is
                // darkened; the screen stays on while the scan runs.
                attributes.dimAmount = 0f
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dialogWindow.attributes = attributes
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                // On tablets, insets are applied to the root view.
                if (ViewUtils.isTablet(requireActivity().resources)) {
                    ViewUtils.applyInsets(requireActivity(), binding!!.dlgRoot)
                }
            }
        }
    }

    // DialogFragment's dismiss, as Java picks it over ResponseHandler's default.
    override fun dismiss() {
        super<WatchedActivityBase>.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        // Scanning stops before the dialog goes away; the later call from onDismiss then returns
        // at once.
        stopScanning()
        super.dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cancel the dialog, which passes through onCancel before
        // onDismiss.
        isCancelable = true

        loggable.logEvent(EventCategory.CHECKIN, UserAction.SHOW, null)
    }

    override fun onLifecycle(observer: androidx.lifecycle.LifecycleObserver) {
        this.lifecycleObserver = observer
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Logs STOP only when the cancel comes while the dialog is still active.
        if (!isDismissed()) {
            loggable.logEvent(EventCategory.CHECKIN, UserAction.STOP, null)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        stopScanning()
        super.onDismiss(dialog)
        // The watcher is told the dialog is complete only after scanning has stopped and the base
        // dismissal has run.
        activityWatcher.onComplete()
    }

    override val screen: Screen
        get() = Screen.CHECKIN

    companion object Factory {
        @JvmStatic
        fun newInstance(beaconInfoHolder: BeaconInfoHolder?, fabResId: Int): ScanBeaconDialog {
            // Factory for new dialogs; the beacon holder may be null, which later selects the
            // ultrasonic mode.
            return ScanBeaconDialog().also {
                it.arguments = Bundle().apply {
                    // These keys must match those read in onViewStateRestored and written in onSaveInstanceState.
                    putParcelable("targetBeacon", beaconInfoHolder)
                    putInt("fab", fabResId)
                }
            }
        }
    }
}

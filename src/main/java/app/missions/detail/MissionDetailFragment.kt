/*
 * Shows the missions of one category as swipeable pages in a dialog, opening at the page of the
 * mission passed in the arguments. onCreate reads the arguments, onCreateView inflates the
 * binding, and onActivityCreated builds the pager adapter and the page callback, so the injected
 * processor and router must be set before that step. Each page selection sends an OPEN trigger
 * event with the current mission id and repaints the status bar with that mission's color. Every
 * dismissal logs a Back tap.
 */
package app.missions.detail

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import app.binding.MissionFrgDetailsBinding
import app.deeplink.UrlRouter
import app.deeplink.triggerEvent
import app.mission.details.MissionDetailsAdapter
import app.monitoring.MissionTriggerProcessor
import app.monitoring.ResponseHandler
import app.monitoring.triggers.AnalyticsScreenAware
import app.mvp.base.MissionActivityBase
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.MissionCategory
import ui.screen.ScreenFragmentFactory

abstract class MissionDetailFragment : MissionActivityBase(), ResponseHandler, AnalyticsScreenAware {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws NullPointerException outside that window.
     */
    private var _binding: MissionFrgDetailsBinding? = null

    private val binding get() = _binding!!

    private lateinit var imageBaseUrl: String

    private lateinit var mission: BaseMission

    private lateinit var missionCategory: MissionCategory

    /**
     * Both this and urlSchemeHandler are read in onActivityCreated and must be assigned before
     * then, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var missionTriggerProcessor: MissionTriggerProcessor

    lateinit var urlSchemeHandler: UrlRouter

    /**
     * Returns the [BaseMission] that is currently being viewed.
     *
     * @return the current mission.
     */
    fun getCurrentMission(): BaseMission =
        missionCategory.missions[binding.missionPager.currentItem]

    override fun injectDependencies(context: Context) {
        ScreenFragmentFactory.inject(context, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All three arguments are required: a missing key fails here through the non-null
        // assertions, so callers must supply imageBaseUrl, mission and missionCategory.
        requireArguments().let {
            imageBaseUrl = it.getString("imageBaseUrl")!!
            mission = it.getParcelable<BaseMission>("mission")!!
            missionCategory = it.getParcelable<MissionCategory>("missionCategory")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MissionFrgDetailsBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.missionPager.adapter =
            MissionDetailsAdapter(
                imageBaseUrl = imageBaseUrl,
                missionCategory = missionCategory,
                missionTriggerProcessor = missionTriggerProcessor,
                urlSchemeHandler = urlSchemeHandler,
                intentFactory = intentFactory,
                dismiss = this::dismiss
            )
        binding.missionPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Each page change sends the OPEN trigger again for the newly selected mission.
                retrigger()

                // Change our status bar color to that of the currently selected page's mission.
                getDialog()?.window?.let { window ->
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    val activity = requireActivity()
                    // The position indexes the same missionCategory list that the adapter was
                    // built from.
                    val mission = missionCategory.missions[position]
                    val color = MissionStatusColors.resolveStatusBarColor(
                        context = activity,
                        mission = mission,
                        missionCategory = missionCategory
                    )
                    @Suppress("DEPRECATION")
                    window.statusBarColor = color
                }
            }
        })
        // Opens on the page whose id matches the argument mission; for example, ids [a, b, c] with
        // mission b give index 1. No match falls back to 0, and false skips the scroll animation.
        binding.missionPager.setCurrentItem(
            missionCategory.missions.withIndex().firstOrNull {
                it.value.id == mission.id
            }?.index ?: 0,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun getScreen(): Screen {
        return Screen.MISSIONS
    }

    /**
     * Logs a Back tap for every dismissal after the base class handles it, whatever closed the
     * dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loggable.log(
            screen = getScreen(),
            category = EventCategory.UI,
            action = UserAction.TAP,
            label = "Back"
        )
    }

    override fun getDialogTheme() = R.style.ThemeOverlay_RakutenCheck_Mission

    /**
     * The qualified super call picks MissionActivityBase's dismiss, which the adapter also
     * receives as its dismiss callback.
     */
    override fun dismiss() = super<MissionActivityBase>.dismiss()

    override fun retrigger(retrigger: Boolean) {
        // Reads the pager's current item, so this needs a live binding and a non-empty mission
        // list.
        val currentMission = getCurrentMission()
        getScreen().triggerEvent(
            triggerable,
            UserAction.OPEN,
            attributes = mapOf("id" to currentMission.id),
            options = Bundle().apply {
                // Passes the retrigger flag to the event under this options key.
                putBoolean("triggerDelegator#retrigger", retrigger)
            }
        )
    }

}

/*
 * Binds one mission and its category into a recycled list cell, filling in the progress or
 * cleared-stamp area, title, tutorial start button, status color, link button and footer image.
 * Where the mission lacks an image or an expiry, the category's default is used. The holder is
 * also a SessionListener on the MissionTriggerProcessor. bind first unregisters it, then registers
 * it again only when an uncleared tutorial mission is shown while a mission session is running.
 * isStale then restores the start button that bind hid.
 */
package mission.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.UrlRouter
import app.deeplink.DateLocationUtils.formatDateTimeSlash
import app.deeplink.loadImage
import app.deeplink.toPlainString
import navigation.IntentFactory
import app.missions.detail.MissionStatusColors
import app.monitoring.MissionTriggerProcessor
import app.monitoring.SessionListener
import app.ui.session.getTypeface
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMission
import ht.spotlig.rcheck.api.model.Mission
import ht.spotlig.rcheck.api.model.MissionCategory
import ht.spotlig.rcheck.api.model.TutorialCheckinMission
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.app.tutorial.TutorialFakeStore
import nearby.cache.NearbyStoreCache

/**
 * A view holder for mission cells.
 */
class MissionViewHolder(itemView: View,
                        private val missionTriggerProcessor: MissionTriggerProcessor,
                        private val urlSchemeHandler: UrlRouter,
                        private val intentFactory: IntentFactory) : RecyclerView.ViewHolder(itemView), SessionListener {

    /**
     * Views are looked up once, when the holder is built, and reused on every bind. Because
     * holders are recycled, each bind has to reset any visibility, text or listener that an
     * earlier bind may have changed.
     */
    private var detailsRoot: View = itemView.findViewById(R.id.mission_details_root)
    private var progressContainer: ViewGroup = itemView.findViewById(R.id.mission_progress)
    private var titleView: TextView = itemView.findViewById(R.id.tv_mission_title)
    private var stampView: ImageView = itemView.findViewById(R.id.iv_mission_stamp)
    private var currentView: TextView = itemView.findViewById(R.id.tv_mission_current)
    private var goalView: TextView = itemView.findViewById(R.id.tv_mission_goal)
    private var descriptionView: TextView = itemView.findViewById(R.id.tv_mission_description)
    private var timeView: TextView = itemView.findViewById(R.id.tv_mission_time)
    private var startButton: Button = itemView.findViewById(R.id.btn_tutorial_start)
    private var linkButton: Button = itemView.findViewById(R.id.tv_mission_link)
    private var imageFooter: ImageView = itemView.findViewById(R.id.iv_mission_image_footer)

    /** The start button is hidden while a session runs and shown again in isStale. */
    override fun onMissionStarted() = Unit

    /**
     * Session listener callback: makes the start button visible and enabled again, then returns
     * true.
     */
    override fun isStale(): Boolean {
        startButton.also {
            it.isVisible = true
            it.isEnabled = true
        }
        return true
    }

    /**
     * Fills the cell from mission and missionCategory. dismiss is called only after the tutorial
     * start button has opened the main screen.
     */
    @Suppress("LongMethod")
    fun bind(imageBaseUrl: String, missionCategory: MissionCategory, mission: BaseMission, dismiss: () -> Unit) {
        // Drops any registration left by an earlier bind, so a recycled holder stops listening for
        // a session on a mission it no longer shows.
        missionTriggerProcessor.removeSessionListener(this)

        val context = itemView.context
        val resources = context.resources

        //region Mission progress info

        if (mission.isCleared) {
            // Fancy cleared out progress label
            timeView.also {
                // Cleared missions show their clearance time in this label in place of an expiry.
                it.isVisible = true
                it.text = resources.getString(R.string.missions_dlg_tv_clearedat,
                        formatDateTimeSlash(mission.clearedAt))
            }

            // Show just the stamp image.
            progressContainer.visibility = View.INVISIBLE
            // The progress container was made INVISIBLE rather than GONE, so it keeps its layout
            // space while the stamp takes its place.
            stampView.also {
                it.isVisible = true

                // Use defaultImageCleared if mission.imageCleared doesn't exist
                (mission.imageCleared ?: missionCategory.defaultImageCleared)?.also { imageUrl ->
                    it.loadImage(imageBaseUrl, imageUrl)
                }
            }
        }
        else {
            // A non-positive mission expiry counts as unset, so the category's value is used. For
            // example, mission 0 and category 500 gives 500. When both are 0, the time label is
            // hidden.
            val expiresAt = if (mission.expiresAt > 0) mission.expiresAt else missionCategory.expiresAt

            // Show time.
            timeView.also {
                it.isVisible = expiresAt > 0

                // Text is only formatted when the label is shown. A hidden label is GONE, so its
                // old text is never seen.
                if (it.isVisible) {
                    it.text = resources.getString(R.string.missions_dlg_tv_until, formatDateTimeSlash(expiresAt))
                }
            }

            // When the category hides progress, isVisible = false makes the container GONE here.
            progressContainer.isVisible = missionCategory.isShowProgress

            // If progress with current/goal values.
            if (mission is Mission && progressContainer.isVisible) {
                // Current and goal values exist only on Mission, so other BaseMission types skip
                // this block. Both numbers use the same app typeface, and the goal is wrapped in a
                // label string.
                val typeface = context.getTypeface()

                currentView.also {
                    it.typeface = typeface
                    it.text = mission.current.toPlainString()
                }

                goalView.also {
                    it.typeface = typeface
                    it.text = resources.getString(R.string.missions_frg_list_mission_goal_value_label,
                        mission.goalValue.toPlainString())
                }
            }

            stampView.also {
                // For uncleared missions the stamp and the progress numbers exclude each other:
                // the stamp shows only when the category hides progress.
                it.isVisible = !missionCategory.isShowProgress

                // Show images.
                if (it.isVisible) {
                    (mission.imageNotCleared ?: missionCategory.defaultImageNotCleared)?.also { imageUrl ->
                        it.loadImage(imageBaseUrl, imageUrl)
                    }
                }
            }
        }

        //endregion

        // Title & description
        titleView.text = mission.title
        descriptionView.text = mission.subtitle

        //region Start

        if (mission is TutorialMission && !mission.isCleared) {
            // Only uncleared tutorial missions get a start button. Every other mission falls to
            // the reset branch below.
            startButton.also {
                // While a session runs, the button is hidden and disabled, and this holder
                // registers itself so that isStale can bring the button back when it is called.
                if (missionTriggerProcessor.isInMissionSession()) {
                    // User session is ongoing so do not allow more mission interaction. The session listener
                    // resets the button.
                    it.isVisible = false
                    it.isEnabled = false

                    // Listen to the ongoing session.
                    missionTriggerProcessor.addSessionListener(this)
                }
                else {
                    it.isVisible = true
                    it.isEnabled = true
                }

                // The listener is attached even while the button is hidden, so it already works
                // once isStale shows the button again. A click starts a session for this mission
                // before anything else happens.
                it.setOnClickListener {
                    // Tell monitoring a tutorial is initiated.
                    missionTriggerProcessor.startSession(mission, imageBaseUrl)

                    // Check-in tutorials use a fake nearby store.
                    if (mission is TutorialCheckinMission) {
                        // Check-in tutorials put a fake store, built from the mission id and its
                        // store element, into the nearby store cache before the main screen opens.
                        NearbyStoreCache.getInstance().setFakeStore(
                            TutorialFakeStore
                                .createFrom(mission.id, mission.storeElement.store))
                    }

                    // Opening the main screen and dismissing both happen only when the item view
                    // still has a context.
                    itemView.context?.let {
                        // Open the main screen.
                        ContextCompat.startActivity(it, intentFactory.create(
                                R.string.scheme_open_main,
                                it,
                                MainScreenPresenter.Parameters()), null)

                        // Close the dialog.
                        dismiss()
                    }
                }
            }
        }
        else {
            // Reset button.
            startButton.also {
                it.isVisible = false
                it.isEnabled = false
                // Clearing the listener stops a recycled holder from starting a tutorial it showed
                // earlier.
                it.setOnClickListener(null)
            }
        }

        //endregion

        //region Colors

        // Mission color.
        val color = MissionStatusColors.resolveStatusBarColor(context, mission, missionCategory)

        // Apply color.
        detailsRoot.setBackgroundColor(color)
        // The progress numbers share the status color applied to the details background.
        currentView.setTextColor(color)
        goalView.setTextColor(color)

        //endregion

        //region Links

        // Extract & validate info.
        val url = mission.linkUrl
        val text = mission.linkLabel

        // The link button needs both a URL and a label. If either is null or empty, the button is
        // hidden and its listener is removed.
        if (url.isNullOrEmpty() || text.isNullOrEmpty()) {
            linkButton.also {
                it.isVisible = false
                it.setOnClickListener(null)
            }
        }
        else {
            linkButton.also {
                it.isVisible = true
                it.text = text

                // Open the link through the URL scheme handler.
                it.setOnClickListener { view ->
                    val trigger = Trigger.create(
                        Screen.MISSIONS,
                        UserAction.OPEN,
                        "Link",
                        mapOf("url" to url))

                    // Each click builds a Trigger for the missions screen with the URL as a
                    // parameter, wraps it in a TriggerPoint with null as its second argument, and
                    // has the URL router resolve the URL into an action that runs with the clicked
                    // view's context.
                    TriggerPoint(trigger, null).let { trigger ->
                        urlSchemeHandler.resolve(
                            view.context,
                            url,
                            trigger)
                            .execute(view.context)
                    }
                }
            }
        }

        //endregion

        val footerImage = mission.imageFooter ?: missionCategory.defaultImageFooter
        // The footer image falls back to the category default. If neither exists, nothing is
        // loaded and the footer view is hidden.
        if (footerImage != null) {
            imageFooter.loadImage(imageBaseUrl, footerImage)
        }
        imageFooter.isVisible = footerImage != null
    }
}

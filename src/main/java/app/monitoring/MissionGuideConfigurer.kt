/*
 * Drives an on-screen tutorial guide panel for one mission step. bind finds the guide container,
 * icon, title, description and close button under an Activity, Fragment or View, and loadGuide
 * then fills and shows them. The bound flag and refresh callback live in the companion object, so
 * every instance shares them. Calls that touch views do nothing until bind succeeds, and the close
 * button hides the panel, stops the mission session and asks the callback to refresh.
 */
package app.monitoring

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.deeplink.loadImage
import app.util2.Logger
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.TutorialMissionStepGuide
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor

class MissionGuideConfigurer(
    private val missionTriggerProcessor: MissionTriggerProcessor
) {
    /**
     * Set by bindViews; each stays null if the layout lacks that id, and every use goes through a
     * safe call, so a missing view is skipped.
     */
    private var guideContainer: LinearLayout? = null
    private var guideIcon: ImageView? = null
    private var guideTitle: TextView? = null
    private var guideDescription: TextView? = null

    companion object {
        private const val TAG = "missionGuideConfigurer"

        /**
         * Static flag shared by all instances: binding one configurer marks all as bound, and
         * unbind or reset on any of them clears it for all.
         */
        private var bound = false
        var isBound: Boolean
            get() = bound
            set(value) {
                bound = value
            }

        /**
         * Single static listener; setCallback on any instance replaces it.
         */
        private var callback: Refreshable? = null

        /**
         * Clears the shared flag without hiding any view, stops the mission session and drops any
         * pending trigger, so loadGuide is ignored until bind runs again.
         */
        fun reset() {
            isBound = false
            Logger.debug(TAG, "unbound")
            MissionTriggerProcessor.stopSession()
            MissionTriggerResponseProcessor.setPendingTrigger(null)
        }

        private fun onCloseClicked(configurer: MissionGuideConfigurer, view: View) {
            // hide runs first because it does nothing once the flag is false.
            configurer.hide()
            MissionTriggerProcessor.stopSession()
            callback?.refresh()
        }
    }

    /**
     * Bind to given view
     *
     * @return true if binding was successful
     */
    @Synchronized
    fun bind(container: Any): Boolean {
        // Each accepted container resolves to a root View: an Activity uses its
        // android.R.id.content frame, a Fragment its created view, and a View itself. A Fragment
        // without a view yet, or any other type, returns false and leaves the flag unchanged.
        when (container) {
            is Activity -> {
                Logger.debug(TAG, "binding to activity: ${container.javaClass.simpleName}")
                bindViews(container.findViewById(android.R.id.content))
            }
            is Fragment -> {
                val view = container.view
                if (view == null) {
                    Logger.error(TAG, "Fragment's view is null. Cannot bind")
                    return false
                }

                Logger.debug(TAG, "binding to fragment: ${container.javaClass.simpleName}")

                bindViews(view)
            }
            is View -> {
                Logger.debug(TAG, "binding to view: ${container.javaClass.simpleName}")

                bindViews(container)
            }
            else -> {
                Logger.error(TAG, "Container must be an instance of Activity, Fragment or View")
                return false
            }
        }
        // Set even when none of the guide ids were found, since bindViews does not report missing
        // views.
        bound = true
        Logger.debug(TAG, "bound to ${container.javaClass.simpleName}")

        return true
    }

    /**
     * Bind views
     */
    private fun bindViews(container: View) {
        guideContainer = container.findViewById(R.id.tutorial_guide_container)
        guideIcon = container.findViewById(R.id.tutorial_guide_icon)
        guideTitle = container.findViewById(R.id.tutorial_guide_title)
        guideDescription = container.findViewById(R.id.tutorial_guide_description)

        // The listener captures this instance, so closing hides this configurer's container.
        container.findViewById<AppCompatImageView>(R.id.tutorial_guide_close)?.setOnClickListener { onCloseClicked(this, it) }
    }

    /**
     * Unbind
     */
    @Synchronized
    fun unbind() {
        // Must run before the flag is cleared, since hide returns early when not bound.
        hide()

        bound = false
        Logger.debug(TAG, "unbound")
    }

    /**
     * Load guide
     */
    @Synchronized
    fun loadGuide(guide: TutorialMissionStepGuide, imageBaseUrl: String?) {
        if (!bound) {
            Logger.debug(TAG, "cannot load guide because configurer not bound")
            return
        }

        show()
        // A null icon or base URL shows the default drawable instead of keeping the previous
        // step's image.
        setPosition(guide.position)
        loadImage(imageBaseUrl, guide.icon)
        setTitle(guide.title)
        setDescription(guide.description)

        Logger.debug(TAG, "loaded guide")
    }

    /**
     * Show container
     */
    @Synchronized
    fun show() {
        if (!bound) {
            return
        }

        guideContainer?.visibility = View.VISIBLE
    }

    /**
     * Hide container
     */
    @Synchronized
    fun hide() {
        if (!bound) {
            return
        }

        guideContainer?.visibility = View.GONE
    }

    /**
     * Set callback
     */
    @Synchronized
    fun setCallback(callback: Refreshable) {
        Companion.callback = callback
    }

    /**
     * Set position
     */
    private fun setPosition(position: TutorialMissionStepGuide.Position) {
        // TOP, MIDDLE and BOTTOM become Gravity.TOP, CENTER and BOTTOM for the container's
        // children; the when needs no else because it covers every value.
        guideContainer?.gravity =
            when (position) {
                TutorialMissionStepGuide.Position.TOP -> Gravity.TOP
                TutorialMissionStepGuide.Position.MIDDLE -> Gravity.CENTER
                TutorialMissionStepGuide.Position.BOTTOM -> Gravity.BOTTOM
            }
    }

    /**
     * Set title
     */
    private fun setTitle(title: String) {
        guideTitle?.text = title
    }

    /**
     * Set description
     */
    private fun setDescription(description: String) {
        guideDescription?.text = description
    }

    /**
     * Load image
     */
    private fun loadImage(
        imageBaseUrl: String?,
        icon: String?
    ) {
        // Both parts are needed for a remote image; a guide with an icon but a null imageBaseUrl
        // shows R.drawable.ic_tutorial_guide_default.
        if (imageBaseUrl == null || icon == null) {
            guideIcon?.setImageResource(R.drawable.ic_tutorial_guide_default)
            return
        }

        // Calls the ImageView extension imported from app.deeplink, not this private method.
        guideIcon?.let { imageView -> imageView.loadImage(imageBaseUrl, icon) }
    }

    /**
     * Set margins
     */
    @Synchronized
    fun setMargins(
        top: Int = 0,
        bottom: Int = 0,
        start: Int = 0,
        end: Int = 0
    ) {
        if (!bound) {
            return
        }

        guideContainer?.run {
            // The container's current params must be MarginLayoutParams, or the cast throws. Every
            // side is written, so setMargins(top = 16) also resets bottom, start and end to 0.
            val layoutParams = layoutParams as MarginLayoutParams
            layoutParams.topMargin = top
            layoutParams.bottomMargin = bottom
            layoutParams.marginStart = start
            layoutParams.marginEnd = end
            // Assigning the params back makes the view request a new layout, so the new margins
            // take effect.
            this.layoutParams = layoutParams
        }
    }
}

/*
 * Drives a check-in transition on a set of Android views. The floating button moves toward screen
 * center and grows, and when that move ends a circular reveal opens the root view and starts the
 * scan indicator, while other views and the visualizer icon fade. Every entry point except reset
 * first asks isDismissed, and the reveal listeners ask again, so a dismissal halts the sequence
 * part-way. The fade and visualizer animators are kept in fields so reset can stop them, restore
 * alphas and move the button back. The visualizer's background drawable, created once, also serves
 * as the scan indicator.
 */
package app.checkin.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import ht.spotlig.rakutenchk.R

import drawable.CircleView

import events.EventCategory
import events.Loggable
import events.UserAction

import app.util.ScreenMetrics
import app.util2.Logger

import androidx.core.view.animation.PathInterpolatorCompat

import visualizer.SignalVisualizerDrawable

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

/**
 * isDismissed is a function checked at each step rather than a stored flag, so it reflects the
 * caller's state at that moment. fab may be null, in which case animateFab returns false and no
 * reveal happens.
 */
class CheckinAnimator(
    context: Context,
    private val isDismissed: () -> Boolean,
    private val rootView: View,
    private val fab: View?,
    private val signalVisualizer: ImageView,
    private val fadableViews: Array<View>,
    private val loggable: Loggable,
) {

    /**
     * Holds the same SignalVisualizerDrawable that init installs as the visualizer's background,
     * so the indicator is drawn behind the visualizer's image drawable.
     */
    private val signalIndicator: CircleView
    /**
     * Read-only alias of signalIndicator; revealDialog starts and stops the indicator through this
     * name.
     */
    val scanIndicator: CircleView get() = signalIndicator
    /**
     * Nullable, as ContextCompat.getDrawable returns; fadeVisualizer mutates it before changing
     * its alpha.
     */
    private val checkinIcon: Drawable?
    private val networkIcon: Drawable?
    private var fadeAnimator: AnimatorSet? = null
    private var visualizerAnimator: ValueAnimator? = null

    init {
        val visualizerDrawable = SignalVisualizerDrawable(context)
        signalVisualizer.background = visualizerDrawable
        signalIndicator = visualizerDrawable

        checkinIcon = ContextCompat.getDrawable(context, R.drawable.ic_fab_checkin)
        networkIcon = ContextCompat.getDrawable(context, R.drawable.ic_network)
    }

    /**
     * Returns true when an animation starts, and false when dismissed or without a fab. reverse
     * animates back to zero translation and unit scale. A non-null onAnimationEnd runs later, when
     * the circular reveal begins, not when this move ends.
     */
    fun animateFab(reverse: Boolean, onAnimationEnd: (() -> Unit)? = null): Boolean =
        if (!isDismissed() && fab != null) {

            var translationX = 0f
            var translationY = 0f
            var scaleX = 1f
            var scaleY = 1f

            // Forward targets: shift the fab center onto the screen center horizontally, and
            // vertically by whichever of the center offset and the growth clamp is more negative.
            if (!reverse) {
                val centerX = ScreenMetrics.getScreenWidth(fab.context) / 2
                val centerY = ScreenMetrics.getScreenHeight(fab.context) / 2

                val fabLocation = IntArray(2)
                fab.getLocationInWindow(fabLocation)
                val fabCenterX = fabLocation[0] + (fab.width / 2)
                val fabCenterY = fabLocation[1] + (fab.height / 2)

                translationX = (centerX - fabCenterX).toFloat()

                // The second term is -0.75 × fab height, e.g. -42 for a 56 px fab, so the fab
                // always rises at least that far: a fab 200 px above center still gets -42, while
                // one 500 px below gets -500.
                translationY = min(
                    (centerY - fabCenterY).toFloat(),
                    (fab.height - (fab.height * GROWTH_FACTOR)) / 2
                )

                val event = if (reverse) "AnimateFabReverse" else "AnimateFab"

                loggable.logEvent(
                    EventCategory.UI,
                    UserAction.START,
                    event,
                    String.format(
                        Locale.getDefault(),
                        "cX: %d, cY: %d, f: %d, fCX: %d, fCY: %d, tX: %.2f, tY: %.2f",
                        centerX,
                        centerY,
                        fab.width,
                        fabCenterX,
                        fabCenterY,
                        translationX,
                        translationY,
                    ),
                    true
                )

                scaleX = GROWTH_FACTOR
                scaleY = GROWTH_FACTOR
            }

            Logger.debug(
                TAG,
                "animateScanStart | translate: [%.2f, %.2f] scale: [%.1f, %.1f]",
                translationX,
                translationY,
                scaleX,
                scaleY
            )

            // Cubic path from (0,0) to (1,1), so getInterpolation returns 1 at fraction 1; it
            // shapes only the vertical motion, through the custom evaluator.
            val interpolator = PathInterpolatorCompat.create(
                Path().apply { cubicTo(0.42f, 0.09f, 0.93f, 0.64f, 1.0f, 1.0f) }
            )

            // Each holder has a single value, so the animator starts from the view's current
            // property values; this lets the reverse call return from wherever the fab is.
            ObjectAnimator.ofPropertyValuesHolder(
                fab,
                PropertyValuesHolder.ofFloat(TRANSLATION_X, translationX),
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, translationY)
                    .apply {
                        // The evaluator receives the fraction already shaped by the
                        // DecelerateInterpolator set below, so vertical motion passes through both
                        // curves while X and scale use deceleration alone.
                        setEvaluator { fraction: Float, startValue: Any?, endValue: Any? ->
                            interpolateFloat(
                                interpolator,
                                fraction,
                                startValue,
                                endValue
                            )
                        }
                    },
                PropertyValuesHolder.ofFloat(SCALE_X, scaleX),
                PropertyValuesHolder.ofFloat(SCALE_Y, scaleY),
            ).apply {
                // The reveal is chained only when a callback is given, so reset's reverse call
                // never triggers it.
                if (onAnimationEnd != null) {
                    addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            revealDialog(onAnimationEnd)
                        }
                    })
                }
                duration = FAB_MOVE_DURATION
                this.interpolator = DecelerateInterpolator()
            }.start()

            true
        } else {
            false
        }

    fun fadeViews() {
        if (isDismissed()) return

        Logger.debug(TAG, "fading %d views", fadableViews.size)

        // All fadable views fade from their current alphas to 0 together over 400 ms. Cancelling
        // the set leaves partial alphas, which reset then sets back to 1.
        fadeAnimator = AnimatorSet().apply {
            playTogether(
                fadableViews.map { ObjectAnimator.ofFloat(it, ALPHA, 0f) }
            )
            duration = REVEAL_FADE_DURATION
        }.also { it.start() }
    }

    fun fadeVisualizer() {
        if (isDismissed()) return

        Logger.debug(TAG, "fading visualizer")

        // mutate gives this drawable its own state, so the alpha changes below do not leak into
        // other users of the same resource.
        signalVisualizer.setImageDrawable(checkinIcon?.mutate())
        // The tag records whether the network icon has already replaced the check-in icon
        signalVisualizer.tag = false
        // The value runs 0 to 0.7 and back to 0, so alpha goes 255 → 76 → 255 (255 × 0.3 = 76.5,
        // truncated): the icon dims, then brightens again.
        visualizerAnimator = ValueAnimator.ofFloat(0f, 0.7f, 0.0f).apply {
            addUpdateListener { animation ->

                if (isDismissed()) {
                    animation.cancel()
                    return@addUpdateListener
                }

                val drawable = signalVisualizer.drawable

                if (drawable != null) {
                    val alpha = (255f * (1f - animation.animatedValue as Float)).toInt()

                    // Past half the animation, around the dimmest point, the icon swaps once to
                    // the network icon at the current alpha, and the tag blocks a second swap. If
                    // networkIcon is null, the view is left without a drawable and later updates
                    // skip.
                    if (animation.animatedFraction > 0.5f && !(signalVisualizer.tag as Boolean)) {

                        val replacement = networkIcon?.mutate()?.apply { this.alpha = alpha }
                        signalVisualizer.setImageDrawable(replacement)
                        signalVisualizer.tag = true
                    } else {
                        drawable.alpha = alpha
                    }
                }
            }
            duration = REVEAL_FADE_DURATION
        }.also { it.start() }
    }

    /**
     * Runs whether or not dismissed, though animateFab(true) still does nothing when dismissed or
     * without a fab.
     */
    fun reset() {
        animateFab(true)
        signalIndicator.stop()
        fadeAnimator?.cancel()
        // end, unlike cancel, jumps to the final value, whose alpha is 255, so the icon is not
        // left dim unless the dismissed check cancels that last update.
        visualizerAnimator?.end()
        signalVisualizer.clearAnimation()

        // Alpha is set explicitly because the cancelled fade may have stopped part-way.
        fadableViews.forEach {
            it.clearAnimation()
            it.alpha = 1f
        }
    }

    /**
     * onAnimationStart is the callback given to animateFab, run once the reveal actually begins.
     */
    private fun revealDialog(onAnimationStart: () -> Unit) {
        // Reveals only when not dismissed, ViewCompat.isAttachedToWindow(rootView) holds and a fab exists; otherwise the
        // callback never runs.
        if (!isDismissed() && ViewCompat.isAttachedToWindow(rootView) && fab != null) {

            val width = ScreenMetrics.getScreenWidth(rootView.context)
            val height = ScreenMetrics.getScreenHeight(rootView.context)

            // The center comes from the visualizer's left and top, which are relative to its
            // parent, and is passed as the reveal center in rootView's coordinates.
            val centerX = signalVisualizer.left + (signalVisualizer.width / 2)
            val centerY = signalVisualizer.top + (signalVisualizer.height / 2)

            // The reveal starts at the grown fab's width, e.g. 56 × 2.5 = 140 px, and ends at the
            // longer screen side, e.g. 2340 on a 1080 × 2340 screen.
            val startRadius = fab.width * GROWTH_FACTOR
            val endRadius = max(width, height).toFloat()

            loggable.logEvent(
                EventCategory.UI,
                UserAction.START,
                "CircularReveal",
                String.format(
                    Locale.getDefault(),
                    "w: %d, h: %d, cX: %d, cY: %d, s: %.2f, e: %.2f",
                    width,
                    height,
                    centerX,
                    centerY,
                    startRadius,
                    endRadius,
                ),
                true
            )

            Logger.debug(
                TAG,
                "revealDialog | center: [%d, %d], radii: [%.2f, %.2f]",
                centerX,
                centerY,
                startRadius,
                endRadius
            )

            ViewAnimationUtils.createCircularReveal(
                rootView,
                centerX,
                centerY,
                startRadius,
                endRadius
            ).apply {
                addListener(object : AnimatorListenerAdapter() {

                    // Stops the indicator only when not dismissed; the cancel issued in
                    // onAnimationStart happens after a dismissal, so it skips this stop.
                    override fun onAnimationCancel(animation: Animator) {
                        if (!isDismissed()) {
                            scanIndicator.stop()
                        }
                    }

                    // A dismissal landing between start() and this point cancels the reveal.
                    // Otherwise the root view becomes visible as the reveal begins, then the
                    // callback runs and scanning starts.
                    override fun onAnimationStart(animation: Animator) {
                        if (isDismissed()) {
                            loggable.logAction(EventCategory.BEACON, UserAction.DETECT, "Cancelled")
                            animation.cancel()
                        } else {
                            rootView.visibility = View.VISIBLE
                            onAnimationStart.invoke()

                            loggable.logAction(EventCategory.BEACON, UserAction.DETECT, "Start")
                            scanIndicator.start()
                        }
                    }
                })
                duration = REVEAL_FADE_DURATION
            }.start()
        }
    }

    // Blends the start value linearly with the end value weighted by the path interpolator
    private fun interpolateFloat(
        interpolator: Interpolator,
        fraction: Float,
        from: Any?,
        to: Any?
    ): Float {

        // At fraction 0 this returns from, and at 1 it returns to, since the path ends at (1,1);
        // the casts hold because ofFloat supplies Float values.
        return (1 - fraction) * (from as Float) + (to as Float) * interpolator.getInterpolation(
            fraction
        )
    }

    companion object {

        private const val TAG = "CheckinAnimator"

        /**
         * Durations in milliseconds: the reveal, view fade and visualizer fade share 400 ms, and
         * the fab move takes 200.
         */
        private const val REVEAL_FADE_DURATION = 400L
        private const val FAB_MOVE_DURATION = 200L

        /**
         * View property names that ObjectAnimator resolves to the matching setters by reflection.
         */
        private const val ALPHA = "alpha"
        private const val SCALE_X = "scaleX"
        private const val SCALE_Y = "scaleY"
        private const val TRANSLATION_X = "translationX"
        private const val TRANSLATION_Y = "translationY"

        /**
         * Final fab scale; it also sets the vertical clamp in animateFab and the reveal's start
         * radius.
         */
        private const val GROWTH_FACTOR = 2.5f
    }
}

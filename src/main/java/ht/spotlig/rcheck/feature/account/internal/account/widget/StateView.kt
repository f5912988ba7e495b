/*
 * Shows one inflated layout per view state and flips between them. setState picks the child for a
 * state, hides the whole view in the normal state, and connects the retry button to retryCallback
 * only while the error state is shown.
 */
package ht.spotlig.rcheck.feature.account.internal.account.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ViewFlipper
import ht.spotlig.rakutenchk.R
import app.account.state.AccountStateListener
import app.account.state.ViewState

class StateView constructor(
    context: Context, attrs: AttributeSet
) :
    ViewFlipper(context, attrs) {
    var retryCallback: AccountStateListener? = null

    init {
        val collapse = LayoutInflater.from(getContext())
        // One child per state with a layout, so a state's ordinal is its child index
        for (viewState in ViewState.values()) {
            val res = viewState.layoutRes
            if (res != 0) {
                // Inflating with this as parent but without attaching gives the view
                // FrameLayout.LayoutParams, so the cast below holds; addView then attaches it.
                val view = collapse.inflate(res, this, false)
                (view.layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER
                    topMargin = 0
                }
                addView(view)
            }
        }

        // Starting in the normal state leaves the view hidden and the retry button without a
        // listener.
        setState(ViewState.STATE_NORMAL)

    }

    private fun onRetryClicked(view: View) {
        retryCallback?.onRetry()
    }

    fun setState(state: ViewState) {
        // When a state's ordinal has no child, the displayed child stays as it was, but visibility
        // and the retry listener still change.
        if (state.ordinal < childCount)
            displayedChild = state.ordinal
        visibility = if (state == ViewState.STATE_NORMAL) GONE else VISIBLE
        if (state == ViewState.STATE_ERROR) {
            // The listener is set each time the error state is entered and cleared on any other
            // state, so onRetry fires only while the error layout is shown.
            findViewById<View>(R.id.btn_retry).setOnClickListener(::onRetryClicked)
        } else {
            findViewById<View>(R.id.btn_retry).setOnClickListener(null)
        }
    }
}

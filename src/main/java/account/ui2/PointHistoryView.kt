/*
 * Fills the points history section when its view attaches. It looks up three point TextViews and a
 * button, writes this month's, last month's and total points from me, and wires the button. A tap
 * logs the event and asks the presenter, if it is still reachable, to open the history screen with
 * the hosting Activity. Detach undoes nothing.
 */
package account.ui2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction

import java.lang.ref.WeakReference

internal class PointHistoryView(
    me: Me,
    presenter: AccountPresenter,
    private val logger: Loggable
) : AccountAttachListener(me, WeakReference(presenter)) {
    private lateinit var tvCurrentMonthPoints: TextView
    private lateinit var tvPreviousMonthPoints: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var btnPointsHistory: Button

    private fun openPointsHistory(activity: Activity) {
        logger.logEvent(Screen.SUB_ACCOUNT, EventCategory.UI, UserAction.TAP, Screen.POINT_HISTORY.toString())
        presenter?.openPointsHistory(activity)
    }

    private fun handlePointsHistoryClick(v: View) {
        // Assumes the button's context is an Activity; any other context makes this cast throw
        // ClassCastException.
        openPointsHistory(v.context as Activity)
    }

    override fun onViewAttachedToWindow(v: View) {
        tvCurrentMonthPoints = v.findViewById(R.id.tv_rchk_current_month_points)
        tvPreviousMonthPoints = v.findViewById(R.id.tv_rchk_previous_month_points)
        tvTotalPoints = v.findViewById(R.id.tv_rchk_total_points)
        btnPointsHistory = v.findViewById(R.id.btn_points_history)
        // The listener is set again on each attach, replacing the previous one.
        btnPointsHistory.setOnClickListener { handlePointsHistoryClick(it) }
        tvCurrentMonthPoints.bindPoints(me.monthPoint)
        tvPreviousMonthPoints.bindPoints(me.prevMonthPoints)
        tvTotalPoints.bindPoints(me.totalPoint)
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}

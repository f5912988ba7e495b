/*
 * Binds the Rakuten points section on attach. It finds the views, writes current, limited-time and
 * pending points from me, and wires the point club and relogin buttons. Whether login is required
 * decides which one of the points container and the relogin container is shown. Each button tap
 * logs an event and, if the weakly held presenter still exists, asks it to open the club app or
 * the login screen with the hosting Activity. Detach does nothing, so listeners and values stay
 * until the next attach overwrites them.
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

internal class RakutenPointsView(
    me: Me,
    presenter: AccountPresenter,
    private val logger: Loggable
) : AccountAttachListener(me, WeakReference(presenter)) {

    private lateinit var containerPoints: View
    private lateinit var tvTotalPoints: TextView
    private lateinit var tvLimitedTimePoints: TextView
    private lateinit var tvPendingPoints: TextView
    private lateinit var containerRelogin: View
    private lateinit var btnRakutenPointClub: Button
    private lateinit var btnRelogin: Button

    private fun openPointClub(activity: Activity) {
        logger.logEvent(Screen.SUB_ACCOUNT, EventCategory.UI, UserAction.TAP, Screen.RAKUTEN_SERVICES.toString())
        presenter?.openClubApp(activity)
    }

    private fun relogin(activity: Activity) {
        logger.logEvent(Screen.SUB_ACCOUNT, EventCategory.UI, UserAction.TAP, "RakutenRelogin")
        presenter?.openLogin(activity)
    }

    private fun handlePointClubClick(v: View) {
        // v.context must be an Activity, or this cast throws ClassCastException.
        openPointClub(v.context as Activity)
    }

    private fun handleReloginClick(v: View) {
        relogin(v.context as Activity)
    }

    override fun onViewAttachedToWindow(v: View) {
        containerPoints = v.findViewById(R.id.points_container)
        tvTotalPoints = v.findViewById(R.id.tv_rakuten_total_points)
        tvLimitedTimePoints = v.findViewById(R.id.tv_rakuten_limited_time_points)
        tvPendingPoints = v.findViewById(R.id.tv_rakuten_pending_points)
        containerRelogin = v.findViewById(R.id.relogin_container)
        btnRakutenPointClub = v.findViewById(R.id.btn_rakuten_point_club)
        btnRelogin = v.findViewById(R.id.btn_relogin)

        btnRakutenPointClub.setOnClickListener { handlePointClubClick(it) }
        btnRelogin.setOnClickListener { handleReloginClick(it) }

        // Points are written even when login is required; hiding their container is what keeps
        // them off screen.
        tvTotalPoints.bindPoints(me.currentPoint)
        tvLimitedTimePoints.bindPoints(me.limitedTimePoint)
        tvPendingPoints.bindPoints(me.futurePoint)

        // For example, isLoginRequired true gives points GONE and relogin VISIBLE; false gives the
        // reverse.
        containerPoints.visibility = if (me.isLoginRequired) View.GONE else View.VISIBLE
        containerRelogin.visibility = if (me.isLoginRequired) View.VISIBLE else View.GONE
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}

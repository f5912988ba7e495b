/*
 * Shows the points section fed by the rakuten* fields of me. On attach it fills the total,
 * limited-time and pending point texts. It then shows either the points container or the relogin
 * container depending on me.isRakutenReloginRequired, and never both. Taps on the points area and
 * on the relogin container are logged and then passed to the weakly held presenter, and skipped if
 * it is null. Relogin hands the presenter me.rakutenReloginUrl.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.controller

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.tracking.sdk.android.event.log.EventAction
import com.tracking.sdk.android.event.log.EventCategory
import com.tracking.sdk.android.event.log.EventType
import com.tracking.sdk.android.event.log.Loggable

import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

import java.lang.ref.WeakReference

class AccountRakutenController

    (me: Me, presenter: AccountPresenter, private val loggable: Loggable)
    : AccountBaseController<AccountPresenter>(me, WeakReference(presenter)) {

    @BindView(R.id.tvTotalPoints)
    lateinit var tvTotalPoints: TextView

    @BindView(R.id.tvLimitedTimePoints)
    lateinit var tvLimitedTimePoints: TextView

    @BindView(R.id.tvPendingPoints)
    lateinit var tvPendingPoints: TextView

    @BindView(R.id.containerPoints)
    lateinit var containerPoints: View

    @BindView(R.id.containerRelogin)
    lateinit var containerRelogin: View

    @OnClick(R.id.containerRakutenPoints)
    fun onOpenRakutenPointClub() {
        // The enum constant's string form is reused as the event label here.
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                EventCategory.RAKUTEN_SERVICES.toString()
        )
        presenter?.openRakutenPointClub()
    }

    @OnClick(R.id.containerRelogin)
    fun onRelogin() {
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                "RakutenRelogin"
        )
        presenter?.reloginRakuten(me.rakutenReloginUrl)
    }

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)
        // All three texts are bound even when relogin is required and their container is about to
        // be hidden.
        PointsTextBinder.bindPoints(tvTotalPoints, me.rakutenTotalPoints)
        PointsTextBinder.bindPoints(tvLimitedTimePoints, me.rakutenLimitedTimePoints)
        PointsTextBinder.bindPoints(tvPendingPoints, me.rakutenPendingPoints)

        // These two visibilities are always opposite, so exactly one container is visible after
        // attach.
        containerPoints.visibility = if (me.isRakutenReloginRequired) View.GONE else View.VISIBLE
        containerRelogin.visibility = if (me.isRakutenReloginRequired) View.VISIBLE else View.GONE
    }
}

/*
 * Shows the current-month, previous-month and total point figures from me. They are bound through
 * PointsTextBinder on every attach, so they reflect me at that moment. Tapping the points
 * container logs the tap with the POINT_HISTORY category name as its label. It then asks the
 * weakly held presenter to open the points history, and skips that step if the presenter is null.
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

class AccountRchkController

    (me: Me, presenter: AccountPresenter, private val loggable: Loggable)
    : AccountBaseController<AccountPresenter>(me, WeakReference(presenter)) {

    @BindView(R.id.tvCurrentMonthPoints)
    lateinit var tvCurrentMonthPoints: TextView

    @BindView(R.id.tvPreviousMonthPoints)
    lateinit var tvPreviousMonthPoints: TextView

    @BindView(R.id.tvTotalPoints)
    lateinit var tvTotalPoints: TextView

    @OnClick(R.id.containerPoints)
    fun onOpenPointsHistory() {
        // The category's string form is reused as the event label, nested under SUB_ACCOUNT.
        loggable.logEvent(EventCategory.SUB_ACCOUNT, EventType.UI, EventAction.TAP,
                EventCategory.POINT_HISTORY.toString()
        )
        presenter?.openPointsHistory()
    }

    override fun onViewAttachedToWindow(v: View) {
        super.onViewAttachedToWindow(v)
        // super runs first, so the base class's attach handling is done before these texts are
        // set.
        PointsTextBinder.bindPoints(tvCurrentMonthPoints, me.currentMonthPoints)
        PointsTextBinder.bindPoints(tvPreviousMonthPoints, me.previousMonthPoints)
        PointsTextBinder.bindPoints(tvTotalPoints, me.totalPoints)
    }
}

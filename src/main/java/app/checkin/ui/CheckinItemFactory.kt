/*
 * Builds the dialog task for each check-in view kind requested by the check-in flow. Every task
 * gets the same loggable. Null views pass null fields through, and only the points view fills in
 * defaults and reads a string resource from the fragment.
 */
package app.checkin.ui

import androidx.fragment.app.Fragment
import app.deeplink.AppUtils
import checkin.CheckinViewFactory
import dialogs.BeaconMismatchTask
import dialogs.CheckinSuccessTask
import dialogs.DefaultTask
import dialogs.FakeTask
import dialogs.MessageTask
import dialogs.MissionsTask
import dialogs.OverhastyTask
import dialogs.PartnerTask
import dialogs.PointsTask
import events.Loggable
import app.util.INVALID_VALUE
import navigation.FragmentFactory
import navigation.IntentFactory
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.CheckinSuccess
import ht.spotlig.rcheck.api.model.CheckinSuccessViewFake
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints
import ht.spotlig.rcheck.api.model.StoreDetail
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog

/**
 * Creates the app's dialog items.
 */
class CheckinItemFactory(private val fragment: Fragment,
                         private val fragmentFactory: FragmentFactory,
                         private val intentFactory: IntentFactory,
                         private val loggable: Loggable) : CheckinViewFactory {

    /** @return Dialog for missions.
     */
    override fun createMissionsView(view: CheckinSuccessViewMissions?): MissionsTask {
        return MissionsTask(loggable, view?.clearedMissions)
    }

    /** @return Dialog for the checkin message.
     */
    override fun createMessageView(view: CheckinSuccessViewMessage?): MessageTask {
        return MessageTask(loggable, view?.checkinMessage, fragmentFactory)
    }

    override fun createFakeView(view: CheckinSuccessViewFake?): FakeTask {
        return FakeTask(loggable, view?.link, view?.completion)
    }

    override fun createPartnerView(view: CheckinSuccessViewPartner?): PartnerTask {
        return PartnerTask(loggable, view?.link)
    }

    /**
     * Takes the whole CheckinSuccess rather than one view; the BLE session path uses it.
     */
    override fun createSuccessView(checkinSuccess: CheckinSuccess?): CheckinSuccessTask {
        return CheckinSuccessTask(loggable, intentFactory, checkinSuccess)
    }

    /**
     * interval is the wait time in seconds taken from an overhasty denial.
     */
    override fun createIntervalView(interval: Long): OverhastyTask {
        return OverhastyTask(loggable, interval)
    }

    /**
     * A null view gives 0 points and a remaining duration of -1.
     */
    override fun createPointsView(storeName: String?,
                                  storeColor: String?,
                                  view: CheckinSuccessViewPoints?): PointsTask {
        // Without a store color the style is INVALID_VALUE. Otherwise the color is parsed with
        // parseColorSafe.
        val style = if (storeColor != null) AppUtils.parseColorSafe(storeColor) else Int.INVALID_VALUE
        // Fragment.getString needs the fragment attached to a context; otherwise it throws
        // IllegalStateException.
        val text = fragment.getString(R.string.generic_dlg_btn_ok)
        // buttonText and remainingDuration are set after construction, since the constructor takes
        // only name, points and style.
        val holder = ShowPointsDialog.ShowPointsHolder(storeName, view?.points ?: 0L, style)
        holder.buttonText = text
        holder.remainingDuration = view?.waitTimeUntilNextCheckinInS ?: -1L
        return PointsTask(loggable, holder)
    }

    /**
     * Used for NOTMATCH denials with the detected store.
     */
    override fun createStoreView(storeDetail: StoreDetail?): BeaconMismatchTask {
        return BeaconMismatchTask(loggable, storeDetail)
    }

    override fun createDefaultView(): DefaultTask {
        return DefaultTask(loggable)
    }
}

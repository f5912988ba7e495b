package checkin

import ht.spotlig.rcheck.api.model.CheckinSuccess
import ht.spotlig.rcheck.api.model.CheckinSuccessViewFake
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints
import ht.spotlig.rcheck.api.model.StoreDetail
import checkinviews.BeaconMismatchTask
import checkinviews.DefaultCheckinView
import checkinviews.FakeCheckinView
import checkinviews.MessageCheckinView
import checkinviews.MissionsCheckinView
import checkinviews.OverhastyTask
import checkinviews.PartnerCheckinView
import checkinviews.PointsCheckinView
import checkinviews.SuccessCheckinView

/**
 * Model arguments are nullable, but every method must still return a non-null view or task.
 * Interval and store creation return tasks rather than views.
 */
interface CheckinViewFactory {
    fun createMissionsView(view: CheckinSuccessViewMissions?): MissionsCheckinView
    fun createMessageView(view: CheckinSuccessViewMessage?): MessageCheckinView
    fun createFakeView(view: CheckinSuccessViewFake?): FakeCheckinView
    fun createPartnerView(view: CheckinSuccessViewPartner?): PartnerCheckinView
    fun createSuccessView(checkinSuccess: CheckinSuccess?): SuccessCheckinView
    fun createIntervalView(checkinInterval: Long): OverhastyTask
    fun createPointsView(storeName: String?, color: String?, view: CheckinSuccessViewPoints?): PointsCheckinView
    fun createStoreView(storeDetail: StoreDetail?): BeaconMismatchTask
    fun createDefaultView(): DefaultCheckinView
}

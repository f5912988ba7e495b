/*
 * Builds the dialog task for each kind of check-in result. Each method takes its matching server
 * view model, which may be null, and returns the matching task type. The interval, points, store
 * and default variants instead take a check interval, a store name and color, a store detail, or
 * nothing.
 */
package checkin

import ht.spotlig.rcheck.api.model.CheckinSuccess
import ht.spotlig.rcheck.api.model.CheckinSuccessViewFake
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints
import ht.spotlig.rcheck.api.model.StoreDetail
import dialogs.BeaconMismatchTask
import dialogs.DefaultTask
import dialogs.FakeTask
import dialogs.MessageTask
import dialogs.MissionsTask
import dialogs.OverhastyTask
import dialogs.PartnerTask
import dialogs.PointsTask
import dialogs.CheckinSuccessTask

interface CheckinViewFactory {
    fun createMissionsView(view: CheckinSuccessViewMissions?): MissionsTask
    fun createMessageView(view: CheckinSuccessViewMessage?): MessageTask
    fun createFakeView(view: CheckinSuccessViewFake?): FakeTask
    fun createPartnerView(view: CheckinSuccessViewPartner?): PartnerTask
    /**
     * Takes the whole CheckinSuccess rather than a single view part.
     */
    fun createSuccessView(checkinSuccess: CheckinSuccess?): CheckinSuccessTask
    fun createIntervalView(checkinInterval: Long): OverhastyTask
    fun createPointsView(storeName: String?, color: String?, view: CheckinSuccessViewPoints?): PointsTask
    fun createStoreView(storeDetail: StoreDetail?): BeaconMismatchTask
    fun createDefaultView(): DefaultTask
}

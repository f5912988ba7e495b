/*
 * Operations a presenter calls on the check-in screen: titles, feature tabs and their enabled
 * state, tutorials, important and regular notices, the empty, retry and loading states, module
 * responses and toolbar appearance. It also inherits the MvpView and ResponseHandler contracts.
 */
package notice

import android.os.Parcelable
import app.monitoring.ResponseHandler
import ht.spotlig.rcheck.api.model.ImportantNotice
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.lib.base.internal.manager.PitariModule
import navigation.NavTab
import mvp.MvpView

interface CheckinScreenView : MvpView, ResponseHandler {
    fun refreshContent()
    fun setTitleRes(titleResId: Int)
    fun setTitle(title: CharSequence?)
    /**
     * The type parameter lets each tab take its own Parcelable parameter type, or null.
     */
    fun <T : Parcelable>showFeature(screenFeature: NavTab, featureParams: T?)
    fun setFeatureEnabled(screenFeature: NavTab, on: Boolean)
    fun onFeatureSelected(screenFeature: NavTab)
    fun showTutorial(tabId: Long, tutorialId: Long, missionIds: LongArray)
    fun showImportantNotice(importantNotice: ImportantNotice)
    fun updateNotice(notice: Notice, hideNotice: Boolean)
    fun showEmptyState()
    fun hideEmptyState()
    fun showRetry()
    fun hideRetry()
    fun showPitariResponse(response: PitariModule.PitariResponse?)
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun setActionBarButtonsVisible(visible: Boolean)
    fun setToolbarElevation(dp: Float)
}

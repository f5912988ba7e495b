/*
 * Presents the main check-in screen by turning repository callbacks into view actions. onStarting
 * registers the presenter and two callback objects with the notice, Pitari, campaign-count and
 * tutorial repositories, then requests each load; onStopped cancels any pending check-in and
 * removes those registrations. Results arrive through these callbacks and are applied to the
 * attached views with forEachView. Tab taps log a UI event before switching the view. A check-in
 * click starts a permission task queued on the activity watcher, cancelling the previous one.
 */
package ht.spotlig.rcheck.app.internal.impl.mainscreen.presenter

import android.app.Activity
import android.view.MenuItem
import android.view.View
import api.CampaignApi
import api.NoticeApi
import api.TutorialMissionApi
import app.callbacks.CampaignsCountRepository
import app.callbacks.NewCampaignsCountDataCallback
import app.callbacks.NoticeCallback
import app.callbacks.NoticeRepository
import app.callbacks.TutorialMissionsCallback
import app.callbacks.TutorialMissionsRepository
import app.campaigns2.CampaignsCache
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import app.deeplink.UrlRouter
import events.EventCategory
import events.Loggable
import events.UserAction
import ht.spotlig.lib.mvp.presenter.Presenter.ViewAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.ImportantNotice
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import ht.spotlig.rcheck.lib.base.internal.manager.PitariListener
import ht.spotlig.rcheck.lib.base.internal.manager.PitariModule
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import lifecycle.LifecycleTask
import app.monitoring.MissionTriggerProcessor
import navigation.NavTab
import notice.CheckinScreenView
import task.PermissionCheckTask

internal class MainScreenPresenterImpl(
    private val logger: Loggable,
    private val activityWatcher: ActivityWatcher,
    private val noticeApi: NoticeApi,
    private val campaignsApi: CampaignApi,
    private val tutorialApi: TutorialMissionApi,
    private val prefs: RPrefsModule,
    private val missionTriggerProcessor: MissionTriggerProcessor,
    private val urlSchemeHandler: UrlRouter
) : BaseInjectPresenter<CheckinScreenView, MainScreenPresenter.Parameters>(),
    MainScreenPresenter, NoticeCallback,
    PitariListener {
  override fun openNearbyTab() {
    logger.logEvent(
        category = EventCategory.UI,
        action = UserAction.TAP,
        label = NavTab.NEARBY.label
    )
    // Tap handlers use showFeature, which calls the view's showFeature with a null second
    // argument; menu selections go through showTab and onFeatureSelected instead.
    forEachView(showFeature(NavTab.NEARBY))
  }

  override fun openAccountTab() {
    logger.logEvent(
        category = EventCategory.UI,
        action = UserAction.TAP,
        label = NavTab.ACCOUNT.label
    )
    forEachView(showFeature(NavTab.ACCOUNT))
  }

  override fun fetchPitari(token: String?) {
    PitariModule.fetchPitari(token)
  }

  /**
   * Callbacks are registered before the load requests so that responses to those requests have a
   * listener here.
   */
  override fun onStarting() {
    super.onStarting()
    NoticeRepository.addCallback(this)
    PitariModule.addCallback(this)
    CampaignsCountRepository.addCallback(campaignCallbacks)
    TutorialMissionsRepository.addCallback(tutorialObserver)
    loadNotices(forceReload = false)
    loadCampaignCount()
    loadTutorial()
  }

  fun loadTutorial() {
    TutorialMissionsRepository.requestTutorialMissions(tutorialApi)
  }

  /**
   * Each addCallback made in onStarting has a matching removeCallback here, and any outstanding
   * check-in task is cancelled first.
   */
  override fun onStopped() {
    cancelCheckin()
    NoticeRepository.removeCallback(this)
    PitariModule.removeCallback(this)
    CampaignsCountRepository.removeCallback(campaignCallbacks)
    TutorialMissionsRepository.removeCallback(tutorialObserver)
  }

  override fun onNotice(notice: Notice) {
    forEachView(showNotice(notice, this@MainScreenPresenterImpl))
  }

  /**
   * A normal load dispatches straight away, while a forced load only asks the repository to
   * suppress the current notice; the dispatch then follows in onNoticeSuppressed, so both paths
   * end in dispatchNotice with noticeApi.
   */
  override fun loadNotices(forceReload: Boolean) {
    if(forceReload) {
      NoticeRepository.suppressNotice()
    } else {
      NoticeRepository.dispatchNotice(noticeApi)
    }
  }

  override fun reloadNotices() {
    loadNotices(forceReload = true)
  }

  override fun openMessagesTab() {
    logger.logEvent(
        category = EventCategory.UI,
        action = UserAction.TAP,
        label = NavTab.MESSAGES.label
    )
    forEachView(showMessages())
  }

  fun loadCampaignCount() {
    CampaignsCountRepository.requestCampaignsCount(
        campaignsApi,
        prefs.getCampaignRefreshTime()
    )
  }

  /**
   * Saving the id makes showNotice treat this important notice as read on the next delivery, so
   * updateNotice then receives showCheckin true for it.
   */
  override fun markNoticeRead(importantNotice: ImportantNotice) {
    prefs.setHiddenNoticeId(importantNotice.id)
    forEachView(CheckinScreenView::showLoadingIndicator)
  }

  /**
   * The link is resolved with a null third argument and executed at once, then the notice
   * repository is reset.
   */
  override fun openNotice(activity: Activity, importantNotice: ImportantNotice) {
    urlSchemeHandler.resolve(activity, importantNotice.link, null).execute(activity)
    NoticeRepository.reset()
  }

  override fun showNotice(importantNotice: ImportantNotice) {
    forEachView(showImportantNotice(importantNotice))
  }

  override fun onLoaded(res: PitariModule.PitariResponse?) {
    forEachView(showPitariResponse(res))
  }

  override fun onNoticeSuppressed() {
    NoticeRepository.dispatchNotice(noticeApi)
  }

  override fun onError() =
    forEachView(CheckinScreenView::showEmptyState)

  override fun onFetchStarted() =
    forEachView(CheckinScreenView::hideEmptyState)

  override fun openCampaignsTab() {
    logger.logEvent(
        category = EventCategory.UI,
        action = UserAction.TAP,
        label = NavTab.CAMPAIGNS.label
    )

    forEachView(showCampaigns())
  }


  override fun onLoadFailed() =
    forEachView(CheckinScreenView::showRetry)

  override fun onLoadStarted() =
    forEachView(CheckinScreenView::hideRetry)

  /**
   * Does nothing when no task is pending; clearing the field means a later stop or click does not
   * cancel the same task a second time.
   */
  override fun cancelCheckin() {
    checkinSubscription?.cancel()
    checkinSubscription = null
  }

  companion object {
    /**
     * Used only by onMenuItemClick.
     */
    private fun showTab(tab: NavTab) =
      ViewAction<CheckinScreenView> { view ->
        view.onFeatureSelected(tab)
      }

    private fun showImportantNotice(importantNotice: ImportantNotice) =
      ViewAction<CheckinScreenView> { view ->
        view.showImportantNotice(importantNotice)
      }

    private fun showMessages() =
      showFeature(NavTab.MESSAGES)

    private fun showCampaigns() =
      showFeature(NavTab.CAMPAIGNS)

    private fun showFeature(tab: NavTab) =
      ViewAction<CheckinScreenView> { view ->
        view.showFeature(tab, null)
      }

    private fun showPitariResponse(res: PitariModule.PitariResponse?) =
      ViewAction<CheckinScreenView> { view ->
        view.showPitariResponse(res)
      }

    /**
     * Example: with hidden id 5 saved, a notice whose important notice has id 5 gives showCheckin
     * true, one with id 7 gives false, and a notice without an important notice gives true.
     */
    private fun showNotice(notice: Notice, impl: MainScreenPresenterImpl) =
      ViewAction<CheckinScreenView> { view ->
        val importantNotice = notice.importantNotice
        val noticeId = importantNotice?.id

        val readId = impl.prefs.getHiddenNoticeId()
        // true when there is no important notice or it has already been read
        val showCheckin = importantNotice == null || noticeId == readId
        view.updateNotice(notice, showCheckin)
      }

  }

  /**
   * Only completion touches the view, re-enabling it; subscription and errors are ignored, leaving
   * the view's enabled state unchanged.
   */
  internal class CheckinObserver(private val view: View) : CompletableObserver {
    override fun onComplete() {
      view.isEnabled = true
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
    }
  }

  /**
   * Latest check-in task, kept so the next click or onStopped can cancel it.
   */
  private var checkinSubscription: PermissionCheckTask? = null
  /**
   * For data, a count above zero forces a campaigns cache refresh and enables the campaigns tab,
   * while a count of 0 disables the tab with no refresh. Pending data shows the empty state, and a
   * remote error hides it.
   */
  private val campaignCallbacks = NewCampaignsCountDataCallback(
      onRemoteError = {
        forEachView(CheckinScreenView::hideEmptyState)
      },
      onData = {
        val count = it.count
        if(count > 0) {
          CampaignsCache.forceRefresh()
        }
        forEachView(ViewAction<CheckinScreenView> { view ->
          view.setFeatureEnabled(NavTab.CAMPAIGNS, count > 0)
        })
      },
      onPendingData = {
        forEachView(CheckinScreenView::showEmptyState)
      }
  )

  /**
   * The previous task is cancelled before the new one is built, and the watcher is told to replace
   * older queued tasks. The observer re-enables the clicked button when the task completes.
   */
  override fun onCheckinClick(checkinBtn: View) {
    checkinSubscription?.cancel()

    val subscription = PermissionCheckTask(logger, checkinBtn.id)
    subscription.subscribe(CheckinObserver(checkinBtn))

    activityWatcher.enqueue(
        task = subscription,
        priority = LifecycleTask.Priority.HIGH,
        replaceOlder = true
    )
    checkinSubscription = subscription
  }

  /**
   * Missions are always handed to the trigger processor first. Processing stops there when the
   * stored tutorial id equals the incoming one, unless the stored id is Long.MIN_VALUE. Otherwise
   * the id is saved and the started flag reset; for example, stored 12 and incoming 13 saves 13,
   * and the view shows tutorial 13 if any mission is not cleared. An empty mission list counts as
   * all cleared, so no tutorial is shown.
   */
  private val tutorialObserver = TutorialMissionsCallback(
      onData = { tutorial ->
        missionTriggerProcessor.loadMissions(tutorial)
        if(prefs.getTutorialId() != Long.MIN_VALUE && prefs.getTutorialId() == tutorial.tutorialId) {
          return@TutorialMissionsCallback
        }
        prefs.setTutorialId(tutorial.tutorialId)
        prefs.setStartedTutorial(false)

        // the tutorial is only shown while at least one mission is still open
        val completed = tutorial.missions.all {
          it.isCleared
        }
        if(!completed) {
          val missionIds = tutorial.missions
              .map {
                it.id
              }
              .toLongArray()

          forEachView(ViewAction<CheckinScreenView> { view ->
            view.showTutorial(tutorial.tabId, tutorial.tutorialId, missionIds)
          })
        }
      }
  )

  /**
   * Unknown item ids yield false, so the click is reported as not handled; the four navigation ids
   * return true after switching the view.
   */
  override fun onMenuItemClick(item: MenuItem): Boolean {
    val tab = when(item.itemId) {
      R.id.nav_nearby -> NavTab.NEARBY
      R.id.nav_campaigns -> NavTab.CAMPAIGNS
      R.id.nav_account -> NavTab.ACCOUNT
      R.id.nav_messages -> NavTab.MESSAGES
      else -> null
    }

    if(tab != null) {
      forEachView(showTab(tab))
      return true
    }
    return false
  }

}

/*
 * Presents one message tab. While started, the presenter subscribes to AnalyticsTracker for the
 * tab in parameters, and the subscriber's callbacks push loading state, message pages and errors
 * to each attached MessagesView. A refresh requested while stopped is held in pendingReload and
 * runs in onStarting. Opening a message either launches the details screen through intentFactory
 * or routes the message link through UrlRouter. A shown mission detail fragment is tracked in
 * missionFragment and pendingRequest, which onSaveState and onRestoreState carry across bundles so
 * that onStarting can show it again.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import api.MessagesApi
import analytics.AnalyticsTracker
import analytics.SubscriberCallbacks
import analytics.TrackerSubscriber
import app.deeplink.UrlRouter
import navigation.IntentFactory
import app.mission.MissionDetailFragment
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import app.util.minLongValue as invalid
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.RichMessage
import ht.spotlig.rcheck.api.model.TextOnlyMessage
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest
import messages.view.MessagesView

class MessageItemPresenterImpl(
    private val messagesApi: MessagesApi,
    private val intentFactory: IntentFactory,
    private val urlSchemeHandler: UrlRouter,
    private val loggable: Loggable
) : BaseInjectPresenter<MessagesView, MessageItemPresenter.Parameters>(), MessageItemPresenter {

    /**
     * Set only between onStarting and onStopped, and read by requestRefresh to decide whether to
     * reload now or defer.
     */
    private var resumed = false

    /**
     * Set when a refresh arrives while stopped, and consumed by onStarting.
     */
    private var pendingReload = false

    /**
     * Holds the current tabId, the msgId still to load and the openDetails flag, and is saved and
     * restored as a whole.
     */
    private var parameters =
        MessageItemPresenter.Parameters()

    /**
     * Stays set after dismissal, so onSaveState and onDestroyed may see a fragment that is already
     * gone.
     */
    private var missionFragment: MissionDetailFragment? = null

    /**
     * The mission request to show again after restore or restart, and rewritten by onSaveState.
     */
    private var pendingRequest: ShowMissionDetailsRequest? = null

    /**
     * The first three callbacks show a server error, show a network error, or fetch messages again
     * for the current tab. The next callbacks toggle loading and deliver pages.
     */
    private val subscriber = TrackerSubscriber(SubscriberCallbacks({
        forEachView {
            it.showServerError()
        }
    }, {
        forEachView {
            it.showNetworkError()
        }
    }, {
        AnalyticsTracker.fetchMessages(messagesApi, parameters.tabId)
    }), {
        forEachView { view ->
            view.showLoading(it)
        }
    }, { messages, pagePosition, _, _ ->
        forEachView { view ->
            view.showMessages(messages, parameters.tabId, pagePosition, parameters.openDetails)
            // Clearing openDetails inside the per-view loop means only the first attached view, on
            // the first delivery, receives true.
            if (parameters.openDetails) {
                parameters = parameters.copy(openDetails = false)
            }
        }
    }, {
        forEachView {
            it.hideLoading()
        }
    })

    override fun showMissionDetails(showMissionDetailsRequest: ShowMissionDetailsRequest) {
        forEachView { it.showMissionDetails(showMissionDetailsRequest) }
    }

    override val tabId: Long
        get() = parameters.tabId

    override fun consumeParcelable(params: MessageItemPresenter.Parameters?): Boolean {
        if (params != null) {
            // Any non-null params return true, even when they are ignored because their tabId
            // equals Long.invalid(). Only null returns false.
            if (params.tabId != Long.invalid()) {
                parameters = parameters.copy(
                    tabId = params.tabId,
                    msgId = params.msgId,
                    openDetails = params.openDetails
                )
            }
            return true
        }
        return false
    }

    override fun onSaveState(outState: Bundle) {
        outState.putParcelable(
            MessageItemPresenterImpl::class.java.name,
            parameters
        )
        // The request key is written only while the fragment still has a view, and it prefers the
        // fragment's current mission over the one originally requested. pendingRequest is then
        // replaced by the result, so it becomes null whenever there is no live fragment view.
        var request: ShowMissionDetailsRequest? = null
        if (missionFragment != null && missionFragment!!.view != null) {
            if (pendingRequest != null) {
                val detailFragment = missionFragment
                var mission = detailFragment?.getCurrentMission()
                if (mission == null) {
                    mission = pendingRequest!!.mission
                }
                request = pendingRequest!!.copy(mission = mission)
            }
            outState.putParcelable(
                "MessageItemPresenter#showMissionDetailsRequest",
                request
            )
        }
        pendingRequest = request
    }

    override fun <M : BaseMessage> openMessageDetails(activity: Activity, message: M) {
        // Tags the navigation with the message id so the resolved link can be attributed to
        // MESSAGE_DETAIL OPEN.
        val eventTrigger = Trigger.create(
            Screen.MESSAGE_DETAIL, UserAction.OPEN,
            attributes = mapOf("id" to message.id.toString())
        )
        val triggerPoint = TriggerPoint(eventTrigger)
        val se = urlSchemeHandler.resolve(activity, message.link, triggerPoint)
        se.execute(activity)
    }

    override fun loadNextPage() {
        AnalyticsTracker.loadMessage(messagesApi, parameters.tabId)
    }

    override fun loadMore() {
        // Asks the views to load the next page instead of loading directly.
        forEachView { it.loadNextPage() }
    }

    override fun onStarting() {
        // Subscribes before a reload runs, so the reload's results reach this subscriber. A
        // deferred reload takes precedence over showing a pending mission request again, and
        // resumed is set only after both checks.
        AnalyticsTracker.subscribe(parameters.tabId, subscriber)
        if (pendingReload) {
            pendingReload = false
            reload(false)
        } else {
            if (pendingRequest != null) {
                showMissionDetails(pendingRequest!!)
            }
        }
        resumed = true
    }

    override fun onStopped() {
        // Cleared before unsubscribing, so refreshes requested from here on are deferred.
        resumed = false
        AnalyticsTracker.unsubscribe(parameters.tabId, subscriber)
    }

    override fun <M : BaseMessage> openMessage(activity: Activity, message: M?) {
        // A null message still opens details, with id Long.invalid() and no title, cover or
        // sender.
        val builder =
            MessageDetailsPresenter.Parameters.create()
                .setMessageId(
                    if (message != null) message.id else Long.invalid()
                )
        if (message is TextOnlyMessage) {
            builder.setMessageTitle(message.title)
        }
        if (message is RichMessage) {
            builder
                .setAltTitle(message.subtitle)
                .setMessageCover(message.cover)
                .setStoreName(message.senderName)
        }
        activity.startActivity(
            intentFactory.createIntent(
                R.string.scheme_open_ongoing_message,
                activity,
                builder
            )
        )
    }

    override fun requestRefresh() {
        if (resumed) {
            pendingReload = false
            reload(false)
        } else {
            pendingReload = true
        }
    }

    override fun <M : BaseMessage> updateMessage(index: Int, message: M) {
        // Captured before the flag may be cleared, so the view receives the unread state the
        // message had on arrival.
        val isUnread: Boolean = message.isUnread
        // A message that needs a reload triggers a mission sync and keeps its unread flag. Any
        // other message is marked read.
        if (message.isNeedsReload) {
            AnalyticsTracker.syncMissions()
        } else {
            message.isUnread = false
        }

        forEachView {
            // A message with a link replaces the entry at index. One without a link is inserted at
            // index.
            if (message.link != null) {
                it.updateMessage(index, message, isUnread)
            } else {
                it.insertMessage(index, message, isUnread)
            }
        }
    }

    override fun onRestoreState(savedBundle: Bundle) {
        consumeParcelable(
            savedBundle.getParcelable(
                MessageItemPresenterImpl::class.java.name
            )
        )
        val showDetail = savedBundle.getParcelable<ShowMissionDetailsRequest>(
            "MessageItemPresenter#showMissionDetailsRequest"
        )
        // An existing pendingRequest survives when the bundle holds none.
        if (showDetail != null) {
            pendingRequest = showDetail
        }
    }

    override val canLoadMore: Boolean
        get() = AnalyticsTracker.isOpened(parameters.tabId)

    override fun showMissionDetailsInFragment(
        fragment: Fragment,
        showMissionDetailsRequest: ShowMissionDetailsRequest
    ) {
        // Dismisses any previous fragment so that only one is tracked.
        missionFragment?.dismiss()

        // Stored before showing so a save or restart can show the fragment again.
        pendingRequest = showMissionDetailsRequest
        val mission = showMissionDetailsRequest.mission
        val category = showMissionDetailsRequest.missionCategory
        val detailFragment = MissionDetailFragment.newInstance(
            showMissionDetailsRequest.imageBaseUrl,
            category,
            mission
        )
        val screen = Screen.MISSIONS
        val activity = fragment.activity
        // Without an activity nothing is shown, yet missionFragment is still recorded and the tap
        // is still logged.
        if (activity != null) {
            detailFragment.show(
                activity.supportFragmentManager,
                screen.name
            )
        }
        missionFragment = detailFragment
        loggable.log(
            screen,
            EventCategory.UI,
            UserAction.TAP,
            "Missions",
            "" + mission!!.id,
            false
        )
    }

    override fun reload(forceReload: Boolean) {
        if (forceReload) {
            AnalyticsTracker.forceReload(parameters.tabId)
        } else {
            AnalyticsTracker.loadPage(
                messagesApi,
                parameters.tabId, parameters.msgId
            )
            // msgId is sent only with the first normal load. Later loads pass Long.invalid().
            parameters = parameters.copy(msgId = Long.invalid())
        }
    }

    override fun onDestroyed() {
        val detailFragment = missionFragment
        detailFragment?.dismiss()
    }

    override fun retry() {
        // Delegates to the views, which decide how to refresh.
        forEachView { it.refresh() }
    }

}

package analytics

import api.MessagesApi
import app.util.minIntValue
import events.Screen
import events.Tracker
import events.UserAction
import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.api.model.Messages
import ht.spotlig.rcheck.api.model.ResponseError

/**
 * The analytics events that are raised where no tracker is injected (a link that opens the
 * messages or one of their tabs, a completed tutorial mission). Each goes to the tracker that the
 * application hands in when its graph is built; until then nothing is sent.
 */
object AnalyticsTracker {

    @JvmStatic
    var tracker: Tracker? = null

    fun trackMessagesOpened() {
        tracker?.track(Screen.SUB_MESSAGES, UserAction.OPEN, null, null, null)
    }

    fun trackMessagesTab(tabId: Long) {
        tracker?.track(Screen.SUB_MESSAGES, UserAction.OPEN, "Tab", mapOf("tab_id" to tabId), null)
    }

    fun onTutorialMissionCompleted() {
        tracker?.track(Screen.TUTORIAL, UserAction.CLOSE, "MissionCompleted", null, null)
    }

    // The message store: the tabs and, per tab, the pages loaded so far, shared by every screen
    // that shows them. Requests are made through the MessagesApi the caller hands in.

    private var tabs: MessageTabs? = null
    private var tabsLoading = false
    private val tabSubscribers = mutableListOf<TabsSubscriber>()

    private class TabMessages {
        var messages: Messages? = null
        var loading = false
        val subscribers = mutableListOf<TrackerSubscriber>()
    }

    private val tabMessages = mutableMapOf<Long, TabMessages>()

    private fun tab(tabId: Long) = tabMessages.getOrPut(tabId) { TabMessages() }

    fun subscribeTabs(subscriber: TabsSubscriber) {
        tabSubscribers.add(subscriber)
        tabs?.let { subscriber.onNext(it, true) }
    }

    fun unsubscribeTabs(subscriber: TabsSubscriber) {
        tabSubscribers.remove(subscriber)
    }

    /** Hands out the kept tabs, or asks the server for them. */
    fun loadTabs(api: MessagesApi) {
        val kept = tabs
        if (kept != null) {
            tabSubscribers.toList().forEach { it.onNext(kept, true) }
            return
        }
        if (tabsLoading) return
        tabsLoading = true
        tabSubscribers.toList().forEach { it.requestCallbacks.onStart() }
        api.getMessageTabs(0, object : MessagesApi.MessageTabsCallback {
            override fun onSuccess(id: Long, messageTabs: MessageTabs) {
                tabsLoading = false
                tabs = messageTabs
                tabSubscribers.toList().forEach {
                    it.requestCallbacks.onComplete()
                    it.onNext(messageTabs, false)
                }
            }

            override fun onError(id: Long, responseError: ResponseError?) = tabsFailed()

            override fun onFailure(id: Long, t: Throwable?) = tabsFailed()
        })
    }

    private fun tabsFailed() {
        tabsLoading = false
        tabSubscribers.toList().forEach {
            it.requestCallbacks.onComplete()
            it.onError()
        }
    }

    /** Forgets the kept tabs; each listener is told to load them again. */
    fun reloadTabs() {
        tabs = null
        tabSubscribers.toList().forEach { it.requestCallbacks.onCompleteError() }
    }

    fun subscribe(tabId: Long, subscriber: TrackerSubscriber) {
        val tab = tab(tabId)
        tab.subscribers.add(subscriber)
        tab.messages?.let { subscriber.onNext(it, Int.minIntValue(), true, it.nextCursor != null) }
    }

    fun unsubscribe(tabId: Long, subscriber: TrackerSubscriber) {
        tab(tabId).subscribers.remove(subscriber)
    }

    /** Whether the tab has a further page to ask for (its list's load-more row asks for it). */
    fun isOpened(tabId: Long): Boolean = tab(tabId).messages?.nextCursor != null

    /** Asks the server for the tab's next page by its cursor (its first page when none is kept). */
    fun loadMessage(api: MessagesApi, tabId: Long) {
        val cursor = tab(tabId).messages?.nextCursor
        if (tab(tabId).messages == null) {
            fetchMessages(api, tabId)
        } else if (cursor != null) {
            request(tabId, null) { callback -> api.getMessagesPage(tabId, cursor, callback) }
        }
    }

    /** Asks the server for the tab's first page, replacing what was kept. */
    fun fetchMessages(api: MessagesApi, tabId: Long) {
        request(tabId, null) { callback -> api.getMessages(tabId, callback) }
    }

    /**
     * Asks for the tab's next page (its first when none is kept); the index of [messageId] in the
     * list, when it is there, is handed on as the one to show.
     */
    fun loadPage(api: MessagesApi, tabId: Long, messageId: Long) {
        val cursor = tab(tabId).messages?.nextCursor
        when {
            tab(tabId).messages == null -> request(tabId, messageId) { callback -> api.getMessages(tabId, callback) }
            cursor != null -> request(tabId, messageId) { callback -> api.getMessagesPage(tabId, cursor, callback) }
        }
    }

    /** Forgets the tab's messages; its listeners are told to load them again. */
    fun forceReload(tabId: Long) {
        val tab = tab(tabId)
        tab.messages = null
        tab.subscribers.toList().forEach { it.requestCallbacks.onCompleteError() }
    }

    /** Missions changed on the server: every tab's messages are loaded again. */
    fun syncMissions() {
        tabMessages.keys.toList().forEach { forceReload(it) }
    }

    /**
     * A tab's list shows its loading row (or the load-more row, for a further page) while a page
     * is asked for, and the messages once they come. A failed request ends in the list's error row:
     * its requestCallbacks' onStart shows it for a server error, onComplete with the offline note
     * for a network failure; onError then stops the list's refresh spinner.
     */
    private fun request(tabId: Long, messageId: Long?, call: (MessagesApi.MessageListCallback) -> Unit) {
        val tab = tab(tabId)
        if (tab.loading) return
        tab.loading = true
        val appending = tab.messages != null
        tab.subscribers.toList().forEach { it.onLoadingMore(appending) }
        call(object : MessagesApi.MessageListCallback {
            override fun onSuccess(id: Long, result: Messages) {
                tab.loading = false
                val kept = tab.messages
                val all = if (appending && kept != null) {
                    kept.messages.addAll(result.messages)
                    kept.nextCursor = result.nextCursor
                    kept
                } else {
                    result
                }
                tab.messages = all
                // A further page goes to the listeners alone: their lists append what they get.
                val handed = if (appending) result else all
                val index = handed.messages.indexOfFirst { it.id == messageId }
                val position = if (index >= 0) index else Int.minIntValue()
                tab.subscribers.toList().forEach {
                    it.onNext(handed, position, false, all.nextCursor != null)
                }
            }

            override fun onError(id: Long, responseError: ResponseError?) = failed { it.requestCallbacks.onStart() }

            override fun onFailure(id: Long, t: Throwable?) = failed { it.requestCallbacks.onComplete() }

            private fun failed(show: (TrackerSubscriber) -> Unit) {
                tab.loading = false
                tab.subscribers.toList().forEach {
                    show(it)
                    it.onError()
                }
            }
        })
    }
}

/*
 * View contract for the message list screen, also reporting itself as an analytics screen. The
 * presenter sends a page with its tab id and a target index that can open details. Single messages
 * are then inserted or updated by index, with their earlier unread flag.
 */
package messages.view

import app.monitoring.triggers.AnalyticsScreenAware
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.Messages
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest
import mvp.MvpView

interface MessagesView : MvpView, AnalyticsScreenAware {

    fun showMessages(messages: Messages, tabId: Long, targetMsgIndex: Int, openDetails: Boolean)
    fun showMissionDetails(showMissionDetailsRequest: ShowMissionDetailsRequest)

    fun <M : BaseMessage> insertMessage(index: Int, message: M, wasUnread: Boolean)

    fun <M : BaseMessage> updateMessage(index: Int, message: M, wasUnread: Boolean)

    fun hideLoading()

    fun loadNextPage()

    fun refresh()

    fun showLoading(loadMore: Boolean)

    fun showServerError()

    fun showNetworkError()
}

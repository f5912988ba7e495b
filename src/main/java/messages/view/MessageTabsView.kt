/*
 * Contract a presenter uses for a tabbed messages screen: progress, tab errors, showing tabs,
 * selecting one by id, refreshing, and reaching its swipe-to-refresh widget.
 */
package messages.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ht.spotlig.rcheck.api.model.MessageTabs
import mvp.MvpView

interface MessageTabsView : MvpView {

    fun getRefreshLayout(): SwipeRefreshLayout

    fun showProgress()

    fun hideProgress()

    fun showTabsError()

    fun showTabs(messageTabs: MessageTabs)

    fun selectTab(tabId: Long)

    fun refreshTabs()
}

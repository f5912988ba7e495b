package app.messages

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import navigation.FragmentFactory
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.api.model.Tab
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import app.messages2.MessageItemFragment
import util.minLongValue

class MessageTabsAdapter(
  private val fragment: Fragment,
  private val fragmentFactory: FragmentFactory
) : FragmentStateAdapter(fragment) {

  /**
   * The value comes from openDetails in applyParameters. It only takes effect together with
   * pendingItemId.
   */
  private var restoredSelection: Boolean = false
  private var baseItemId: Long = 0L
  private val tabs: MutableList<Tab> = mutableListOf()
  /**
   * Long.minLongValue() marks "no tab selected" here and "no pending message" in pendingItemId.
   */
  private var selectedTabId: Long = Long.minLongValue()

  private var pendingItemId: Long = Long.minLongValue()

  /**
   * Valid ids are baseItemId until baseItemId + itemCount. With base 6 and 3 tabs, these are 6, 7
   * and 8.
   */
  override fun containsItem(itemId: Long): Boolean =
    itemId - baseItemId in 0 until itemCount

  override fun createFragment(position: Int): Fragment {
    val tab = tabs[position]
    val tabId = tab.id

    val messageId: Long
    val openDetails: Boolean
    // A pending message id goes only to the selected tab's fragment. Every other tab receives the
    // sentinel and does not open details.
    if (tabId == selectedTabId
      && pendingItemId != Long.minLongValue()) {
      messageId = pendingItemId
      openDetails = restoredSelection
    } else {
      messageId = Long.minLongValue()
      openDetails = false
    }
    val parameters = MessageItemPresenter.Parameters(
      tabId,
      messageId,
      openDetails)
    return fragmentFactory.createFragment(
      R.id.frg_message_item,
      fragment.requireContext(),
      parameters) as MessageItemFragment
  }

  /**
   * Shifts every id past the current ones so that fragments created for the old tabs are no longer
   * matched. With base 0 and 3 tabs, the new ids start at 3. This uses the current count, so it
   * must run before the tabs are replaced.
   */
  fun advanceBaseItemId() {
    baseItemId += itemCount
  }

  fun clearTabs() {
    tabs.clear()
  }

  /**
   * Mutates the matching tab in place without notifying. Returns the indexed tab, or null when no
   * id matches.
   */
  fun findAndDecrementTab(tabId: Long) = tabs.withIndex().find { (_, tab) ->
    tab.id == tabId
  }.also { indexedTab ->
    indexedTab?.value?.let { tab ->
      tab.unreadCount -= 1
    }
  }

  fun getTabAt(position: Int) = if (position in tabs.indices) {
    tabs[position]
  } else {
    null
  }

  /**
   * Returns 0 when nothing is selected or when the selected id is not among the tabs.
   */
  fun indexOfSelectedTab() =
    if (selectedTabId != Long.minLongValue()) {
      tabs.withIndex().find { (_, tab) ->
        tab.id == selectedTabId
      }?.index ?: 0
    } else 0

  fun hasTabContent() = tabs.any {
    it.unreadCount > 0
  }

  /**
   * Restores the base item id and the tabs.
   * @param savedInstanceState Bundle containing the data to restore
   */
  fun restoreState(savedInstanceState: Bundle?) = if (savedInstanceState != null) {
    // baseItemId is restored even when the tabs are missing. The result is true only if tabs were
    // restored.
    baseItemId = savedInstanceState.getLong("MessagesTabView#baseItemId", baseItemId)
    savedInstanceState.getParcelable<MessageTabs>("MessagesTabView#tabs")?.let {
      setTabs(it)
      true
    } ?: false
  } else {
    false
  }

  /**
   * Saves the tabs and the base item id.
   * @param outState Bundle in which to place the saved state.
   */
  fun saveState(outState: Bundle) {
    outState.putParcelable("MessagesTabView#tabs", tabs.toMessageTabs())
    outState.putLong("MessagesTabView#baseItemId", baseItemId)
  }

  override fun getItemCount(): Int = tabs.size

  fun setSelectedPosition(currentPosition: Int) {
    selectedTabId = if (currentPosition in tabs.indices) {
      tabs[currentPosition].id
    } else {
      Long.minLongValue()
    }
    // Clearing the pending id means a message id is delivered only to the first fragment created
    // after applyParameters.
    pendingItemId = Long.minLongValue()
  }

  override fun getItemId(position: Int): Long = baseItemId + position

  fun applyParameters(params: MessagesPresenter.Parameters?) {
    params?.let {
      selectedTabId = it.tabId
      pendingItemId = it.messageId
      restoredSelection = it.openDetails
    }
  }

  /**
   * Replaces the tabs of this adapter
   * @param messageTabs MessageTabs
   */
  fun setTabs(messageTabs: MessageTabs) {
    clearTabs()
    tabs.addAll(messageTabs.tabs)

    // if selectedTabId is not in the new tabs set the selected tab id to the first tab in the list
    if (selectedTabId != Long.minLongValue() &&
        !tabs.any { it.id == selectedTabId }) {
      // Requires a non-empty tab list whenever a tab is selected.
      selectedTabId = tabs[0].id
    }
    notifyDataSetChanged()
  }
}

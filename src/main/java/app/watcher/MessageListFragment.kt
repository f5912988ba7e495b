/*
 * Shows a list of messages in a RecyclerView and passes the presenter's loading, error and data
 * callbacks to the adapter and to the parent tab's swipe-refresh control. A tap reaches
 * updateMessage or insertMessage, which log the tap and call markAsRead before handing the message
 * to the presenter. markAsRead either queues a reload or redraws the row and reselects the parent
 * tab. The queued-reload flag and the scroll state are saved in onSaveInstanceState and read back
 * in onViewStateRestored, and onStart asks the parent to refresh when the flag is set. The adapter
 * is built in onInjectionComplete and must exist before view state is restored.
 */
package app.watcher

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.MessageItemFrgBinding
import app.deeplink.AppUtils
import app.deeplink.UrlRouter
import app.deeplink.triggerEvent
import app.messages.MessageItemAdapter
import app.mvp.base.ParcelableStateHost
import app.util.Encoder.isNetworkAvailable
import app.util.minIntValue
import events.EventCategory
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.Messages
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager
import messages.view.MessageTabsView
import messages.view.MessageViewState
import messages.view.MessagesView

/**
 * Fragment to display a list of messages.
 */
abstract class MessageListFragment : ParcelableStateHost<MessageItemPresenter, MessagesView, MessageItemPresenter.Parameters>(), MessagesView {

    /**
     * Built with the presenter and loggable. It holds the loaded messages and the view state that
     * updateListState passes to it.
     */
    private lateinit var adapter: MessageItemAdapter

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: MessageItemFrgBinding? = null

    /**
     * Set by the last tapped message. It is saved and restored with the state. When true,
     * onViewStateRestored skips the list restore and onStart asks the host to refresh.
     */
    private var reloadQueued: Boolean = false

    /**
     * Reported with every tap log and with the tab-open event sent by retrigger.
     */
    val trackingScreen: Screen
        get() = Screen.SUB_MESSAGES

    lateinit var fragmentRouter: UrlRouter

    /**
     * Evaluated on each access. It is null whenever parentFragment is not a MessageTabsView, so every caller
     * must handle null.
     */
    private val refreshLayout: SwipeRefreshLayout?
        get() {
            val v: Any? = parentFragment
            return if (v is MessageTabsView) v.getRefreshLayout() else null
        }

    /**
     * Throws if used before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding: MessageItemFrgBinding
        get() = _binding!!

    /**
     * Passes the state to the adapter. For ERROR, LOADING and LOADED, nested scrolling is enabled
     * only while the adapter has items, so an empty list does not join the parent's nested
     * scrolling. LOAD_MORE and any other state leave the setting unchanged.
     */
    private fun updateListState(state: MessageViewState) {
        adapter.setState(state)
        when (state) {
            MessageViewState.ERROR, MessageViewState.LOADING, MessageViewState.LOADED -> binding.messageItems.setNestedScrollingEnabled(!adapter.isListEmpty())
            else -> {
                // don't care for other state
            }
        }
    }

    /**
     * The reload flag always follows the tapped message. Only a message that needs no reload and
     * was unread gets its row redrawn and the parent tab reselected for presenter.tabId. Example:
     * isNeedsReload true sets reloadQueued true and redraws nothing, and onStart later asks the
     * parent to refresh. isNeedsReload false with wasUnread false only clears the flag.
     */
    private fun <M : BaseMessage> markAsRead(index: Int, message: M, wasUnread: Boolean) {
        reloadQueued = message.isNeedsReload
        if (!message.isNeedsReload && wasUnread) {
            adapter.notifyItemChanged(index)

            // update parent tab
            val messagesTabsView: Any? = parentFragment
            if (messagesTabsView is MessageTabsView) {
                messagesTabsView.selectTab(presenter.tabId)
            }
        }
    }

    /**
     * Returns null when there is no arguments bundle. Otherwise the Parameters parcelable is read
     * through AppUtils.
     */
    override fun parseParams(args: Bundle?): MessageItemPresenter.Parameters? {
        return if (args != null) {
            AppUtils.getParcelableFromBundle(args, MessageItemPresenter.Parameters::class.java)
        } else {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView() so the view binding is not held past this point.
        _binding = null
    }

    /**
     * Sends an OPEN event for "Tab" with the tab id. The retrigger flag travels in a Bundle under
     * "triggerDelegator#retrigger".
     */
    override fun retrigger(retrigger: Boolean) {
        trackingScreen.triggerEvent(
            triggerable, UserAction.OPEN, "Tab",
                mapOf("id" to presenter.tabId), Bundle().apply { putBoolean("triggerDelegator#retrigger", retrigger) })
    }

    override fun showMissionDetails(showMissionDetailsRequest: ShowMissionDetailsRequest) {
        presenter.showMissionDetailsInFragment(this, showMissionDetailsRequest)
    }

    /**
     * Stops the parent's refresh indicator and its animation before pausing, so it is not left
     * spinning.
     */
    override fun onPause() {
        if (refreshLayout != null) {
            // refreshLayout is recomputed on every read, which is why the null check is followed
            // by `!!`.
            refreshLayout!!.setRefreshing(false)
            refreshLayout!!.clearAnimation()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Sends the tab-open event each time the fragment resumes.
        retrigger()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Keys use the base class's simple name, so all subclasses share them.
        // onViewStateRestored must read the same keys.
        outState.putBoolean(MessageListFragment::class.java.getSimpleName() + ":reloadQueued", reloadQueued)
        // Null once the view is gone. The null is still stored, and onViewStateRestored then
        // treats it as having no saved list.
        val listState: Parcelable? = _binding?.messageItems?.getLayoutManager()?.onSaveInstanceState()
        outState.putParcelable(MessageListFragment::class.java.getSimpleName() + ":listState", listState)

        // save currently loaded messages
        adapter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Fragments restore view state before onStart, so a flag read back from saved state also
        // triggers this refresh. The refresh runs only if the parent implements
        // SwipeRefreshLayout.OnRefreshListener. Otherwise nothing happens.
        if (reloadQueued) {
            // has been marked as read and reload is needed
            val refreshListener: Any? = parentFragment
            if (refreshListener is SwipeRefreshLayout.OnRefreshListener) {
                refreshListener.onRefresh() // start refresh
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the fragment embed its view instead of showing it as a dialog.
        setShowsDialog(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // restore reload state
        reloadQueued = savedInstanceState?.getBoolean(MessageListFragment::class.java.getSimpleName() + ":reloadQueued", false) ?: false

        // restore recycler view state (scroll position)
        val listState: Parcelable? = savedInstanceState?.getParcelable(MessageListFragment::class.java.getSimpleName() + ":listState")

        // restore saved state
        if (!reloadQueued) {
            // There are three outcomes. When a reload is queued, nothing is loaded here and
            // onStart refreshes through the parent. With no saved list state,
            // presenter.requestRefresh loads the list. With a saved state the adapter cannot
            // restore, requestRefresh also runs.
            if (listState != null) {
                // savedInstanceState is non-null here, because listState was read from it.
                if (!adapter.restoreState(savedInstanceState!!)) {
                    // force presenter to load list if no data restored
                    presenter.requestRefresh()
                }
            } else {
                // force presenter to load list if not loaded before
                presenter.requestRefresh()
            }
        }

        // set layout manager
        binding.messageItems.setLayoutManager(NpaLinearLayoutManager(requireActivity()))

        // set single line divider
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // Draws the line_divider drawable between rows, with no theme applied.
        divider.setDrawable(resources.getDrawable(R.drawable.line_divider, null))
        binding.messageItems.addItemDecoration(divider)

        // configure RecyclerView
        binding.messageItems.setHasFixedSize(false)
        // The adapter and layout manager are attached before the saved scroll position is given to
        // the new layout manager, so the position applies to the list as rebuilt.
        binding.messageItems.setAdapter(adapter)

        // if there is a saved state, restore recycler view state (scroll position)
        listState?.let { binding.messageItems.getLayoutManager()?.onRestoreInstanceState(it) }
    }

    /**
     * Handles link taps. It logs message.link as "MessageLink", updates read state, then opens
     * details through openMessageDetails.
     */
    override fun <M : BaseMessage> updateMessage(index: Int, message: M, wasUnread: Boolean) {
        loggable.logEvent(
            trackingScreen, EventCategory.UI, UserAction.TAP, "MessageLink", message.link, false)
        markAsRead(index, message, wasUnread)
        presenter.openMessageDetails(requireActivity(), message)
    }

    /**
     * Stops the spinner and shows the error state. The network_error_title toast appears only when
     * isNetworkAvailable reports no connection. With a connection, only the list state shows the
     * error.
     */
    override fun showNetworkError() {
        val swipeRefresh = refreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false)
        }
        updateListState(MessageViewState.ERROR)
        if (!isNetworkAvailable(requireActivity())) {
            Toast.makeText(activity, R.string.network_error_title, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same as showNetworkError, but never shows a toast.
     */
    override fun showServerError() {
        val swipeRefresh = refreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false)
        }
        updateListState(MessageViewState.ERROR)
    }

    /**
     * The spinner is shown in both cases. loadMore true maps to LOAD_MORE, which leaves nested
     * scrolling as it was. false maps to LOADING.
     */
    override fun showLoading(loadMore: Boolean) {
        val swipeRefresh = refreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true)
        }
        updateListState(if (loadMore) MessageViewState.LOAD_MORE else MessageViewState.LOADING)
    }

    /**
     * Logs message.id as "Detail", updates read state, then opens the message through openMessage.
     */
    override fun <M : BaseMessage> insertMessage(index: Int, message: M, wasUnread: Boolean) {
        loggable.logItemEvent(
            trackingScreen, EventCategory.UI, UserAction.TAP, "Detail", message.id, false)
        markAsRead(index, message, wasUnread)
        presenter.openMessage(requireActivity(), message)
    }

    /**
     * Unlike the show methods, this leaves the adapter state unchanged and only clears the spinner
     * and updates nested scrolling.
     */
    override fun hideLoading() {
        val swipeRefresh = refreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false)
        }
        binding.messageItems.setNestedScrollingEnabled(!adapter.isListEmpty())
    }

    override fun loadNextPage() {
        presenter.loadNextPage()
    }

    /**
     * Stops the spinner, loads the messages into the adapter, and takes the view state from the
     * adapter. Then it optionally scrolls to, and opens, a target message.
     */
    override fun showMessages(messages: Messages, tabId: Long, targetMsgIndex: Int, openDetails: Boolean) {
        val swipeRefresh = refreshLayout
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false)
        }
        adapter.setMessages(messages)

        // update view state based on adapter state
        updateListState(adapter.state)
        // Int.minIntValue means there is no target. Example: targetMsgIndex 3 puts row 3 at the
        // top with offset 0, but only if the layout manager is a LinearLayoutManager.
        if (targetMsgIndex != Int.minIntValue) {
            // scroll list
            val layoutManager: RecyclerView.LayoutManager? = binding.messageItems.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(targetMsgIndex, 0)
            }
        }
        if (openDetails) {
            // With a target, the presenter gets the index and the message at that position.
            // Without one, openMessage is called with a null message, and only while an activity
            // is attached.
            if (targetMsgIndex != Int.minIntValue) {
                presenter.updateMessage(targetMsgIndex, messages.getMessages().get(targetMsgIndex))
            } else {
                val hostActivity: FragmentActivity? = activity
                if (hostActivity != null) {
                    presenter.openMessage(hostActivity, null)
                }
            }
        }
    }

    override fun onInjectionComplete() {
        super.onInjectionComplete()
        // adapter is lateinit. Any use before this runs, such as in onViewStateRestored, throws.
        adapter = MessageItemAdapter(presenter, loggable)
    }

    /**
     * Delegates to presenter.reload with true.
     */
    override fun refresh() {
        presenter.reload(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment framework attaches the returned root.
        // _binding is set first so that the binding getter works on the next line.
        this._binding = MessageItemFrgBinding.inflate(inflater, container, false)
        return binding.root
    }
}

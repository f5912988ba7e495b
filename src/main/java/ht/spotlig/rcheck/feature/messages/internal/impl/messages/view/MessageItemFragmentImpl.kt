/*
 * Shows messages in a RecyclerView, sends refresh, paging and tap actions to MessageItemPresenter,
 * and renders its callbacks through the adapter and a load state. The pull-to-refresh spinner
 * belongs to the parent fragment when that parent implements SwipeRefreshHost, and it is stopped
 * on each result or error. Tapping a message whose needsReload is true sets reloadQueued. That
 * flag survives instance state, and onResume then asks the parent to refresh if the parent is an
 * OnRefreshListener. initMessageAdapter must create the adapter before state is saved or restored,
 * because both read it directly.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.feature.impl.messages.internal.ui.list.adapter.item.MessageItemAdapter
import app.core.feature.impl.messages.internal.view.contract.LoadState
import app.core.feature.impl.messages.internal.view.contract.MessageItemView
import app.core.feature.impl.messages.internal.view.contract.SwipeRefreshHost
import app.core.feature.lib.base.internal.ui.fragment.BaseMvpFragment
import app.core.feature.lib.base.internal.util.ArgumentUtils
import app.core.feature.lib.base.internal.util.UrlSchemeHandler
import com.valvilio.check.lib.utils.NO_POSITION
import com.valvilio.check.lib.utils.Utils
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.Messages
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.ShowMissionDetailsRequest
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager
import lib.tracking.android.analytics.data.event.Action
import lib.tracking.android.analytics.data.event.Screen
import lib.tracking.android.analytics.data.event.Source

abstract class MessageItemFragmentImpl : BaseMvpFragment<MessageItemPresenter, MessageItemView, MessageItemPresenter.Parameters>(), MessageItemView {

    lateinit var messageItems: RecyclerView
    private lateinit var adapter: MessageItemAdapter
    private var reloadQueued = false

    /**
     * This is looked up on each access, so it follows the current parent; without a
     * SwipeRefreshHost parent it is null and every spinner update below is skipped.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout?
        get() = parentFragment.let {
            return@let if (it is SwipeRefreshHost) it.swipeRefresh else null
        }
    lateinit var pagingHelper: UrlSchemeHandler

    override fun initMessageAdapter() {
        super.initMessageAdapter()
        adapter = MessageItemAdapter(presenter, loggable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.message_item_frg, container, false)
    }

    override fun showNetworkError() {
        swipeRefreshLayout?.isRefreshing = false
        setLoadState(LoadState.ERROR)

        // The toast appears only when the device reports no network; activity!! throws if the
        // fragment is not attached.
        if (!Utils.isNetworkAvailable(activity!!)) {
            Toast.makeText(activity, R.string.network_error_title, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        load(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys use this class's name, so every subclass shares the same keys.
        val key = MessageItemFragmentImpl::class.java.simpleName + ":reloadQueued"
        outState.putBoolean(key, reloadQueued)
        val key2 = MessageItemFragmentImpl::class.java.simpleName + ":listState"
        // The list is unbound while the view is destroyed, e.g. on the back stack.
        outState.putParcelable(key2, if (this::messageItems.isInitialized) messageItems.layoutManager?.onSaveInstanceState() else null)
        adapter.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val key = MessageItemFragmentImpl::class.java.simpleName + ":reloadQueued"
        reloadQueued = savedInstanceState?.getBoolean(key, false) ?: false
        val key2 = MessageItemFragmentImpl::class.java.simpleName + ":listState"
        val state = savedInstanceState?.getParcelable<Parcelable>(key2)

        // A queued reload skips loading here because onResume will trigger the parent's refresh.
        // Otherwise the presenter reloads unless a saved list state exists and the adapter
        // restores its own state. For example, first creation with a null bundle gives a null
        // state and reloadQueued false, so reload runs.
        if (!reloadQueued) {
            if (state != null) {
                if (!adapter.restoreState(savedInstanceState)) presenter.reload()
            } else presenter.reload()
        }

        // The layout manager and adapter are set on each view restore, and the saved scroll state
        // is applied only after both are in place.
        messageItems.layoutManager = NpaLinearLayoutManager(activity!!)
        val itemDecorator = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        itemDecorator.setDrawable(resources.getDrawable(R.drawable.line_divider, null))
        messageItems.addItemDecoration(itemDecorator)
        messageItems.setHasFixedSize(false)
        messageItems.adapter = adapter

        state?.let { messageItems.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun onPause() {
        swipeRefreshLayout?.isRefreshing = false
        swipeRefreshLayout?.clearAnimation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // reloadQueued is cleared only when the parent can refresh; with any other parent it stays
        // true, and the restore path keeps skipping reloads.
        if (reloadQueued) parentFragment.let { if (it is SwipeRefreshLayout.OnRefreshListener) { reloadQueued = false; it.onRefresh() } }
    }

    override fun showError() {
        swipeRefreshLayout?.isRefreshing = false
        setLoadState(LoadState.ERROR)
    }

    override fun getScreen(): Screen = Screen.SUB_MESSAGES

    override fun updateScrollState() {
        swipeRefreshLayout?.isRefreshing = false
        // Nested scrolling is off while the adapter is loading more items.
        messageItems.isNestedScrollingEnabled = !adapter.isLoadingMore
    }

    override fun refresh() {
        presenter.refresh(true)
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun showLoading(loadMore: Boolean) {
        swipeRefreshLayout?.isRefreshing = true
        setLoadState(if (loadMore) LoadState.LOAD_MORE else LoadState.LOADING)
    }

    override fun getArguments(extras: Bundle?): MessageItemPresenter.Parameters? {
        return if (extras != null) ArgumentUtils.fromBundle(extras, MessageItemPresenter.Parameters::class.java) else null
    }

    private fun <M : BaseMessage> updateMessageState(position: Int, message: M, itemStateChanged: Boolean) {
        // Each tap overwrites the flag, so the last tapped message decides whether a refresh is
        // queued.
        reloadQueued = message.needsReload()

        // Only a message that needs no reload and whose state changed is redrawn in place, and the
        // parent host is then given the presenter's current page.
        if (!message.needsReload() && itemStateChanged) {
            adapter.notifyItemChanged(position)
            parentFragment.let {
                if (it is SwipeRefreshHost) it.onMessageUpdated(presenter.currentPage)
            }
        }
    }

    override fun onMessagesLoaded(messages: Messages, nextId: Long, focusItem: Int, itemStateChanged: Boolean) {
        swipeRefreshLayout?.isRefreshing = false
        adapter.setMessages(messages)
        setLoadState(adapter.currentLoadState())

        // NO_POSITION means there is no focused item; otherwise the focused item is scrolled to
        // the top with zero offset.
        if (focusItem != Int.NO_POSITION) (messageItems.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(focusItem, 0)

        // When item state changed, the focused message is opened as if it had been clicked; with
        // no focused item, the details screen is shown with a null message.
        if (itemStateChanged) {
            if (focusItem != Int.NO_POSITION) presenter.onMessageClicked(focusItem, messages.items[focusItem])
            else activity?.let { presenter.showDetails(it, null) }
        }
    }

    override fun <M : BaseMessage> onLinkClicked(position: Int, message: M, itemStateChanged: Boolean) {
        loggable.log(getScreen(), Source.UI, Action.TAP, "MessageLink", message.link, false)
        updateMessageState(position, message, itemStateChanged)
        // updateMessageState runs before navigating away, so reloadQueued is already set when
        // onResume later checks it.
        presenter.showLink(activity!!, message)
    }

    override fun <M : BaseMessage> onDetailClicked(position: Int, message: M, itemStateChanged: Boolean) {
        loggable.log(getScreen(), Source.UI, Action.TAP, "Detail", message.id, false)
        updateMessageState(position, message, itemStateChanged)
        presenter.showDetails(activity!!, message)
    }

    override fun showMissionDetails(showMissionDetailsRequest: ShowMissionDetailsRequest) {
        presenter.showMissionDetails(this, showMissionDetailsRequest)
    }

    /**
     * The adapter receives every state. Nested scrolling is updated for ERROR, LOADING and LOADED,
     * while LOAD_MORE and any other state leave it as it was.
     */
    private fun setLoadState(state: LoadState) {
        adapter.setLoadState(state)

        when (state) {
            LoadState.ERROR, LoadState.LOADING, LoadState.LOADED -> {
                messageItems.isNestedScrollingEnabled = !adapter.isLoadingMore
            }
            LoadState.LOAD_MORE -> {
            }
            else -> {
            }
        }
    }
}

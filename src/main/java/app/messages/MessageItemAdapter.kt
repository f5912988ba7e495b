/*
 * Backs a RecyclerView of messages that always shows one extra trailing row. While the list is
 * empty, that row is an initial-load or error placeholder, or an empty row once loading finishes;
 * after messages arrive, it is the load-more row. setMessages and setState are the entry points,
 * and they choose fine-grained notifications from the state and list size before changing either.
 * saveState and restoreState carry the list, the image base URL and the state ordinal across a
 * Bundle.
 */
package app.messages

import nearby.store.ViewHolderAdapter
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import events.Loggable
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.Messages
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter
import app.messages.ui.BaseMessageViewHolder
import app.messages.ui.EmptyViewHolder
import app.messages.ui.ErrorViewHolder
import app.messages.ui.InitialLoadViewHolder
import app.messages.ui.LoadMoreViewHolder
import app.messages.ui.MissionCategoryViewHolder
import app.messages.ui.StatusViewHolder
import messages.view.MessageViewState

internal class MessageItemAdapter(
  private val presenter: MessageItemPresenter,
  private val loggable: Loggable
) : ViewHolderAdapter<StatusViewHolder>() {

  /**
   * Set only while attached; mission-category rows receive it as their parent view, so it is null
   * for them before attach and after detach.
   */
  private var recyclerView: RecyclerView? = null
  private val messages = mutableListOf<BaseMessage>()
  /**
   * Together with whether messages is empty, this decides the item count and the kind of the
   * trailing row.
   */
  var state: MessageViewState = MessageViewState.LOADING
    private set
  private var imageBaseUrl: String = ""

  private fun appendMessages(response: Messages) {
    val oldCount = messages.size
    val addedCount = response.messages.size
    if (addedCount > 0) {
      messages.addAll(response.messages)
      // Example: 10 messages plus 5 new inserts positions 10–14, then rebinds position 15, where
      // the load-more row now sits; an empty page notifies nothing.
      notifyItemRangeInserted(oldCount, addedCount)
      notifyItemChanged(messages.size)
    }
  }

  private fun replaceMessages(response: Messages) {
    val currentCount = messages.size
    val newCount = response.messages.size
    if (currentCount > 0) {
      // Overlapping rows are rebound, then the surplus is removed or the shortfall inserted: 5 old
      // and 3 new gives changed 0–2 and removed 3–4.
      notifyItemRangeChanged(0, minOf(currentCount, newCount))
    }
    when {
      currentCount > newCount -> {
        notifyItemRangeRemoved(newCount, (currentCount - newCount))
      }
      currentCount < newCount -> {
        notifyItemRangeInserted(currentCount, (newCount - currentCount))
      }
    }

    messages.clear()
    if (newCount > 0) {
      messages.addAll(response.messages)
    }
    imageBaseUrl = response.imageBaseUrl
  }

  fun isListEmpty() = messages.isEmpty()

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
    when (holder) {
      is InitialLoadViewHolder -> {}
      is ErrorViewHolder -> {
        holder.bind(presenter)
      }
      is EmptyViewHolder -> {
      }
      is LoadMoreViewHolder -> {
        holder.bindLoadMore(MessageViewState.LOAD_MORE == state, presenter, loggable)
      }
      is BaseMessageViewHolder -> {
        // Message holders only occur at positions below messages.size, so the index lookup stays
        // in range.
        if (holder is MissionCategoryViewHolder) {
          holder.bindMissionCategory(
            parentView = recyclerView,
            index = position,
            imageBaseUrl = imageBaseUrl,
            message = messages[position],
            presenter = presenter)
        } else {
          holder.bindMessage(
            index = position,
            imageBaseUrl = imageBaseUrl,
            message = messages[position],
            presenter = presenter)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder =
    MessageItemType.createViewHolder(parent, viewType)

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    this.recyclerView = null
  }

  fun restoreState(savedInstanceState: Bundle?): Boolean {
    if (savedInstanceState != null) {
      savedInstanceState.getParcelable<Messages?>("MessageItemAdapter#messages")?.let {
        replaceMessages(response = it)
      }
      // The state is stored by ordinal, so MessageViewState must keep its order between save and
      // restore; a missing key keeps the current state.
      setState(MessageViewState.values()[savedInstanceState.getInt(
        "MessageItemAdapter#messageItem",
        state.ordinal)])
      return true
    }
    return false
  }

  fun saveState(outState: Bundle) = with(outState) {
    putParcelable(
      "MessageItemAdapter#messages",
      Messages().also {
        it.imageBaseUrl = imageBaseUrl
        it.messages = messages
      })
    putInt("MessageItemAdapter#messageItem", state.ordinal)
    Unit
  }

  fun setMessages(messages: Messages) {
    // Notifications depend on the state before this call: LOAD_MORE appends, LOADED signals a full
    // refresh and ERROR changes no data; the state always ends as LOADED.
    when (state) {
      MessageViewState.LOADING -> {
        if (messages.messages.isEmpty() && isListEmpty()) {
          // still empty: only the placeholder item changes
          notifyItemChanged(0)
        } else if (isListEmpty()) {
          // empty -> non-empty: the placeholder goes and the trailing row comes in at 0, where the
          // messages inserted before it push it to the end; the list stays at its top
          notifyItemRemoved(0)
          notifyItemInserted(0)
        }
        replaceMessages(messages)
      }
      MessageViewState.LOAD_MORE -> appendMessages(messages)
      MessageViewState.LOADED -> notifyDataSetChanged()
      else -> Unit
    }
    setState(MessageViewState.LOADED)
  }

  fun setState(newState: MessageViewState) {
    if (state == newState) {
      return
    }
    if (!isListEmpty()) {
      // the list is already populated
      when {
        // Leaving LOAD_MORE rebinds the trailing row, whose bind reads whether the state is
        // LOAD_MORE.
        state == MessageViewState.LOAD_MORE
          && (newState == MessageViewState.LOADED || newState == MessageViewState.ERROR) -> {
          // the load-more item after the last message changes
          val lastPosition = messages.size
          notifyItemChanged(lastPosition)
        }
      }
    } else {
      // empty list: only the placeholder item is shown
      notifyDataSetChanged()
    }
    state = newState
  }

  // one extra item for the placeholder or load-more row
  override fun getItemCount(): Int =
    if (state == MessageViewState.LOADED || !isListEmpty()) {
      // Example: empty and LOADING gives 1 placeholder; empty and LOADED gives 1 empty row; 4
      // messages in any state give 5.
      1 + messages.size
    } else {
      1
    }

  override fun getItemViewType(position: Int): Int {
    // the message list is NOT empty
    if (!isListEmpty()) return getMessageViewType(position)

    // the list IS empty
    return when (state) {
      MessageViewState.LOADING -> MessageItemType.INITIAL_LOAD.ordinal
      MessageViewState.ERROR -> MessageItemType.ERROR.ordinal
      // An empty list in these states resolves to EMPTY at position 0.
      MessageViewState.LOADED -> getMessageViewType(position)
      MessageViewState.LOAD_MORE -> getMessageViewType(position)
    }
  }

  /**
   * Positions below messages.size use the message's own display type; the one just past them is
   * the load-more row, or EMPTY with no messages.
   */
  private fun getMessageViewType(position: Int) = when {
    position < messages.size -> messages[position].displayType.toViewType().ordinal
    position == messages.size && !isListEmpty() -> MessageItemType.LOAD_MORE.ordinal
    position == messages.size && isListEmpty() -> MessageItemType.EMPTY.ordinal
    else -> MessageItemType.LOAD_MORE.ordinal
  }
}

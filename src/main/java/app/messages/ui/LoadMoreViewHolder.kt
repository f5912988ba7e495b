package app.messages.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.messages.MessageItemType
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * This view holder represents the loading-more state of messages list.
 *
 * While [canLoadMore][MessageItemPresenter.canLoadMore] returns `true`, binding it
 *  when not already loading starts loading more items, and [progressBar] is shown while loading.
 *  Otherwise [noMoreText] is shown, indicating that there is nothing left to load.
 */
internal class LoadMoreViewHolder(
    itemView: View
) : StatusViewHolder(itemView) {

    private val viewType = MessageItemType.LOAD_MORE

    private var progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)

    private var noMoreText: TextView = itemView.findViewById(R.id.tv_no_more_to_load)

    fun bindLoadMore(
        isLoading: Boolean,
        presenter: MessageItemPresenter,
        loggable: Loggable
    ) {
        if (presenter.canLoadMore) {
            if (!isLoading) {
                // Only called when no load is running, so a rebind during loading does not call
                // the presenter or log a second time.
                presenter.loadMore()
                loggable.log(Screen.SUB_MESSAGES, EventCategory.UI, UserAction.START, "LoadMore")
            }
            // The spinner shows only while a load is running, and the end-of-list text stays
            // hidden.
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            noMoreText.visibility = View.GONE
        } else {
            // The presenter reports nothing more to load, so only the end-of-list text shows.
            progressBar.visibility = View.GONE
            noMoreText.visibility = View.VISIBLE
        }
    }
}

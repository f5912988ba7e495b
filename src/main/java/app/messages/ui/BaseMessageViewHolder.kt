package app.messages.ui

import android.view.View
import android.widget.TextView
import app.deeplink.Clock
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * A base view holder for ones which represent a message item.
 *
 * It binds itself to `flag` view, which shows "NEW" or "UNREAD"
 *  status of the messages.
 */
internal abstract class BaseMessageViewHolder(
    itemView: View
) : StatusViewHolder(itemView) {

    private var flagView: TextView = itemView.findViewById(R.id.flag)

    open fun bindMessage(
        index: Int,
        imageBaseUrl: String,
        message: BaseMessage,
        presenter: MessageItemPresenter
    ) {
        flagView.visibility = if (message.isUnread) View.VISIBLE else View.GONE
        val currentTime = Clock.nowSeconds()
        // Fresh means sent less than 24 hours (86,400 s) ago, so sentDate must be in seconds like
        // Clock.nowSeconds(). Example: sent at 1,000 stays fresh until 87,400.
        val isFresh = currentTime < message.sentDate + 24 * 60 * 60
        flagView.isActivated = isFresh
        flagView.text = itemView.resources.getText(
            if (isFresh)
                R.string.flag_new
            else
                R.string.flag_unread
        )
        // The listener is replaced on every bind, so a recycled holder reports its current index
        // and message.
        itemView.setOnClickListener { presenter.updateMessage(index, message) }
    }
}

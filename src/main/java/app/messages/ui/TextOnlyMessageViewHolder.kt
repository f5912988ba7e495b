package app.messages.ui

import android.view.View
import android.widget.TextView
import app.messages.MessageItemType
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.BaseMessage
import ht.spotlig.rcheck.api.model.TextOnlyMessage
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessageItemPresenter

/**
 * View holder for [TextOnlyMessage].
 *
 * It binds itself to the [titleView] to display message title,
 *  besides the base message flag view.
 */
internal open class TextOnlyMessageViewHolder(itemView: View) : BaseMessageViewHolder(itemView) {

    private val viewType = MessageItemType.MESSAGE_TEXT_ONLY

    private var titleView: TextView = itemView.findViewById(R.id.tv_title)

    override fun bindMessage(
        index: Int,
        imageBaseUrl: String,
        message: BaseMessage,
        presenter: MessageItemPresenter
    ) {
        // The base binding sets the new/unread flag and the row click listener.
        super.bindMessage(index, imageBaseUrl, message, presenter)
        // The title comes only from a TextOnlyMessage. Other message types leave this view as it
        // was.
        if (message is TextOnlyMessage) {
            titleView.text = message.title
        }
    }
}

package app.messages.ui

import android.view.View
import app.messages.MessageItemType

/**
 * This view holder represents an already loaded, but empty, list of messages.
 */
internal class EmptyViewHolder(itemView: View) : StatusViewHolder(itemView) {

    /**
     * Tags this holder with the empty-list item type.
     */
    private val viewType = MessageItemType.EMPTY
}

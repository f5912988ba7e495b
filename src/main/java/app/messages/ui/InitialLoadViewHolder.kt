package app.messages.ui

import android.view.View
import app.messages.MessageItemType

/**
 * This view holder represents an initial loading state of messages list.
 */
internal class InitialLoadViewHolder(itemView: View) : StatusViewHolder(itemView) {

    /**
     * Tags this holder with the initial-load item type.
     */
    private val viewType = MessageItemType.INITIAL_LOAD
}

/*
 * Maps each kind of message-list row to its layout resource and the StatusViewHolder built for it.
 * The companion passes a parent and a view-type ordinal to an EnumViewHolderFactory made from this
 * enum class.
 */
package app.messages

import android.view.View
import android.view.ViewGroup
import app.messages.ui.BasicMessageViewHolder
import app.messages.ui.EmptyViewHolder
import app.messages.ui.ErrorViewHolder
import app.messages.ui.InitialLoadViewHolder
import app.messages.ui.LoadMoreViewHolder
import app.messages.ui.MissionCategoryViewHolder
import app.messages.ui.RichMessageViewHolder
import app.messages.ui.StatusViewHolder
import app.messages.ui.TextOnlyMessageViewHolder
import enumadapter.EnumViewHolderFactory
import enumadapter.LayoutItem
import ht.spotlig.rakutenchk.R

@Suppress("unused")
internal enum class MessageItemType private constructor(override val layoutId: Int, private val viewHolderFactory: (View) -> StatusViewHolder) : LayoutItem<StatusViewHolder> {

    INITIAL_LOAD(
        R.layout.messages_loading,{ InitialLoadViewHolder(it) }),
    ERROR(R.layout.messages_error, { ErrorViewHolder(it) }),
    EMPTY(R.layout.messages_empty, { EmptyViewHolder(it) }),
    LOAD_MORE(R.layout.messages_loadmore, { LoadMoreViewHolder(it) }),
    MESSAGE_TEXT_ONLY(R.layout.messages_item_text_only, { TextOnlyMessageViewHolder(it) }),
    MESSAGE_BASIC(R.layout.messages_item_basic, { BasicMessageViewHolder(it) }),
    MESSAGE_RICH(R.layout.messages_item_rich, { RichMessageViewHolder(it) }),
    MESSAGE_MISSION(R.layout.messages_item_mission, { MissionCategoryViewHolder(it) });

    /**
     * Exposes the constructor's lambda as the viewFactory that LayoutItem requires.
     */
    override val viewFactory: (View) -> StatusViewHolder get() = viewHolderFactory

    companion object {
        private val factory = EnumViewHolderFactory(MessageItemType::class)

        /**
         * Ordinals follow declaration order, so reordering the constants changes which row type
         * each ordinal selects.
         */
        fun createViewHolder(parent: ViewGroup, viewTypeOrdinal: Int): StatusViewHolder {
            return factory.createViewHolder(parent, viewTypeOrdinal)
        }
    }
}

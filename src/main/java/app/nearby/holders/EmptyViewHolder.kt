package app.nearby.holders

import android.view.View
import nearby.store.StoreViewType

/**
 * RecyclerView.ViewHolder used when the store list is empty
 * */
class EmptyViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {
    /**
     * Fixed empty-state tag; this holder binds no data of its own.
     */
    private val status = StoreViewType.EMPTY
}

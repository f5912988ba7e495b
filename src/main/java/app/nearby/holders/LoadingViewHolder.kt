package app.nearby.holders

import android.view.View
import nearby.store.StoreViewType

/**
 * RecyclerView.ViewHolder used while the store list is loading
 * */
class LoadingViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {
    /**
     * Fixed loading-state tag; this holder binds no data of its own.
     */
    private val status = StoreViewType.LOADING
}

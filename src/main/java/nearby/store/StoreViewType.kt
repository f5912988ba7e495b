/*
 * Pairs each list row kind with its layout resource and view-holder constructor. Through
 * LayoutItem, it exposes both to a shared EnumViewHolderFactory that creates holders from the
 * ordinal the adapter reports as the view type.
 */
package nearby.store

import android.view.View
import android.view.ViewGroup
import app.nearby.holders.BaseViewHolder
import app.nearby.holders.EmptyViewHolder
import app.nearby.holders.ErrorViewHolder
import app.nearby.holders.LoadingViewHolder
import app.nearby.holders.StoreViewHolder
import ht.spotlig.rakutenchk.R
import enumadapter.EnumViewHolderFactory
import enumadapter.LayoutItem

enum class StoreViewType(
    private val layoutRes: Int,
    private val viewHolderFactory: (View) -> BaseViewHolder
) : LayoutItem<BaseViewHolder> {

    LOADING(R.layout.default_loading_layout, { view -> LoadingViewHolder(view) }),
    EMPTY(R.layout.default_empty_layout, { view -> EmptyViewHolder(view) }),
    ERROR(R.layout.default_error_layout, { view -> ErrorViewHolder(view) }),
    LOADED(R.layout.dlg_store_list_item, { view -> StoreViewHolder(view) });

    override val viewFactory: (View) -> BaseViewHolder get() = viewHolderFactory

    override val layoutId: Int get() = layoutRes

    companion object {
        /**
         * Created once with the companion. Because lookup is by ordinal, reordering the constants
         * changes which holder each view type gets.
         */
        private val holderFactory = EnumViewHolderFactory<StoreViewType, BaseViewHolder>(StoreViewType::class)

        fun createViewHolder(parent: ViewGroup, viewTypeOrdinal: Int): BaseViewHolder {
            return holderFactory.createViewHolder(parent, viewTypeOrdinal)
        }
    }
}

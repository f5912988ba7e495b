/*
 * Maps each campaign list row kind to its layout and a lambda that builds its view holder from the
 * inflated view. Adapter view types are these constants' ordinals, and Factory.create passes such
 * an ordinal, with the parent, to an EnumViewHolderFactory built from this enum.
 */
package campaigns.ui

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import enumadapter.EnumViewHolderFactory
import enumadapter.LayoutItem
import ht.spotlig.rakutenchk.R
import campaigns.ui.viewholder.CampaignBaseViewHolder
import campaigns.ui.viewholder.CampaignViewHolder
import campaigns.ui.viewholder.EmptyViewHolder
import campaigns.ui.viewholder.InitialLoadViewHolder
import campaigns.ui.viewholder.LoadMoreViewHolder
import campaigns.ui.viewholder.RetryViewHolder

/**
 * Each lambda must build the holder class that CampaignsAdapter casts to for that constant; for
 * example, ERROR must yield a RetryViewHolder.
 */
enum class CampaignViewType(@LayoutRes  private val layoutRes: Int,
                                            private val viewHolderFactory: (View) -> CampaignBaseViewHolder) :
    LayoutItem<CampaignBaseViewHolder> {

    INITIAL_LOAD(R.layout.campaign_loading, { InitialLoadViewHolder(it) }),
    ERROR(R.layout.campaign_error, { RetryViewHolder(it) }),
    EMPTY(R.layout.campaign_empty, { EmptyViewHolder(it) }),
    ITEM(R.layout.campaigns_frg_item, { CampaignViewHolder(it) }),
    LOAD_MORE(R.layout.campaign_loadmore, { LoadMoreViewHolder(it) });

    companion object Factory {
        private val creator = EnumViewHolderFactory(CampaignViewType::class)
        fun create(parent: ViewGroup, viewTypeOrdinal: Int): CampaignBaseViewHolder =
            creator.createViewHolder(parent, viewTypeOrdinal)
    }

    /**
     * These two getters expose the private constructor values through LayoutItem.
     */
    override val layoutId: Int get() = layoutRes

    override val viewFactory: (View) -> CampaignBaseViewHolder get() = viewHolderFactory
}

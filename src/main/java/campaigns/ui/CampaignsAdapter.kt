/*
 * Shows the loaded campaigns plus one trailing status row, whose kind depends on viewState and on
 * whether the list is empty. Pages arrive through onCampaignsLoaded, which replaces the list in
 * LOADING and appends in LOAD_MORE, then moves to LOADED. setViewState refreshes rows on other
 * state changes. saveState and restoreState carry the list, image base URL and state through a
 * Bundle.
 */
package campaigns.ui

import android.os.Bundle
import android.view.ViewGroup
import ht.spotlig.rcheck.api.model.Campaign
import ht.spotlig.rcheck.api.model.Campaigns
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import kotlin.math.min
import nearby.store.ViewHolderAdapter
import campaigns.state.LoadingState
import campaigns.ui.viewholder.CampaignBaseViewHolder
import campaigns.ui.viewholder.CampaignViewHolder
import campaigns.ui.viewholder.EmptyViewHolder
import campaigns.ui.viewholder.LoadMoreViewHolder
import campaigns.ui.viewholder.RetryViewHolder

internal class CampaignsAdapter(private val presenter: CampaignsPresenter) :
    ViewHolderAdapter<CampaignBaseViewHolder>()
{
    /**
     * Starting in LOADING makes the first render a single INITIAL_LOAD row.
     */
    private var viewState = LoadingState.LOADING
    private var imageBaseUrl: String = ""
    private val campaigns: ArrayList<Campaign> = ArrayList()

    val isCampaignListEmpty: Boolean get() = campaigns.isEmpty()

    fun getViewState(): LoadingState = viewState

    /**
     * A non-empty or LOADED list gets one extra row after the items, so 3 campaigns give 4 rows
     * and an empty LOADED list gives its single EMPTY row.
     */
    override fun getItemCount(): Int = when {
        LoadingState.LOADED == viewState || !isCampaignListEmpty -> campaigns.size + 1
        else -> 1
    }

    /**
     * Position equal to size is the trailing row: LOAD_MORE after items, or EMPTY at position 0
     * when there are none.
     */
    private fun viewTypeForPosition(position: Int): Int = when {
        (position < campaigns.size) -> CampaignViewType.ITEM.ordinal
        ((position == campaigns.size) && !isCampaignListEmpty) -> CampaignViewType.LOAD_MORE.ordinal
        ((position == campaigns.size) && isCampaignListEmpty) -> CampaignViewType.EMPTY.ordinal
        else -> CampaignViewType.INITIAL_LOAD.ordinal
    }

    /**
     * With items present the state never changes row kinds. With none, row 0 is ERROR,
     * INITIAL_LOAD, or EMPTY for LOAD_MORE and LOADED.
     */
    override fun getItemViewType(position: Int): Int = when {
        !isCampaignListEmpty -> viewTypeForPosition(position)
        else -> when (viewState) {
            LoadingState.ERROR -> CampaignViewType.ERROR.ordinal
            LoadingState.LOADING -> CampaignViewType.INITIAL_LOAD.ordinal
            LoadingState.LOAD_MORE, LoadingState.LOADED -> viewTypeForPosition(position)
        }
    }

    /**
     * The load-more row is told whether a page is currently loading.
     */
    override fun onBindViewHolder(holder: CampaignBaseViewHolder, position: Int) {
        when (holder.getViewType()) {
            CampaignViewType.INITIAL_LOAD -> Unit
            CampaignViewType.EMPTY -> (holder as EmptyViewHolder).bind()
            CampaignViewType.ERROR -> (holder as RetryViewHolder).bind(presenter)
            CampaignViewType.ITEM -> (holder as CampaignViewHolder).bind(imageBaseUrl,
                campaigns[position],presenter)
            CampaignViewType.LOAD_MORE -> (holder as LoadMoreViewHolder).bind(
                LoadingState.LOAD_MORE == viewState,presenter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignBaseViewHolder {
        return CampaignViewType.Factory.create(parent, viewType)
    }

    /**
     * Returns true for any non-null bundle, even one without saved campaigns. A missing state
     * entry keeps the current state.
     */
    fun restoreState(savedInstanceState: Bundle?): Boolean = when (savedInstanceState) {
        null -> false
        else -> {
            savedInstanceState.getParcelable<Campaigns>(SERIALIZED_CAMPAIGNS)
                ?.also { replaceCampaigns(it) }
            setViewState(
                LoadingState.values()[savedInstanceState.getInt(
                    SERIALIZED_VIEW_STATE,
                    viewState.ordinal
                )]
            )
            true
        }
    }


    fun saveState(outState: Bundle) {
        outState.putParcelable(SERIALIZED_CAMPAIGNS, Campaigns().apply {
            imageBaseUrl = this@CampaignsAdapter.imageBaseUrl
            campaigns = this@CampaignsAdapter.campaigns
        })
        outState.putInt(SERIALIZED_VIEW_STATE, viewState.ordinal)
    }

    /**
     * In LOADING, row 0 held the loading row. It is redrawn when both lists are empty, so it can
     * become EMPTY, and removed when the first page brings items. In LOADED and ERROR, the passed
     * list is not stored.
     */
    fun onCampaignsLoaded(campaignList: Campaigns) {
        when (viewState) {
            LoadingState.LOADING -> {
                when {
                    campaignList.campaigns.isEmpty() && isCampaignListEmpty -> notifyItemChanged(0)
                    isCampaignListEmpty -> notifyItemRemoved(0)
                }
                replaceCampaigns(campaignList)
            }
            LoadingState.LOAD_MORE -> appendCampaigns(campaignList)
            LoadingState.LOADED -> notifyDataSetChanged()
            LoadingState.ERROR -> Unit
        }
        setViewState(LoadingState.LOADED)
    }

    /**
     * Example: 10 items plus 5 new insert rows 10–14 and refresh row 15, the trailing row that
     * moved down. An empty page changes nothing.
     */
    private fun appendCampaigns(campaigns: Campaigns) {
        val newDataSize = campaigns.campaigns.size
        val curSize = this.campaigns.size
        if (newDataSize > 0) {
            this.campaigns.addAll(campaigns.campaigns)
            notifyItemRangeInserted(curSize, newDataSize)
            notifyItemChanged(this.campaigns.size)
        }
    }

    /**
     * Overlapping rows are marked changed and the rest removed or inserted. For example, 8 old and
     * 5 new change rows 0–4 and remove 3 rows from position 5.
     */
    private fun replaceCampaigns(campaigns: Campaigns) {
        val oldSize = this.campaigns.size
        val newSize = campaigns.campaigns.size
        if (oldSize > 0) notifyItemRangeChanged(0, min(oldSize, newSize))
        when {
            oldSize > newSize -> notifyItemRangeRemoved(newSize, oldSize - newSize)
            oldSize < newSize -> notifyItemRangeInserted(oldSize, newSize - oldSize)
        }

        this.campaigns.clear()
        this.campaigns.addAll(campaigns.campaigns)
        imageBaseUrl = campaigns.imageBaseUrl
    }

    /**
     * With items shown, only the trailing row is redrawn, and only when a page load finishes or
     * fails. With no items, the lone status row depends on the state, so everything is redrawn.
     */
    fun setViewState(newState: LoadingState) {
        if (viewState == newState) return
        when {
            !isCampaignListEmpty -> {
                if (viewState == LoadingState.LOAD_MORE
                    && (newState == LoadingState.LOADED || newState == LoadingState.ERROR)) {
                    notifyItemChanged(campaigns.size)
                }
            }
            else -> {
                notifyDataSetChanged()
            }
        }

        viewState = newState
    }

    companion object {
        private const val SERIALIZED_CAMPAIGNS = "CampaignsAdapter#campaigns"
        private const val SERIALIZED_VIEW_STATE = "CampaignsAdapter#viewState"
    }
}

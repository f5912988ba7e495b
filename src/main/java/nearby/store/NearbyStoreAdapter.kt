/*
 * Drives a RecyclerView of nearby stores. It shows one placeholder row while loading or on error,
 * and one row per store once loaded. A single LoadState field decides the item count, view type
 * and id. setStores replaces the list, switches to LOADED and, if an attached dialog is showing,
 * retitles it with the store count. Holders come from StoreViewType by ordinal, and store rows get
 * the listener passed at construction.
 */
package nearby.store

import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.nearby.holders.BaseViewHolder
import app.nearby.holders.EmptyViewHolder
import app.nearby.holders.ErrorViewHolder
import app.nearby.holders.LoadingViewHolder
import app.nearby.holders.StoreViewHolder
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.NearbyStore
import java.lang.ref.WeakReference

internal class NearbyStoreAdapter(
    private val isRewardLabel: Boolean,
    private val storeOperation: NearbyStoreListener
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * A weak reference lets the dialog be collected. setStores then just skips the retitle when
     * get() returns null.
     */
    private var dialogRef: WeakReference<AlertDialog>? = null
    private val stores: MutableList<NearbyStore> = mutableListOf()
    private var state = LoadState.LOADING

    fun setDialog(dialog: AlertDialog) {
        dialogRef = WeakReference(dialog)
    }

    /**
     * Sends no notification, so visible rows change only on the next call that notifies.
     */
    fun clearStores() {
        stores.clear()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder,
            is LoadingViewHolder -> {
            }
            is ErrorViewHolder -> holder.hideRetryButton()
            is StoreViewHolder -> holder.bindStore(isRewardLabel, stores[position], storeOperation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        StoreViewType.createViewHolder(parent, viewType)

    fun setState(newState: LoadState) {
        // Skipping equal states avoids a needless full refresh.
        if (this.state != newState) {
            this.state = newState
            notifyDataSetChanged()
        }
    }

    fun setStores(value: List<NearbyStore>) {
        this.stores.clear()
        this.stores.addAll(value)
        // setState notifies only on a change. When the adapter is already LOADED, new data must be
        // announced here directly.
        if (state == LoadState.LOADED) notifyDataSetChanged() else setState(LoadState.LOADED)
        dialogRef?.apply {
            get()?.apply {
                if (isShowing) setTitle(context.getString(R.string.map_frg_cluster_label, this@NearbyStoreAdapter.stores.size))
            }
        }
    }

    override fun getItemCount(): Int {
        return when (state) {
            // Each of these states shows exactly one placeholder row.
            LoadState.LOADING,
            LoadState.ERROR -> 1
            LoadState.LOADED -> stores.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (state) {
            // Ordinals must match StoreViewType's constant order, because createViewHolder
            // resolves the view type by ordinal.
            LoadState.LOADING -> StoreViewType.LOADING.ordinal
            LoadState.ERROR -> StoreViewType.ERROR.ordinal
            LoadState.LOADED -> StoreViewType.LOADED.ordinal
        }
    }

    override fun getItemId(position: Int): Long {
        return when (state) {
            // The one placeholder row gets a fixed negative id. Store rows use the store's own id.
            LoadState.LOADING -> -1L
            LoadState.ERROR -> -2L
            LoadState.LOADED -> stores[position].id
        }
    }

    enum class LoadState {
        LOADING,
        LOADED,
        ERROR
    }
}

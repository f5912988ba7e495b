package app.nearby.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.view.util.TextStyleUtils
import app.deeplink.AppUtils
import app.deeplink.loadImageUrl
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.NearbyStore
import nearby.store.NearbyStoreListener
import nearby.store.StoreViewType

/**
 * RecyclerView.ViewHolder showing a single nearby store
 * */
class StoreViewHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    private val status = StoreViewType.LOADED
    /**
     * Views are looked up once per holder and reused across every bind.
     */
    private var storeLogo: ImageView = itemView.findViewById(R.id.store_logo)
    private var storeName: TextView = itemView.findViewById(R.id.store_name)
    private var distanceLabel: TextView = itemView.findViewById(R.id.label)
    private var campaignLabel: TextView = itemView.findViewById(R.id.tv_campaign_label)

    /**
     * Method to attach the data values into the UI components
     * @param isRewardLabel a flag indicating if the label's value is a reward label or not
     * @param store [NearbyStore] instance containing the store details
     * @param storeOperation [NearbyStoreListener] instance used to notify that the store item was selected
     * */
    fun bindStore(
        isRewardLabel: Boolean,
        store: NearbyStore,
        storeOperation: NearbyStoreListener
    ) {
        storeLogo.loadImageUrl(store.brandLogo)
        storeName.text = store.storeName

        // The label shows only when both text and colour are non-blank. A null label or any blank
        // field hides it, so a recycled holder never keeps the previous store's label.
        store.campaignLabel?.let {
            if (!it.label.isNullOrBlank() && !it.color.isNullOrBlank()) {
                val color = AppUtils.parseColorSafe(it.color)
                campaignLabel.text = it.label
                campaignLabel.setTextColor(color)
                // The drawable is tinted with the same parsed colour as the text.
                TextStyleUtils.applyColor(campaignLabel, color)
                campaignLabel.visibility = View.VISIBLE
            } else {
                campaignLabel.visibility = View.GONE
            }
        } ?: run {
            campaignLabel.visibility = View.GONE
        }

        // The reward flag selects promotion text. Otherwise the store distance is formatted into
        // the distance string.
        if (isRewardLabel) {
            distanceLabel.text =
                AppUtils.getPromotionLabel(
                    distanceLabel.context,
                    store,
                    R.string.map_cluster_item_kind_points_label
                )
        } else {
            distanceLabel.text =
                distanceLabel
                    .context
                    .getString(
                        R.string.nearby_act_store_list_alert_dialog_distance,
                        store.distance
                    )
        }

        // The listener is replaced on every bind, so a recycled row always reports the store it
        // currently shows.
        itemView.setOnClickListener { onStoreClick(storeOperation, store, it) }
    }

    private fun onStoreClick(
        storeOperation: NearbyStoreListener,
        store: NearbyStore,
        view: View
    ) {
        storeOperation.onStoreSelected(store)
    }
}

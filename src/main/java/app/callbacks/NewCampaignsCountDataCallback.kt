package app.callbacks

import ht.spotlig.rcheck.api.model.CampaignNewCount

/**
 * Callback class for active campaigns count.
 */
internal data class NewCampaignsCountDataCallback(
    val onPendingData: () -> Unit,
    val onData: (CampaignNewCount) -> Unit,
    val onRemoteError: () -> Unit
)

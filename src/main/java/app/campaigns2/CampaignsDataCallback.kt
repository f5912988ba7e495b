/*
 * Bundles the six listener functions that CampaignsCache calls as loads start, finish or fail.
 */
package app.campaigns2

import ht.spotlig.rcheck.api.model.Campaigns

/**
 * loadMore is true for next pages; isCached is true for merged cache results; targetPosition holds
 * the sentinel when absent.
 */
data class CampaignsDataCallback(val onPendingData: (loadMore: Boolean) -> Unit,
                                 val onData: (campaigns: Campaigns, isCached: Boolean, targetPosition: Int) -> Unit,
                                 val onNoMoreData: () -> Unit,
                                 val onResponseError: () -> Unit,
                                 val onApiError: () -> Unit,
                                 val onForceRefresh: () -> Unit)

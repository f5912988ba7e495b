/*
 * Holds the campaign pages fetched through CampaignApi and reports them to every registered
 * CampaignsDataCallback. load serves the cached pages merged into one list unless the cache is
 * empty or forceRefresh has flagged a refresh. Otherwise it clears the cache and requests the
 * first page, and loadNextPage follows the last page's cursor. beginLoad and endLoad let only one
 * request run at a time, and the onSuccess, onError and onFailure callbacks end it. A target
 * campaign id makes the cache chain page requests until that id turns up, and its position is
 * reported across all cached pages.
 */
package app.campaigns2

import api.CampaignApi
import app.util.minIntValue
import app.util.minLongValue
import ht.spotlig.rcheck.api.model.Campaign
import ht.spotlig.rcheck.api.model.Campaigns
import ht.spotlig.rcheck.api.model.ResponseError

@Suppress("MemberVisibilityCanBePrivate")
object CampaignsCache : CampaignApi.CampaignCallback {

    private val callbacks = ArrayList<CampaignsDataCallback>()
    /**
     * One entry per fetched page, in arrival order; merged positions and the next cursor are both
     * derived from this list.
     */
    private val campaignCache = ArrayList<Campaigns>()

    private var isLoading = false
    private var isRefreshing = false
    private var pendingApi: CampaignApi? = null
    /**
     * The minLongValue sentinel means no campaign is being searched for; it is set together with
     * pendingApi.
     */
    private var targetCampaignId: Long = Long.minLongValue()

    fun load(campaignsApi: CampaignApi, targetCampaignId: Long = Long.minLongValue()): Boolean {
        // A pending refresh or an empty cache skips the cached path and forces a network load.
        if (!isRefreshing && campaignCache.isNotEmpty())
            return notifyFromCache(campaignsApi, targetCampaignId)

        if (targetCampaignId != Long.minLongValue()) {
            pendingApi = campaignsApi
            this.targetCampaignId = targetCampaignId
        }

        // The refresh flag is consumed here even when beginLoad fails because another load is
        // running.
        isRefreshing = false
        if (beginLoad()) {
            // Cleared only for a load that starts: pages of a load still running stay, so the
            // position of its answer counts them.
            campaignCache.clear()
            campaignsApi.getCampaigns(this)
            // false tells listeners this is a first-page load; loadNextPage passes true.
            callbacks.forEach { it.onPendingData(false) }
            return true
        }

        return false
    }

    @Synchronized
    private fun notifyFromCache(campaignsApi: CampaignApi, targetCampaignId: Long): Boolean {
        var targetPosition = Int.minIntValue()

        val campaignList = ArrayList<Campaign>()
        campaignCache.forEach {
            campaignList.addAll(it.campaigns)
        }

        if (targetCampaignId != Long.minLongValue()) {
            // The position is an index into the merged list: with pages of 20 and 15, a target
            // third in the second page gives 22.
            targetPosition = campaignList.withIndex().find { it.value.id == targetCampaignId }?.index ?: Int.minIntValue()
            if (targetPosition == Int.minIntValue() && hasMoreData()) { // not found
                loadNextPage(campaignsApi, targetCampaignId)
                // false means listeners get nothing now; the chained page request reports the
                // result later.
                return false
            }
        }

        val campaigns = Campaigns()
        campaigns.campaigns = campaignList
        // Only reached with a non-empty cache, so last() always has a page to read.
        val lastCampaigns = campaignCache.last()
        campaigns.imageBaseUrl = lastCampaigns.imageBaseUrl
        campaigns.nextCursor = lastCampaigns.nextCursor

        callbacks.forEach {
            it.onData(campaigns, true, targetPosition)
            if (!hasMoreData())
                it.onNoMoreData()
        }

        return true
    }

    fun loadNextPage(campaignsApi: CampaignApi, targetCampaignId: Long = Long.minLongValue()): Boolean {
        val nextCursor = nextCursor
        // An empty cache yields a null cursor, so the first page must come through load.
        if (nextCursor.isNullOrEmpty() || !beginLoad())
            return false

        if (targetCampaignId != Long.minLongValue()) {
            pendingApi = campaignsApi
            this.targetCampaignId = targetCampaignId
        }
        callbacks.forEach { it.onPendingData(true) }
        campaignsApi.getCampaignsPage(nextCursor, this)
        return true
    }

    @Synchronized
    fun forceRefresh() {
        // Only flags the refresh and notifies listeners; the cache is reloaded by the next load
        // call.
        isRefreshing = true
        callbacks.forEach { it.onForceRefresh() }
    }

    @Synchronized
    private fun beginLoad(): Boolean {
        // Check and set happen under the object lock, so two callers cannot both start a request.
        if (!isLoading) {
            isLoading = true
            return true
        }
        return false
    }

    @Synchronized
    private fun endLoad(): Boolean {
        // After reset clears isLoading, a late response finds nothing to end, and the callers drop
        // it.
        if (isLoading) {
            isLoading = false
            return true
        }

        return false
    }

    override fun onError(requestId: Long, responseError: ResponseError) {
        if (endLoad())
            callbacks.forEach {
                it.onResponseError()
            }
    }

    override fun onFailure(requestId: Long, apiError: Throwable) {
        if (endLoad())
            callbacks.forEach {
                it.onApiError()
            }
    }

    override fun onSuccess(requestId: Long, campaigns: Campaigns) {
        if (endLoad()) {
            var indexOffset = 0
            // Counts the campaigns in pages cached before this one: with 20 and 15 cached, a
            // target at index 2 here becomes 37.
            campaignCache.forEach { indexOffset += it.campaigns.size }
            campaignCache.add(campaigns)
            var targetPosition = Int.minIntValue()

            if (targetCampaignId != Long.minLongValue()) {
                targetPosition = campaigns.campaigns.withIndex().find {
                    it.value.id == targetCampaignId
                }?.index ?: Int.minIntValue()

                if (targetPosition != Int.minIntValue())
                    targetPosition += indexOffset

                // Keeps chaining page requests until the target is found or pages run out; each
                // page on the way is handed on, so the list holds the pages the position counts.
                pendingApi?.let {
                    if (targetPosition == Int.minIntValue() && hasMoreData()) {
                        // Intermediate pages go out as fresh data with the sentinel position.
                        callbacks.forEach { callback -> callback.onData(campaigns, false, Int.minIntValue()) }
                        loadNextPage(it, targetCampaignId)
                        return
                    }
                }
                // The search ends once the target is found or no cursor remains.
                targetCampaignId = Long.minLongValue()
                pendingApi = null
            }

            callbacks.forEach {
                it.onData(campaigns, false, targetPosition)
                if (!hasMoreData())
                    it.onNoMoreData()
            }
        }
    }

    @Synchronized
    fun addCallback(callback: CampaignsDataCallback) {
        callbacks.add(callback)
    }

    @Synchronized
    fun reset() {
        campaignCache.clear()
        // Clearing isLoading lets the next load start at once.
        isLoading = false
    }

    @Synchronized
    fun hasMoreData() = campaignCache.isEmpty() || !nextCursor.isNullOrEmpty()

    @get:Synchronized
    val nextCursor: String?
        get() = if (campaignCache.isNotEmpty()) campaignCache.last().nextCursor else null

    @Synchronized
    fun removeCallback(callback: CampaignsDataCallback) {
        callbacks.remove(callback)
    }
}

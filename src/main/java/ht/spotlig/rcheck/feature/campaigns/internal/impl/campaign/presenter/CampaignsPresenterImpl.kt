/*
 * Connects the campaigns screen to the shared CampaignsCache by passing view requests to the cache
 * and sending cache callbacks to every attached view. The callback object is added in onStarting
 * and removed in onStopped, so results reach views only between those calls. A requestRefresh that
 * arrives while the screen is stopped is held in pendingReload and run on the next start. The
 * campaign id from Parameters is passed to one non-forced load and then reset, and it is saved and
 * restored through the Bundle.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.presenter

import android.os.Bundle
import app.campaigns2.CampaignsCache
import app.campaigns2.CampaignsDataCallback
import app.deeplink.Clock
import util.minLongValue
import api.CampaignApi
import analytics.AnalyticsManager
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import events.EventCategory
import events.Loggable
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.api.model.Campaign
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import campaignsview.CampaignsView
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule

class CampaignsPresenterImpl constructor(
    private val loggable: Loggable,
    private val campaignsApi: CampaignApi,
    private val rPrefsModule: RPrefsModule
) : BaseInjectPresenter<CampaignsView, CampaignsPresenter.Parameters>(), CampaignsPresenter {

    private var visible = false
    /**
     * Set when requestRefresh arrives while not visible; onStarting clears it and runs the missed
     * reload once.
     */
    private var pendingReload = false

    private var parameters: CampaignsPresenter.Parameters = CampaignsPresenter.Parameters()

    override fun consumeParcelable(params: CampaignsPresenter.Parameters?): Boolean {
        // A null input leaves the current parameters unchanged and reports false.
        params ?: return false

        parameters = parameters.copy(campaignId = params.campaignId)
        return true
    }

    /**
     * Kept as one instance so that removeCallback in onStopped removes the same object that
     * addCallback registered.
     */
    private val actions = CampaignsDataCallback(
        onPendingData = { first -> forEachView { it.showLoading(first) } },
        onData = { metadata, newData, age ->
            if (!newData) {
                // The refresh time is stored only when newData is false; the view receives the
                // flag unchanged either way.
                rPrefsModule.campaignRefreshTime = Clock.now()
            }
            forEachView { it.showCampaigns(metadata, newData, age) }
        },
        onNoMoreData = { forEachView { it.updateScrollState() } },
        onResponseError = { forEachView { it.onError() } },
        onApiError = { forEachView { it.onLoadFailed() } },
        onForceRefresh = {
            CampaignsCache.load(campaignsApi)
        }
    )

    override fun openCampaign(campaign: Campaign) {
        forEachView { it.onCampaignLinkClicked(campaign.id, campaign.link) }
    }

    override fun onSaveState(outState: Bundle) {
        // Stored under the class name, the same key that onRestoreState reads back.
        outState.putParcelable(CampaignsPresenterImpl::class.java.name, parameters)
    }

    override fun loadNextPage() {
        CampaignsCache.loadNextPage(campaignsApi)
    }

    override fun loadMore() {
        loggable.logEvent(Screen.SUB_CAMPAIGNS, EventCategory.UI, UserAction.START, "LoadMore")
        forEachView { it.loadMore() }
    }

    override fun onStarting() {
        CampaignsCache.addCallback(actions)
        // The callback is added before this replay so that the reload's results reach the views.
        if (pendingReload) {
            pendingReload = false
            reload(false)
        }
        visible = true
    }

    override fun onStopped() {
        visible = false
        CampaignsCache.removeCallback(actions)
    }

    override fun requestRefresh() {
        if (visible) {
            pendingReload = false
            reload(false)
        } else {
            // Example: a refresh while stopped sets this flag, and the next onStarting clears it
            // and calls reload(false).
            pendingReload = true
        }
    }

    override fun onRestoreState(savedBundle: Bundle) {
        consumeParcelable(savedBundle.getParcelable(CampaignsPresenterImpl::class.java.name))
    }

    /** Whether a further page is left; the load-more row asks for it while one is. */
    override fun hasMoreData(): Boolean = CampaignsCache.hasMoreData()
    override fun reload(forceReload: Boolean) {
        if (forceReload) {
            CampaignsCache.forceRefresh()
            // The flush is skipped when the analytics singleton has no instance.
            AnalyticsManager.getInstanceOrNull()?.flush()
        } else {
            // Example: after consumeParcelable(Parameters(42)) this passes 42 once, and a second
            // reload(false) passes the default value instead.
            CampaignsCache.load(campaignsApi, parameters.campaignId)
            // The campaign id is used for a single load only
            parameters = parameters.copy(campaignId = Long.minLongValue())
        }
    }

    override fun retry(){
        forEachView { it.refreshCampaigns() }
    }
}

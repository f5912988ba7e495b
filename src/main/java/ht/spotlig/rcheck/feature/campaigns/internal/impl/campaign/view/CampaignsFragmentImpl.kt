/*
 * Shows a refreshable, paged list of campaigns as the view side of an MVP pair. The presenter
 * reports loading, results and errors through callbacks, and the fragment turns each one into a
 * ViewState on the adapter and sets the swipe-refresh spinner. The lateinit adapter is created in
 * initPresenter, so that must run before any callback that reads it. On view-state restore, the
 * fragment either reuses the adapter contents saved in the bundle or starts a fresh load. List
 * scroll position is saved and restored under the class's simple name as the bundle key.
 */
package ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.valvilio.check.lib.utils.NO_POSITION
import com.valvilio.check.lib.utils.isConnected

import shared.lib.core.common.analytics.event.Action
import shared.lib.core.common.analytics.event.Category
import shared.lib.core.common.analytics.event.Screen

import app.core.check.campaigns.feature.internal.contract.view.CampaignsView
import app.core.check.campaigns.feature.internal.contract.view.ViewState
import app.core.check.campaigns.feature.internal.di.CampaignsInjector
import app.core.check.campaigns.feature.internal.ui.list.adapter.campaign.CampaignsAdapter
import app.core.check.base.ui.internal.fragment.mvp.BaseMvpFragment
import app.core.check.base.ui.internal.util.ArgumentUtils
import app.core.check.base.ui.internal.util.UrlSchemeHandler
import app.core.check.navigation.api.host.activity.MainScreen
import app.core.check.navigation.api.host.contract.ParametersReceiver
import app.core.check.navigation.api.host.contract.Section

import ht.spotlig.rcheck.api.model.Campaigns
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager
import ht.spotlig.rakutenchk.R

import javax.inject.Inject

@Suppress("LeakingThis")
internal abstract class CampaignsFragmentImpl :
        BaseMvpFragment<CampaignsPresenter, CampaignsView, CampaignsPresenter.Parameters>(),
        CampaignsView,
        ParametersReceiver<CampaignsPresenter.Parameters>,
        SwipeRefreshLayout.OnRefreshListener {

    @Suppress("LateinitUsage")
    private lateinit var adapter: CampaignsAdapter

    @Suppress("LateinitUsage")
    lateinit var swipeToRefresh: SwipeRefreshLayout

    @Suppress("LateinitUsage")
    lateinit var campaignsComponents: RecyclerView

    @Suppress("LateinitUsage")
    @Inject lateinit var urlSchemeHandler: UrlSchemeHandler

    override fun initPresenter() {
        super.initPresenter()
        // The adapter is built around the presenter here, so touching adapter before initPresenter
        // throws UninitializedPropertyAccessException.
        adapter = CampaignsAdapter(presenter)
    }

    override fun injectDependencies(context: Context) {
        CampaignsInjector.inject(
                context,
                @Suppress("LeakingThis")
                this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tracker.track(screen(), Category.UI, Action.SHOW)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onViewStateRestored. If there is no layout manager,
        // null is stored and the later restore is skipped.
        outState.putParcelable(CampaignsFragmentImpl::class.java.simpleName,
                campaignsComponents.layoutManager?.onSaveInstanceState())
        adapter.saveState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val parcelable = savedInstanceState?.getParcelable<Parcelable>(CampaignsFragmentImpl::class.java.simpleName)

        // When restoreState reports saved contents, the list is redrawn from them without a
        // presenter call. On first creation, or when nothing was saved, the fragment shows LOADING
        // and starts the presenter.
        if (adapter.restoreState(savedInstanceState)) {
            setState(adapter.getState())
        } else {
            setState(ViewState.LOADING)
            presenter.start()
        }

        swipeToRefresh.setOnRefreshListener(this)
        // A new layout manager is set on every restore, which is why the saved scroll state was
        // read first and is applied only at the end.
        campaignsComponents.layoutManager =
                NpaLinearLayoutManager(activity!!)

        val verticalDividerItemDecoration = DividerItemDecoration(activity!!,
                DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(activity!!, R.drawable.subscreen_rv_vertical_divider)?.let {
            verticalDividerItemDecoration.setDrawable(it)
        }

        campaignsComponents.setHasFixedSize(false)
        campaignsComponents.adapter = adapter
        campaignsComponents.addItemDecoration(verticalDividerItemDecoration)

        // This runs after the adapter is attached, so the layout manager applies the saved
        // position to items that are already present.
        parcelable?.let { campaignsComponents.layoutManager?.onRestoreInstanceState(parcelable) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? MainScreen)?.setToolbarTitle(R.string.toolbar_campaigns)
    }

    override fun updateParameters(parameters: CampaignsPresenter.Parameters?) {
        // Null parameters skip the restart, but the list still jumps back to the top.
        parameters?.let {
            presenter.setParameters(parameters)
            presenter.start()
        }
        campaignsComponents.scrollToPosition(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.campaigns_frg, container, false)

    override fun onLoadMore() {
        presenter.loadMore()
    }

    private fun setState(state: ViewState) {
        adapter.setState(state)

        @Suppress("NON_EXHAUSTIVE_WHEN")
        when (state) {
            ViewState.ERROR,
            ViewState.LOADING,
            ViewState.LOADED ->
                campaignsComponents.isNestedScrollingEnabled = !adapter.isEmptyState
        }
    }

    override fun screen(): Screen = Screen.SUB_CAMPAIGNS

    override fun onRefresh() {
        tracker.track(screen(), Category.UI, Action.REFRESH)
        // A pull-to-refresh reloads through the same path as loadPage, then tells MainScreen that
        // a refresh began.
        loadPage()
        (activity as? MainScreen)?.onRefreshStarted()
    }

    override fun onLoadFailed() {
        swipeToRefresh.isRefreshing = false
        setState(ViewState.ERROR)
    }

    override fun onLoadError() {
        swipeToRefresh.isRefreshing = false
        setState(ViewState.ERROR)
        // The toast appears only when the device is offline; otherwise the user sees just the
        // error state in the list.
        if (!isConnected(activity!!))
        Toast.makeText(activity, R.string.network_error_title, Toast.LENGTH_SHORT).show()
    }

    override fun loadPage() {
        setState(ViewState.LOADING)
        presenter.load(true)
    }

    override fun onRefreshFinished() {
        swipeToRefresh.isRefreshing = false
        campaignsComponents.isNestedScrollingEnabled = !adapter.isEmptyState
    }

    override fun onPause() {
        // Stop the refresh indicator and its animation before pausing
        with(swipeToRefresh) {
            isRefreshing = false
            clearAnimation()
        }
        super.onPause()
    }

    /**
     * A missing arguments bundle yields a default Parameters instead of null.
     */
    override fun parseParameters(args: Bundle?): CampaignsPresenter.Parameters = args?.let {
        ArgumentUtils.fromBundle(args, CampaignsPresenter.Parameters::class.java)
    } ?: CampaignsPresenter.Parameters()

    override fun showLoading(append: Boolean) {
        swipeToRefresh.isRefreshing = true
        // The spinner turns on in both cases; append only picks LOAD_MORE over LOADING for the
        // adapter.
        setState(if (append) ViewState.LOAD_MORE else ViewState.LOADING)
    }

    override fun showCampaigns(campaignList: Campaigns, append: Boolean, positionToScroll: Int) {
        // A full replacement, not an appended page, also asks MainScreen to navigate to the
        // campaigns section.
        if (!append) {
            (activity as? MainScreen)?.navigateTo(Section.CAMPAIGNS, false)
        }
        swipeToRefresh.isRefreshing = false
        adapter.setCampaigns(campaignList)
        // The state comes from the adapter after the new data is set, so an empty result can
        // produce a different state than a filled one.
        setState(adapter.getState())
        // NO_POSITION means no scrolling; for example, a value of 5 smooth-scrolls to row 5.
        if (positionToScroll != Int.NO_POSITION) {
            campaignsComponents.smoothScrollToPosition(positionToScroll)
        }
    }

    override fun openLink(link: String) {
        tracker.track(screen(), Category.UI, Action.TAP, "MessageLink", link, false)
        // The handler maps the link to a launcher, which is started with the host activity. Both
        // calls throw if the fragment is detached, because activity!! is null then.
        val launcher = urlSchemeHandler.resolve(activity!!, link)
        launcher.launch(activity!!)
    }
}

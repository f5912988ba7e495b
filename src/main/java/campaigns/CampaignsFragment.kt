/*
 * Android screen listing campaigns, driven by a presenter that calls back into the view methods
 * here. Each presenter callback stops the swipe-refresh spinner where needed and pushes a loading
 * state to the adapter through updateState. The binding exists only between onCreateView and
 * onDestroyView. The adapter is built in onInjectionComplete, so it exists before
 * onViewStateRestored wires it to the list. The list's scroll position and the adapter's contents
 * are saved into the state bundle and restored together.
 */
package campaigns

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.CampaignsBinding
import app.campaigns.MessagesTabFactory
import app.deeplink.scrollToPositionWithOffset
import app.deeplink.UrlRouter
import app.deeplink.AppUtils
import app.deeplink.AppUtils.getParcelableFromBundle
import app.deeplink.logEvent
import app.deeplink.triggerEvent
import app.monitoring.MissionGuideConfigurer
import app.mvp.base.ParcelableStateHost
import app.util.Encoder.isNetworkAvailable as isOnline
import app.util.minIntValue
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import campaigns.ui.CampaignsAdapter
import events.EventCategory
import events.ScreenHolder
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Campaigns
import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter
import ht.spotlig.rcheck.lib.base.internal.widget.layoutmanager.NpaLinearLayoutManager
import navigation.NavTab
import navigation.ParamsReceiver
import notice.CheckinScreenView
import campaignsview.CampaignsView
import campaigns.state.LoadingState as ViewState

class CampaignsFragment :
    ParcelableStateHost<CampaignsPresenter, CampaignsView, CampaignsPresenter.Parameters>(),
    CampaignsView,
    ParamsReceiver<CampaignsPresenter.Parameters>,
    SwipeRefreshLayout.OnRefreshListener, ScreenHolder {
    companion object {
        /**
         * Stores the params as a parcelable in the fragment's arguments; parseParams reads them
         * back from that bundle.
         */
        fun newInstance(params: CampaignsPresenter.Parameters): CampaignsFragment =
            AppUtils.attachParcelable(CampaignsFragment(), params)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if used outside
     * that window.
     */
    private var _binding: CampaignsBinding? = null
    lateinit var urlSchemeHandler: UrlRouter
    private lateinit var adapter: CampaignsAdapter

    /**
     * ERROR, LOADING and LOADED also sync nested scrolling, turning it off while the list is
     * empty. LOAD_MORE and any other state only update the adapter. For example, LOADED with no
     * campaigns disables nested scrolling.
     */
    private fun updateState(state: ViewState) {
        adapter.setViewState(state)
        if (state == ViewState.ERROR || state == ViewState.LOADING || state == ViewState.LOADED) {
            binding.campaignsComponents.isNestedScrollingEnabled = !adapter.isCampaignListEmpty
        }
    }

    private val binding: CampaignsBinding
        get() = _binding!!

    /**
     * Missing arguments give default Parameters; present arguments give whatever the bundle lookup
     * returns, which may be null.
     */
    override fun parseParams(args: Bundle?): CampaignsPresenter.Parameters? {
        return if (args != null) {
            getParcelableFromBundle(args, CampaignsPresenter.Parameters::class.java)
        } else {
            CampaignsPresenter.Parameters()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    public override fun retrigger(retrigger: Boolean) {
        // The options bundle carries the retrigger flag under a fixed key for whatever handles the
        // trigger.
        screen.triggerEvent(triggerable, UserAction.OPEN, options = Bundle().apply {
            putBoolean("triggerDelegator#retrigger", retrigger)
        })
    }

    public override fun onParamsReceived(params: CampaignsPresenter.Parameters) {
        if (params != null) {
            // New params replace the presenter's and force a refresh, then the list jumps back to
            // the top.
            presenter.consumeParcelable(params)
            presenter.requestRefresh()
        }
        binding.campaignsComponents.scrollToPosition(0)
    }

    override fun onPause() {
        // Stops the spinner before pausing so it is not left running when the screen returns.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.clearAnimation()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Safe calls leave the stored value null if the view is already gone; the key matches the
        // one read in onViewStateRestored.
        val layoutManagerState =
            _binding?.campaignsComponents?.layoutManager?.onSaveInstanceState()
        outState.putParcelable(CampaignsFragment::class.java.simpleName, layoutManagerState)
        adapter.saveState(outState)
    }

    override fun onCampaignLinkClicked(campaignId: Long, link: String) {
        loggable.log(screen, EventCategory.UI, UserAction.TAP, "MessageLink", link, false)
        // The trigger records the campaign id so the opened link is attributed to this screen and
        // campaign.
        val trigger = Trigger.create(
            Screen.SUB_CAMPAIGNS, UserAction.OPEN, "Campaign",
            mapOf("id" to campaignId.toString())
        )
        val triggerPoint = TriggerPoint(trigger)

        urlSchemeHandler.resolve(
            requireContext(),
            link,
            triggerPoint
        ).execute(requireContext())
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val state: Parcelable? = savedInstanceState?.getParcelable(CampaignsFragment::class.java.simpleName)
        // A successful adapter restore reuses the saved list without a network call; otherwise the
        // screen shows LOADING and asks for fresh data.
        if (adapter.restoreState(savedInstanceState)) {
            updateState(adapter.getViewState())
        } else {
            updateState(ViewState.LOADING)
            presenter.requestRefresh()
        }
        binding.swipeRefresh.setOnRefreshListener(this)
        val layoutManager = NpaLinearLayoutManager(requireContext())
        val decoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If the drawable is missing, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.drawable.subscreen_rv_vertical_divider)
            ?.let { decoration.setDrawable(it) }
        binding.campaignsComponents.setLayoutManager(layoutManager)
        binding.campaignsComponents.setHasFixedSize(false)
        binding.campaignsComponents.setAdapter(adapter)
        binding.campaignsComponents.addItemDecoration(decoration)
        // Applied only after the adapter is attached, so the saved scroll position has items to
        // land on.
        if (state != null) {
            binding.campaignsComponents.layoutManager?.onRestoreInstanceState(state)
        }
    }

    override fun onError() {
        binding.swipeRefresh.isRefreshing = false
        updateState(ViewState.ERROR)
        // Unlike onLoadFailed, also shows a toast when the device is offline.
        if (!isOnline(requireContext())) {
            Toast.makeText(activity, R.string.network_error_title, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLoadFailed() {
        binding.swipeRefresh.isRefreshing = false
        updateState(ViewState.ERROR)
    }

    override fun showCampaigns(campaignList: Campaigns, fromCache: Boolean, targetIndex: Int) {
        // Only results not served from cache call setFeatureEnabled for the campaigns tab on the
        // host activity.
        if (!fromCache) {
            (activity as? CheckinScreenView)?.setFeatureEnabled(NavTab.CAMPAIGNS, false)
        }
        binding.swipeRefresh.isRefreshing = false
        adapter.onCampaignsLoaded(campaignList)
        updateState(adapter.getViewState())
        // The Int.minIntValue() sentinel means no target. Any other index is scrolled to in a post
        // so it runs after the new items are laid out.
        if (targetIndex != Int.minIntValue()) {
            binding.campaignsComponents.post {
                binding.campaignsComponents.scrollToPositionWithOffset(targetIndex)
            }
        }
    }

    override fun showLoading(additionalData: Boolean) {
        binding.swipeRefresh.isRefreshing = true
        // Paging loads pass true and get LOAD_MORE, which leaves nested scrolling as it is; first
        // loads get LOADING.
        updateState(if (additionalData) ViewState.LOAD_MORE else ViewState.LOADING)
    }

    override fun updateScrollState() {
        binding.swipeRefresh.isRefreshing = false
        // Same empty-list rule as updateState, applied without changing the adapter's state.
        binding.campaignsComponents.isNestedScrollingEnabled = !adapter.isCampaignListEmpty
    }

    override fun loadMore() {
        presenter.loadNextPage()
    }

    override val screen: Screen
        get() = Screen.SUB_CAMPAIGNS

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? CheckinScreenView)?.run {
            setTitleRes(R.string.toolbar_campaigns)
            setActionBarButtonsVisible(false)
            setToolbarElevation(2f)
        }
    }

    /**
     * Swipe gesture handler: it logs and triggers the refresh event, reloads, and hides the
     * activity's own loading indicator so it does not show alongside the spinner.
     */
    override fun onRefresh() {
        screen.logEvent(loggable, EventCategory.UI, UserAction.REFRESH)
        screen.triggerEvent(triggerable, UserAction.REFRESH)
        refreshCampaigns()
        (activity as? CheckinScreenView)?.hideLoadingIndicator()
    }

    override fun injectDependencies(context: Context) {
        MessagesTabFactory.inject(context, this)
    }

    override fun configure(configurer: MissionGuideConfigurer, context: Context) {
        configurer.setMargins()
    }

    override fun onInjectionComplete() {
        super.onInjectionComplete()
        // The adapter needs the injected presenter, so it cannot be built earlier. Every method
        // that touches the adapter depends on this having run.
        adapter = CampaignsAdapter(presenter)
    }

    override fun refreshCampaigns() {
        updateState(ViewState.LOADING)
        // Shows LOADING at once, before the presenter answers with showCampaigns or an error
        // callback.
        presenter.reload(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loggable.log(screen, EventCategory.UI, UserAction.SHOW, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself.
        _binding = CampaignsBinding.inflate(inflater, container, false)
        return binding.root
    }
}

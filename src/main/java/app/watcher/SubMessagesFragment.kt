package app.watcher

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.MessagesFrgBinding
import app.callbacks.NoticeRepository
import app.deeplink.AppUtils
import app.deeplink.UrlRouter
import app.deeplink.triggerEvent
import app.messages.MessageTabsAdapter
import app.monitoring.MissionGuideConfigurer
import app.mvp.base.ParcelableStateHost
import delegate.DelegatorFactory
import com.google.android.material.tabs.TabLayoutMediator
import app.util.Encoder.isNetworkAvailable
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import messages.view.MessageTabsView
import messages.view.TabState
import navigation.NavTab
import navigation.ParamsReceiver
import notice.CheckinScreenView
import events.EventCategory
import events.Screen
import events.UserAction

abstract class SubMessagesFragment :
  ParcelableStateHost<MessagesPresenter, MessageTabsView, MessagesPresenter.Parameters>(),
  MessageTabsView, ParamsReceiver<MessagesPresenter.Parameters>, SwipeRefreshLayout.OnRefreshListener {

  private var binding: MessagesFrgBinding? = null
  private val requireBinding: MessagesFrgBinding get() = checkNotNull(binding)
  private lateinit var adapter: MessageTabsAdapter
  lateinit var router: UrlRouter
  private var host: CheckinScreenView? = null
  private var tabState = TabState.LOADING

  private val tabMediator by lazy {
    TabLayoutMediator(
      this.requireBinding.tabs, this.requireBinding.tabPager
    ) { tab, position ->
      val view =
        tab.setCustomView(ht.spotlig.rakutenchk.R.layout.messages_tab).customView
      if (view != null) {
        this.adapter.getTabAt(position)?.apply {
          view.findViewById<TextView>(R.id.tv_title).text = this.name
          view.findViewById<View>(R.id.tv_unread).visibility =
            if (this.unreadCount > 0) View.VISIBLE else View.GONE
        }
      }
    }
  }

  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
      this@SubMessagesFragment.getRefreshLayout().isEnabled = state == ViewPager2.SCROLL_STATE_IDLE
    }
  }

  private fun onRetryClicked(view: View) {
    this.presenter.reload(true)
  }

  override fun onDestroyView() {
    this.requireBinding.tabPager.unregisterOnPageChangeCallback(this.pageChangeCallback)
    this.tabMediator.detach()
    this.adapter.clearTabs()

    super.onDestroyView()
    this.binding = null
  }

  override fun retrigger(retrigger: Boolean) {
    this.triggerSource.triggerEvent(triggerable, UserAction.OPEN, options = Bundle().apply {
      putBoolean("triggerDelegator#retrigger", retrigger)
    })
  }

  override fun parseParams(args: Bundle?): MessagesPresenter.Parameters? =
    args?.let { AppUtils.getParcelableFromBundle(it, MessagesPresenter.Parameters::class.java) }

  override fun onRestoreComplete(savedInstanceState: Bundle?, params: MessagesPresenter.Parameters?) {
    this.adapter.applyParameters(params)
  }

  override fun onParamsReceived(params: MessagesPresenter.Parameters) {
    if (this.presenter.consumeParcelable(params)) {
      this.adapter.applyParameters(params)
      this.adapter.clearTabs()
      this.adapter.advanceBaseItemId()

      this.presenter.reload(false)
    }
  }

  override fun showTabs(tabs: MessageTabs) {
    if (tabs.tabs.isEmpty())
      this.setState(TabState.EMPTY)
    else {
      this.adapter.setTabs(tabs)
      this.setState(TabState.LOADED)

      this.updateNavigationState()

      val newSelection = this.adapter.indexOfSelectedTab()
      if (newSelection != this.requireBinding.tabPager.currentItem)
        this.requireBinding.tabPager.setCurrentItem(newSelection, false)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    this.adapter.saveState(outState)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    this.host?.setTitleRes(ht.spotlig.rakutenchk.R.string.toolbar_messages)
  }

  override fun onRefresh() {
    val selectedTab = this.requireBinding.tabs.selectedTabPosition
    if (selectedTab != -1) {
      val id = this.adapter.getTabAt(selectedTab)?.id ?: return
      this.triggerSource.triggerEvent(
        triggerable, UserAction.REFRESH, null, mapOf("tab" to id)
      )
    }

    this.presenter.reload(true)
    (activity as? CheckinScreenView)?.hideLoadingIndicator()
  }

  override fun getRefreshLayout(): SwipeRefreshLayout = this.requireBinding.swipeRefresh

  override fun configure(configurer: MissionGuideConfigurer, context: Context) {
    val typedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)
    val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, context.resources.displayMetrics)
    configurer.setMargins(actionBarHeight)
  }

  override fun selectTab(tabId: Long) {
    this.adapter.findAndDecrementTab(tabId)?.apply {
      this@SubMessagesFragment.requireBinding.tabs.getTabAt(this.index)?.customView
        ?.findViewById<View>(R.id.tv_unread)?.visibility =
        if (this.value.unreadCount > 0) View.VISIBLE else View.GONE
    }

    this.updateNavigationState()

    NoticeRepository.reset()
  }

  override fun showTabsError() {
    this.setState(TabState.ERROR)

    if (!isNetworkAvailable(requireContext()))
      Toast.makeText(activity, R.string.network_error_title, Toast.LENGTH_SHORT).show()
  }

  override fun hideProgress() {
    this.binding?.swipeRefresh?.isRefreshing = false
  }

  override fun showProgress() {
    this.setState(TabState.LOADING)
  }

  override fun refreshTabs() {
    this.adapter.setSelectedPosition(this.requireBinding.tabPager.currentItem)
    this.adapter.advanceBaseItemId()
    this.setState(TabState.LOADING)
  }

  val triggerSource get() = Screen.SUB_MESSAGES

  override fun onInjectionComplete() {
    super.onInjectionComplete()

    this.adapter = MessageTabsAdapter(this, this.fragmentFactory)
    this.host = this.activity as? CheckinScreenView
  }

  override fun injectDependencies(context: Context) {
    DelegatorFactory.inject(context, this)
  }

  private fun setState(state: TabState, firstOverride: Boolean = false) {
    if (firstOverride || this.tabState != state) {
      val layoutRes = state.getLayoutRes()

      this.requireBinding.tabsState.visibility = if (layoutRes != null) View.VISIBLE else View.GONE
      this.requireBinding.tabs.visibility = if (layoutRes == null) View.VISIBLE else View.GONE
      this.requireBinding.swipeRefresh.visibility = if (layoutRes == null) View.VISIBLE else View.GONE

      if (layoutRes != null) {
        this.requireBinding.tabsState.removeAllViews()
        val inflater = LayoutInflater.from(this.requireContext())
        val view = inflater.inflate(layoutRes, this.requireBinding.tabsState, true)

        if (state == TabState.ERROR)
          view.findViewById<Button>(R.id.btn_retry).setOnClickListener(this::onRetryClicked)
      }

      this.tabState = state
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    this.loggable.log(this.triggerSource, EventCategory.UI, UserAction.SHOW, null)
  }

  override fun onStart() {
    super.onStart()

    this.retrigger()
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ) = MessagesFrgBinding.inflate(inflater, container, false).also {
    this.binding = it
  }.root

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)

    // Pages are shown without any transformation.
    this.requireBinding.tabPager.setPageTransformer { _, _ -> }

    if (this.adapter.restoreState(savedInstanceState))
      this.setState(TabState.LOADED)
    else {
      this.setState(TabState.LOADING, true)
      this.presenter.reload(false)
    }

    this.getRefreshLayout().setOnRefreshListener(this)
    val tabStrip = this.requireBinding.tabs.getChildAt(0)
    if (tabStrip != null) {
      val start = (
          this.resources.getDimension(ht.spotlig.rakutenchk.R.dimen.default_small_margin) -
          this.resources.getDimension(ht.spotlig.rakutenchk.R.dimen.default_xxsmall_margin)).toInt()
      tabStrip.setPadding(start, tabStrip.paddingTop, start, tabStrip.paddingBottom)
    }

    this.requireBinding.tabPager.adapter = this.adapter
    this.requireBinding.tabPager.registerOnPageChangeCallback(this.pageChangeCallback)
    this.requireBinding.tabPager.isUserInputEnabled = false
    this.tabMediator.attach()

    // Tabs restored before the view was created need to be bound again.
    if (this.tabState == TabState.LOADED)
      this.adapter.notifyDataSetChanged()
  }

  private fun updateNavigationState() {
    this.host?.setFeatureEnabled(NavTab.MESSAGES, this.adapter.hasTabContent())
  }
}

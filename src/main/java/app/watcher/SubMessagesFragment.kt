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
import connectivity.isNetworkConnected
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
        tab.o(ht.spotlig.rakutenchk.R.layout.messages_tab).customView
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
    override fun a(state: Int) {
      this@SubMessagesFragment.refreshLayout?.isEnabled = state == 0
    }
  }

  private fun onRetryClicked(view: View) {
    this.presenter.reload(true)
  }

  override fun C3() {
    this.requireBinding.tabPager.n(this.pageChangeCallback)
    this.tabMediator.b()
    this.adapter.clearTabs()

    super.C3()
    this.binding = null
  }

  override fun onRetrigger(retrigger: Boolean) {
    this.triggerSource.triggerEvent(triggerable, UserAction.OPEN, bundle = Bundle().apply {
      putBoolean("triggerDelegator#retrigger", retrigger)
    })
  }

  override fun parseParameters(args: Bundle?) =
    args?.let { AppUtils.getParcelableFromBundle(it, MessagesPresenter.Parameters::class.java) }

  override fun applyParameters(savedInstanceState: Bundle?, params: MessagesPresenter.Parameters?) {
    this.adapter.applyParameters(params)
  }

  override fun onParamsReceived(params: MessagesPresenter.Parameters?) {
    if (this.presenter.consumeParcelable(params)) {
      this.adapter.applyParameters(params)
      this.adapter.clearTabs()
      this.adapter.advanceBaseItemId()

      this.presenter.loadTabs()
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

  override fun p3(savedInstanceState: Bundle?) {
    super.p3(savedInstanceState)

    this.host?.setToolbarTitle(ht.spotlig.rakutenchk.R.string.toolbar_messages)

    (m2() as? CheckinScreenView)?.setToolbarScrollEnabled(false)
    (m2() as? CheckinScreenView)?.setToolbarElevation(0f)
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
    (m2() as? CheckinScreenView)?.onContentRefreshed()
  }

  override val refreshLayout: SwipeRefreshLayout?
    get() = this.requireBinding.swipeRefresh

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

    if (!v4().isNetworkConnected())
      Toast.makeText(m2(), R.string.network_error_title, Toast.LENGTH_SHORT).show()
  }

  override fun showError() {
    this.setState(TabState.ERROR)
  }

  override fun showProgress() {
    this.setState(TabState.LOADING)
  }

  override fun refreshTabs() {
    this.adapter.setSelectedPosition(this.requireBinding.tabPager.currentItem)
    this.adapter.advanceBaseItemId()
    this.setState(TabState.LOADING)
  }

  override val triggerSource get() = Screen.SUB_MESSAGES

  override fun onDependenciesReady() {
    super.onDependenciesReady()

    this.adapter = MessageTabsAdapter(this, this.fragmentFactory)
    this.host = this.m2() as? CheckinScreenView
  }

  override fun inject(context: Context) {
    DelegatorFactory.attachDelegator(context, this)
  }

  private fun setState(state: TabState, firstOverride: Boolean = false) {
    if (firstOverride || this.tabState != state) {
      val layoutRes = state.layoutRes

      this.requireBinding.tabsState.visibility = if (layoutRes != null) View.VISIBLE else View.GONE
      this.requireBinding.tabs.visibility = if (layoutRes == null) View.VISIBLE else View.GONE
      this.requireBinding.swipeRefresh.visibility = if (layoutRes == null) View.VISIBLE else View.GONE

      if (layoutRes != null) {
        this.requireBinding.tabsState.removeAllViews()
        val inflater = LayoutInflater.from(this.v4())
        val view = inflater.inflate(layoutRes, this.requireBinding.tabsState, true)

        if (state == TabState.ERROR)
          view.findViewById<Button>(R.id.btn_retry).setOnClickListener(this::onRetryClicked)
      }

      this.tabState = state
    }
  }

  override fun v3(savedInstanceState: Bundle?) {
    super.v3(savedInstanceState)

    this.tracker.track(this.triggerSource, EventCategory.UI, UserAction.SHOW)
  }

  override fun S3() {
    super.S3()

    this.retrigger()
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ) = MessagesFrgBinding.inflate(inflater, container, false).also {
    this.binding = it
  }.root

  override fun V3(savedInstanceState: Bundle?) {
    super.V3(savedInstanceState)

    // Pages are shown without any transformation.
    this.requireBinding.tabPager.setPageTransformer { _, _ -> }

    if (this.adapter.restoreState(savedInstanceState))
      this.setState(TabState.LOADED)
    else {
      this.setState(TabState.LOADING, true)
      this.presenter.loadTabs()
    }

    this.refreshLayout?.setOnRefreshListener(this)
    val tabStrip = this.requireBinding.tabs.getChildAt(0)
    if (tabStrip != null) {
      val start = (
          this.resources.getDimension(ht.spotlig.rakutenchk.R.dimen.default_small_margin) -
          this.resources.getDimension(ht.spotlig.rakutenchk.R.dimen.default_xxsmall_margin)).toInt()
      tabStrip.setPadding(start, tabStrip.paddingTop, start, tabStrip.paddingBottom)
    }

    this.requireBinding.tabPager.adapter = this.adapter
    this.requireBinding.tabPager.g(this.pageChangeCallback)
    this.requireBinding.tabPager.isUserInputEnabled = false
    this.tabMediator.a()

    // Tabs restored before the view was created need to be bound again.
    if (this.tabState == TabState.LOADED)
      this.adapter.notifyDataSetChanged()
  }

  private fun updateNavigationState() {
    this.host?.setFeatureEnabled(NavTab.MESSAGES, this.adapter.hasTabContent())
  }
}

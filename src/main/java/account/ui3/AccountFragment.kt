/*
 * Base fragment for the signed-in account screen. The presenter loads the account and reports back
 * through showProgress, showUser, showError or showEmpty. These callbacks switch the state view
 * and rebuild the list of account items. The view binding exists only between onCreateView and
 * onDestroyView, so every callback that reads binding assumes a view is present. Pull-to-refresh
 * and the state view's retry both call presenter.loadAccount. onResume also asks the presenter to
 * refresh and logs an open event, and menu and button handlers pass navigation to the presenter
 * together with the host activity.
 */
package account.ui3

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import app.account.di.FragmentLauncherImpl
import app.account.state.AccountStateListener
import app.account.state.ViewState
import app.account.view.AccountItem
import app.account.view.PointPartnersAccountItem
import app.account.view.RakutenAccountItem
import app.account.view.RchkAccountItem
import app.binding.AccountBinding
import app.deeplink.triggerEvent
import events.EventCategory
import events.Screen
import events.UserAction
import app.monitoring.MissionGuideConfigurer
import app.mvp.base.ParcelableStateHost
import navigation.ParamsReceiver
import notice.CheckinScreenView
import app.rennevia.RenneViaView
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.api.model.RenneVia
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter

abstract class AccountFragment :
    ParcelableStateHost<AccountPresenter, RenneViaView, AccountPresenter.Parameters>(),
    RenneViaView, ParamsReceiver<AccountPresenter.Parameters>,
    OnRefreshListener, AccountStateListener {
    override fun onParamsReceived(params: AccountPresenter.Parameters) {
        // no parameters to process at the moment
    }

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the old view tree.
     */
    private var _binding: AccountBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView; dismiss reads _binding directly
     * to avoid this.
     */
    private val binding: AccountBinding
        get() = _binding!!

    /**
     * Filled in onCreate, and its order is the order in which items are added to the content
     * container.
     */
    private val pointInfoHandlers = mutableListOf<AccountItem>()

    private fun reloadData() {
        presenter.loadAccount()
    }

    private fun setViewState(state: ViewState) {
        binding.pointInfoFrgState.setState(state)
        // Content is visible only in STATE_NORMAL, so in the loading and error states the state
        // view is shown alone.
        binding.pointInfoFrgContent.visibility = when (state) {
            ViewState.STATE_NORMAL -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun showPointInfo(me: Me, fromCache: Boolean) {
        // A cached result keeps views already built: fromCache true with three children skips the
        // rebuild, while a fresh result or an empty container clears and re-inflates.
        if (!fromCache || binding.pointInfoFrgContent.childCount == 0) {
            binding.pointInfoFrgContent.removeAllViews()
            // Items whose isAvailable rejects this Me are left out; each kept item inflates its
            // own view with the activity, container, account and presenter.
            pointInfoHandlers.filter { it.isAvailable(me) }.forEach {
                binding.pointInfoFrgContent.addView(it.inflate(requireActivity(), binding.pointInfoFrgContent, me, presenter))
            }
        }
    }

    fun screen(): Screen = Screen.SUB_ACCOUNT

    override fun parseParams(args: Bundle?): AccountPresenter.Parameters =
        AccountPresenter.Parameters()

    override fun injectDependencies(context: Context) {
        FragmentLauncherImpl.inject(context, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configure(configurer: MissionGuideConfigurer, context: Context) {
        configurer.setMargins()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three account items are registered once per fragment instance, before any account
        // data arrives.
        pointInfoHandlers.add(RakutenAccountItem(loggable))
        pointInfoHandlers.add(RchkAccountItem(loggable))
        pointInfoHandlers.add(PointPartnersAccountItem(loggable))

        loggable.log(screen(), EventCategory.UI, UserAction.SHOW, null)

        // Without this, onCreateOptionsMenu is not called and the point_info menu never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.point_info, menu)
    }

    override fun onRefresh() {
        // Logs the refresh, reloads, then hides the activity's loading indicator if the host is a
        // CheckinScreenView.
        screen().triggerEvent(triggerable, UserAction.REFRESH)
        reloadData()
        (activity as? CheckinScreenView)?.hideLoadingIndicator()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This runs after the view is created, so binding is already set when the listeners are
        // wired.
        binding.pointInfoFrgRefresh.setOnRefreshListener(this)

        binding.pointInfoFrgState.retryCallback = this
    }

    override fun showProgress() {
        // Same result as setViewState(STATE_LOADING), done inline.
        binding.pointInfoFrgState.setState(ViewState.STATE_LOADING)
        binding.pointInfoFrgContent.visibility = View.GONE
    }

    fun showPointHistory() {
        presenter.openPointsHistory(requireActivity())
    }

    override fun hideProgress() {
        setViewState(ViewState.STATE_NORMAL)
    }

    override fun dismiss() {
        // Reads _binding so that a call arriving after onDestroyView does nothing instead of
        // throwing.
        _binding?.pointInfoFrgRefresh?.isRefreshing = false
    }

    override fun onRetry() {
        reloadData()
    }

    override fun showError() {
        // Stops the swipe spinner first, so a failed refresh does not leave it spinning behind the
        // error state.
        binding.pointInfoFrgRefresh.isRefreshing = false
        setViewState(ViewState.STATE_ERROR)
    }

    override fun showUser(me: Me, fromCache: Boolean) {
        val checkinScreenView = (activity as? CheckinScreenView)
        if (checkinScreenView != null) {
            // Fills the ^1 placeholder of the toolbar_account template with me.nickName.
            val text = TextUtils.expandTemplate(resources.getString(R.string.toolbar_account), me.nickName)
            checkinScreenView.setTitle(text)
        }

        binding.pointInfoFrgRefresh.isRefreshing = false
        setViewState(ViewState.STATE_NORMAL)
        showPointInfo(me, fromCache)
    }

    override fun showEmpty() {
        // Missing account data sends the user straight to the login screen.
        presenter.openLogin(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Each call is skipped when the host is not a CheckinScreenView; the title keeps the
        // loading text until showUser replaces it.
        super.onActivityCreated(savedInstanceState)

        (activity as? CheckinScreenView)?.setActionBarButtonsVisible(false)
        (activity as? CheckinScreenView)?.setTitleRes(R.string.toolbar_user_loading)
        (activity as? CheckinScreenView)?.setToolbarElevation(0f)
    }

    override fun onPause() {
        // Stops the spinner and its animation before the fragment leaves the foreground.
        binding.pointInfoFrgRefresh.isRefreshing = false
        binding.pointInfoFrgRefresh.clearAnimation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time the screen is shown: the account is fetched anew.
        presenter.onResume()
        // Called without an argument, so it uses the default declared on the overridden method.
        retrigger()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true consumes the settings item; every other item goes to the superclass.
        if (item.itemId == R.id.nav_settings) {
            presenter.openSettings(requireActivity())
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun showMemberInfo() {
        presenter.openClubApp(requireActivity())
    }

    fun showLogin() {
        presenter.openLogin(requireActivity())
    }

    override fun retrigger(retrigger: Boolean) {
        screen().triggerEvent(
            triggerable,
            UserAction.OPEN,
            options = Bundle().also {
                // The flag travels in the event's options Bundle under this key.
                it.putBoolean("triggerDelegator#retrigger", retrigger)
            }
        )
    }

    override fun showPartner(renneVia: RenneVia) {
        presenter.openPartner(requireActivity(), renneVia)
    }
}

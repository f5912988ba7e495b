/*
 * Shows the user's account screen as a stack of section views and passes user actions and refresh
 * requests to the presenter. The presenter drives the screen through showLoading, showError and
 * showAccount. showAccount sets the toolbar title, stops the refresh spinner, switches to the
 * normal state and builds sections from the controller list filled in c. Swipe-to-refresh and
 * account updates both lead to presenter.loadAccount(true). The lateinit views must be assigned
 * before f runs, because f registers the listeners on them.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.account.internal.account.widget.RetryCallback
import ht.spotlig.rcheck.feature.account.internal.account.widget.StateView
import ht.spotlig.rcheck.feature.account.internal.account.widget.ViewState
import ht.spotlig.rcheck.feature.account.internal.impl.account.controller.section.AccountController
import ht.spotlig.rcheck.feature.account.internal.impl.account.controller.section.BalanceController
import ht.spotlig.rcheck.feature.account.internal.impl.account.controller.section.PointsController
import ht.spotlig.rcheck.feature.account.internal.impl.account.controller.section.InvitationController
import ht.spotlig.rcheck.feature.account.internal.impl.account.controller.section.HeaderController
import core.mobile.platform.feature.account.shared.view.contract.AccountView
import core.mobile.platform.feature.account.shared.di.AccountComponentHolder
import core.mobile.platform.host.ui.contract.params.ParametersReceiver
import core.mobile.platform.host.ui.contract.activity.AccountHost
import core.mobile.platform.common.ui.kit.fragment.mvp.BaseMvpFragment
import core.mobile.platform.common.ui.kit.util.toast.Toasts
import base.tooling.lib.api.log.event.Loggable
import base.tooling.lib.api.log.event.LogScreen
import base.tooling.lib.api.log.event.LogLayer
import base.tooling.lib.api.log.event.LogAction
import base.tooling.lib.api.inject.component.ComponentInjector

abstract class AccountFragmentImpl : BaseMvpFragment<AccountPresenter, AccountView, AccountPresenter.Parameters>(), AccountView, ParametersReceiver<AccountPresenter.Parameters>, SwipeRefreshLayout.OnRefreshListener, RetryCallback {
    /**
     * Filled only in c and never cleared. The order in which controllers are added is the order
     * their views appear in the container, and each controller's shouldShow decides per account
     * whether it is shown.
     */
    private val controllers = arrayListOf<AccountController>()
    /**
     * Reading any of these three views before assignment throws
     * UninitializedPropertyAccessException; f, showError, showAccount, r1 and showState all touch
     * them.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var stateView: StateView
    lateinit var container: ViewGroup

    /**
     * The spinner started by the gesture is stopped later by showAccount, showError or r1.
     */
    override fun onRefresh() {
        reloadAccount()
    }

    override fun inject(context: Context) {
        (AccountComponentHolder.component as ComponentInjector).inject(context, this)
    }

    override fun c(bundle: Bundle?) {
        super.c(bundle)
        // Sections end up ordered balance, points, invitation, then header.
        this.controllers.add(BalanceController(this.loggable))
        this.controllers.add(PointsController(this.loggable))
        this.controllers.add(InvitationController(this.loggable))
        this.controllers.add(HeaderController(this.loggable))
        // Logs a SHOW event for logScreen each time c runs.
        this.loggable.log(this.logScreen, LogLayer.UI, LogAction.SHOW)
        // Without this, onCreateOptionsMenu is not called and the settings item never appears.
        this.setHasOptionsMenu(true)
    }

    override fun onLoginClick() {
        // activity!! throws NullPointerException if the fragment is detached; every handler that
        // calls activity!! has the same precondition.
        presenter.onLoginClick(activity!!);
    }

    override fun onSettingsClick() {
        presenter.onSettingsClick(activity!!);
    }

    override fun onSubAccountClick() {
        presenter.onSubAccountClick(activity!!);
    }

    override fun openUrl(url: String?) {
        presenter.openUrl(activity!!, url)
    }

    override fun openRegistrationPage(registrationPageUrl: String) {
        presenter.openRegistrationPage(activity!!, registrationPageUrl)
    }

    override fun f(bundle: Bundle?) {
        super.f(bundle)
        swipeRefreshLayout.setOnRefreshListener(this)
        stateView.setRetryCallback(this)
    }

    override fun showLoading() {
        showState(ViewState.STATE_LOADING)
    }

    override fun showError() {
        // Stops the spinner so that a failed refresh does not keep spinning behind the error
        // state.
        swipeRefreshLayout.isRefreshing = false
        showState(ViewState.STATE_ERROR)
    }
    
    /**
     * Read by c when logging the show event.
     */
    override val logScreen = LogScreen.SUB_ACCOUNT

    override fun onAccountUpdated() {
        // The host is notified only if the activity implements AccountHost; otherwise the safe
        // cast yields null and the call is skipped.
        reloadAccount()
        (activity as? AccountHost)?.notifyAccountUpdated()
    }

    private fun reloadAccount() {
        presenter.loadAccount(true)
    }

    override fun r1() {
        // Stops the spinner and clears its animation before the superclass runs.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.clearAnimation()
        super.r1()
    }

    override fun onPointsClick() {
        presenter.onPointsClick(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_frg, container, false)
    }

    override fun b(bundle: Bundle?) {
        // Loading title that stays until showAccount replaces it with one built from the nickname.
        super.b(bundle)
        (activity as? AccountHost)?.setToolbarTitle(R.string.toolbar_user_loading)
    }

    override fun createParameters(savedInstanceState: Bundle?): AccountPresenter.Parameters {
        return AccountPresenter.Parameters()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.point_info, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the settings item by returning true; every other item goes to the
            // superclass.
            R.id.nav_settings -> true.also { presenter.openSettings() }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Parameters received here are ignored, so the presenter keeps the default instance from
     * createParameters.
     */
    override fun setParameters(parameters: AccountPresenter.Parameters?) {
    }

    override fun showAccount(me: Me, isUpdate: Boolean) {
        (activity as? AccountHost)?.setToolbarTitle(TextUtils.expandTemplate(T0().getString(R.string.toolbar_account), me.nickName))
        swipeRefreshLayout.isRefreshing = false
        showState(ViewState.STATE_NORMAL)
        renderControllers(me, isUpdate)
    }

    // On an update, existing section views are kept as they are
    private fun renderControllers(me: Me, isUpdate: Boolean) {
        // First load (isUpdate=false): the container is cleared and rebuilt. An update with three
        // sections showing changes nothing. An update with an empty container, such as after an
        // error, builds the sections.
        if (!isUpdate || container.childCount == 0) {
            container.removeAllViews()
            controllers.filter { it.shouldShow(me) }.forEach {
                // Each section receives the presenter, so its clicks reach the presenter directly.
                container.addView(it.createView(activity!!, container, me, this.presenter))
            }
        }
    }
    override fun copyInvitationCode(invitationCode: String) {
        (activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("rcheck_invitation_code", invitationCode)
        )
        Toasts.show(activity!!, R.string.invitation_code_act_copy_code_done, Toast.LENGTH_SHORT)
    }

    override fun handleIntent(resolveIntent: Intent) = presenter.handleIntent(this.activity!!, resolveIntent)

    private fun showState(state: ViewState) {
        stateView.setState(state)
        // The container is visible only in STATE_NORMAL; loading and error hide it, leaving only
        // the state view.
        container.visibility = if (state == ViewState.STATE_NORMAL) View.VISIBLE else View.GONE
    }
}

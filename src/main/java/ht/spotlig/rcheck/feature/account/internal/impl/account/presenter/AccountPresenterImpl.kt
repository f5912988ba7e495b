/*
 * Drives the account screen. It passes account results and status changes to every attached
 * RenneViaView through forEachView, and opens settings, points history, login, partner
 * registration pages and the club app. onStarting registers it as a listener on the shared
 * Analytics instance and starts a load; onStopped unregisters it. Coroutines run under one Job on
 * the main dispatcher by default, and onDestroyed cancels them. ioDispatcher and dispatcher must
 * be assigned before onResume or refresh runs, or reading them throws.
 */
package ht.spotlig.rcheck.feature.account.internal.impl.account.presenter

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import api.MeApi
import app.deeplink.triggerEvent
import app.launcher.AppLauncher
import app.launcher.PartnerApp
import app.rennevia.RenneViaView
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.Screen
import events.Tracker
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.Me
import ht.spotlig.rcheck.api.model.RenneVia
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter
import ht.spotlig.rcheck.feature.login.internal.login.presenter.LoginPresenter
import ht.spotlig.rcheck.feature.settings.settings.SettingsAct
import ht.spotlig.rcheck.lib.web.web.WebWindow
import navigation.IntentFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher as b0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountPresenterImpl(
    private val userApi: MeApi,
    private val triggerable: Tracker,
    private val intentFactory: IntentFactory
) : BaseInjectPresenter<RenneViaView, AccountPresenter.Parameters>(),
    AccountPresenter, Analytics.AnalyticsListener, CoroutineScope {
    /**
     * This is the parent of every coroutine launched here, so cancelling it stops pending fetches
     * and dismissals.
     */
    private val job = Job()
    /**
     * Main is the default; a launch that passes its own dispatcher overrides it and keeps this
     * job.
     */
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + job

    lateinit var ioDispatcher: b0_2

    lateinit var dispatcher: b0_2

    /**
     * Accepts any parameters, including null, by always returning true.
     */
    override fun consumeParcelable(parameters: AccountPresenter.Parameters?): Boolean = true
    /**
     * The listener is added before the load starts, so callbacks caused by that load can reach
     * this presenter.
     */
    override fun onStarting() {
        Analytics.getInstance().addListener(this)
        loadAccount()
    }

    override fun logout() {
        forEachView { showRetry(it) }
    }

    override fun onMeLoaded(me: Me, fromCache: Boolean) {
        forEachView { showMe(me, fromCache, it) }
    }

    override fun loadAccount() {
        Analytics.getInstance().load()
    }

    override fun selectPartner(renneVia: RenneVia) {
        forEachView { showRenneVia(renneVia, it) }
    }

    override fun openSettings(activity: Activity) {
        // Custom animation resource ids of 0 mean the settings screen opens with no enter or exit
        // animation.
        ContextCompat.startActivity(
            activity,
            SettingsAct.createIntent(activity),
            ActivityOptionsCompat.makeCustomAnimation(activity, 0, 0).toBundle()
        )
    }

    override fun openPartner(
        activity: Activity,
        renneVia: RenneVia
    ) {
        // The trigger records the screen, the action, the label "RenneVia" and the partner's point
        // card name under the key "name".
        val trigger = Trigger.create(
            Screen.SUB_ACCOUNT, UserAction.OPEN,
            "RenneVia", mapOf("name" to renneVia.pointCardName)
        )
        val parameters: Bundle = Bundle()
        // The flag goes in the bundle carried by the trigger point to the web window; the key is
        // used as written.
        parameters.putBoolean("missionTriggerProcessor#ignoreAttributes", true)
        val triggerPoint = TriggerPoint(trigger, parameters)
        WebWindow.launchFromIntent(
            activity,
            WebWindow.createIntentForUrl(activity, renneVia.registrationPageUrl),
            triggerPoint
        )
    }

    override fun showLoadError() {
        forEachView { showNetworkError(it) }
    }

    fun showProgress() {
        forEachView { showNotice(it) }
    }

    override fun onStopped() {
        // Pairs with addListener in onStarting, so a stopped presenter gets no more Analytics
        // callbacks.
        Analytics.getInstance().removeListener(this)
    }

    override fun onResume() {
        // The fetch runs on ioDispatcher, off the main thread, but still as a child of job.
        launch(ioDispatcher) {
            Analytics.getInstance().fetch(userApi)
        }
    }

    override fun openPointsHistory(activity: Activity) {
        val intent: Intent =
            intentFactory.registeredIntent(
                R.string.scheme_open_history,
                activity,
                CyneTecPresenter.Parameters.create()
            )
        // With no options bundle, the default transition applies, unlike in openSettings.
        ContextCompat.startActivity(activity, intent, null)
    }

    override fun openLogin(activity: Activity) {
        val intent =
            intentFactory.registeredIntent(
                R.string.scheme_open_login,
                activity,
                LoginPresenter.Parameters(false, launchIdsdk = true)
            )
        ContextCompat.startActivity(activity, intent, null)
    }

    override fun refreshPoints() {
        // Only shows progress on the views; no fetch is started here.
        forEachView { showLoading(it) }
    }

    override fun openClubApp(activity: Activity) {
        // The open event is tracked through triggerable before the partner app is launched.
        Screen.SUB_ACCOUNT.triggerEvent(
            triggerable,
            UserAction.OPEN,
            "PointClub"
        )
        AppLauncher.launch(activity, PartnerApp.CLUB)
    }

    fun refresh() {
        // Dismissal runs on the injected dispatcher rather than the default Main.
        launch(dispatcher) {
            forEachView { it.dismiss() }
        }
    }

    fun showEmpty() {
        forEachView { showEmpty(it) }
    }

    protected override fun onDestroyed() {
        // The job is cancelled before base teardown, so no launched coroutine keeps working after
        // destruction.
        job.cancel()
        super.onDestroyed()
    }

    private fun showEmpty(it: RenneViaView) {
        it.showEmpty()
    }

    private fun showRetry(it: RenneViaView) {
        it.onRetry()
    }

    private fun showLoading(it: RenneViaView) {
        // showLoading and showNotice both call showProgress, so refreshPoints and showProgress
        // have the same effect on the views.
        it.showProgress()
    }
    private fun showNetworkError(it: RenneViaView) {
        it.showError()
    }

    private fun showNotice(it: RenneViaView) {
        it.showProgress()
    }

    private fun showRenneVia(
        renneVia: RenneVia,
        it: RenneViaView
    ) {
        it.showPartner(renneVia)
    }

    private fun showMe(
        me: Me,
        fromCache: Boolean,
        it: RenneViaView
    ) {
        it.showUser(me, fromCache)
    }


}

/*
 * Presents the message tab list. While started, a TabsSubscriber forwards progress, tab data and
 * errors to each MessageTabsView. Reloads requested while stopped are deferred until onStarting,
 * and parameters survive through the saved bundle.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.presenter

import android.os.Bundle
import api.MessagesApi
import analytics.AnalyticsTracker
import analytics.SubscriberCallbacks
import analytics.TabsSubscriber
import com.valvilio.check.lib.di.ui.presenter.BaseInjectPresenter
import app.util.minLongValue as invalid
import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.feature.messages.internal.messages.presenter.MessagesPresenter
import messages.view.MessageTabsView

class MessagesPresenterImpl(private val messagesApi: MessagesApi) :
    BaseInjectPresenter<MessageTabsView, MessagesPresenter.Parameters>(), MessagesPresenter {

    private var resumed = false

    private var pendingReload = false

    private var parameters =
        MessagesPresenter.Parameters()

    /**
     * When completion reports an error, the tabs are refreshed in each view and loadTabs is issued
     * again. Errors reported through onError only show the tabs error.
     */
    private val subscriber = TabsSubscriber(requestCallbacks = SubscriberCallbacks(onStart = {
        forEachView { view ->
            view.showProgress()
        }
    }, onComplete = {
        forEachView { view ->
            view.hideProgress()
        }
    }, onCompleteError = {
        forEachView { view ->
            view.refreshTabs()
        }
        AnalyticsTracker.loadTabs(messagesApi)
    }), onError = {
        forEachView { view ->
            view.showTabsError()
        }
    }, onNext = { messageTabs: MessageTabs, _ ->
        forEachView { view ->
            view.showTabs(messageTabs)
        }
    })


    override fun consumeParcelable(params: MessagesPresenter.Parameters?) =
        if (params != null && params.tabId != Long.invalid()) {
            parameters = parameters.copy(
                tabId = params.tabId, messageId = params.messageId,
                openDetails = params.openDetails
            )
            true
        } else {
            false
        }

    override fun onSaveState(outState: Bundle) {
        outState.putParcelable(MessagesPresenterImpl::class.java.name, parameters)
    }

    public override fun onStarting() {
        AnalyticsTracker.subscribeTabs(subscriber)
        // Runs the reload that requestReload deferred while stopped.
        if (pendingReload) {
            pendingReload = false
            reload(false)
        }
        resumed = true
    }

    public override fun onStopped() {
        // Cleared before unsubscribing, so reload requests from here on wait for onStarting.
        resumed = false
        AnalyticsTracker.unsubscribeTabs(subscriber)
    }

    override fun onRestoreState(savedBundle: Bundle) {
        consumeParcelable(
            savedBundle.getParcelable(MessagesPresenterImpl::class.java.name)
        )
    }

    override fun reload(forceReload: Boolean) {
        // A forced reload calls reloadTabs without messagesApi, while a normal reload fetches tabs
        // through messagesApi.
        if (forceReload) {
            AnalyticsTracker.reloadTabs()
        } else {
            AnalyticsTracker.loadTabs(messagesApi)
        }
    }

    override fun requestReload() {

        // Reloads immediately while started. Otherwise it marks the reload as pending.
        if (resumed) {
            pendingReload = false
            reload(false)
        } else {
            pendingReload = true
        }
    }


}

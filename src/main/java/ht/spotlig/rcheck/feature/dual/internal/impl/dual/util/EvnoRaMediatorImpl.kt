/*
 * Connects a host Activity or Fragment to the dual check-in popup. attach finds that popup view,
 * binds its checkout button, subscribes to session-state changes and starts the services, and
 * detach undoes all of it. The checkout button opens a confirmation dialog whose accept action
 * logs a tap and stops the session through servicesModule. Each state change is passed to y.a with
 * the root view and whether the state is STARTED_VEHICLE. The context, view, unbinder and
 * subscription exist only between attach and detach, so the dialog and stopSession do nothing once
 * detach has cleared the context.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import app.core.base.log.Logger
import app.core.feature.impl.dual.api.mediator.checkin.CheckinMediator
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import c.h.l.y
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule.SessionServiceState
import io.reactivex.disposables.Disposable
import lib.tracking.android.analytics.data.event.Action
import lib.tracking.android.analytics.data.event.Loggable
import lib.tracking.android.analytics.data.event.Screen
import lib.tracking.android.analytics.data.event.Source

class EvnoRaMediatorImpl(
    private val servicesModule: ServicesModule,
    private val loggable: Loggable
) : CheckinMediator {

    private var context: Context? = null
    private var unbinder: Unbinder? = null
    private var sessionSubscription: Disposable? = null
    private var rootView: View? = null

    /**
     * ButterKnife.bind fills this in bindView; because it is lateinit, reading it before a view
     * has been bound throws.
     */
    @BindView(R.id.checkout_btn)
    lateinit var btnCheckout: Button

    override fun attach(container: Any) {
        Logger.log("EvnoRaMediator", "attached")
        when (container) {
            is Activity -> {
                context = container
                val view = container.findViewById<View>(R.id.dual_checkin_popup)
                bindView(view)
            }
            is Fragment -> {
                context = container.context
                // A Fragment is bound only if its view already exists, otherwise nothing is bound
                // or started; container types other than Activity and Fragment are ignored apart
                // from the log.
                container.view
                    ?.let { it.findViewById<View>(R.id.dual_checkin_popup) }
                    ?.let(::bindView)
            }
        }
    }

    override fun detach(container: Any) {
        Logger.log("EvnoRaMediator", "detached")
        context = null
        // The root view is passed to y.a with false before the reference is dropped, using the
        // same call that each state change makes.
        rootView?.let { y.a(it, false) }
        rootView = null
        unbinder?.unbind()
        unbinder = null

        sessionSubscription?.dispose()
        sessionSubscription = null
    }

    private fun stopSession() {
        Logger.log("EvnoRaMediator", "session stopped")
        context?.let { servicesModule.stop(it) }
    }

    private fun bindView(view: View) {
        rootView = view
        unbinder = ButterKnife.bind(this, view)
        btnCheckout.setOnClickListener { showCheckoutDialog() }
        // The subscription is kept so detach can dispose it, and the observer is registered before
        // startServices is called.
        sessionSubscription = servicesModule.observeSessionState(::onSessionServicesStateChanged)
        servicesModule.startServices()
    }

    private fun showCheckoutDialog() {
        context?.let { context ->
            MaterialAlertDialogBuilder(context)
                .apply {
                    setTitle(R.string.dual_checkin_vehicle_checkout_dialog_title)
                    setMessage(R.string.dual_checkin_vehicle_checkout_dialog_message)
                    setNegativeButton(R.string.dual_checkin_checkout_dialog_btn_decline, null)
                    setPositiveButton(R.string.dual_checkin_checkout_dialog_btn_accept) { _, _ ->
                        loggable.log(Screen.MAIN, Source.UI, Action.TAP, "StopSession")
                        stopSession()
                    }
                }
                .show()
        }
    }

    private fun onSessionServicesStateChanged(state: SessionServiceState) {
        Logger.log("EvnoRaMediator", "session state changed: $state")
        rootView?.let { view ->
            y.a(view, state == SessionServiceState.STARTED_VEHICLE)
        }
    }
}

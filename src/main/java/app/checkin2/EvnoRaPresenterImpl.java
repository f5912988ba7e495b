package app.checkin2;

import android.content.Context;

import api.CheckinApi;
import app.beacon2.BleAvailability;
import evnora.EvnoRaView;
import events.Loggable;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaViewPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

/**
 * The connection screen's presenter: with Bluetooth and location ready it starts the session
 * service for the check-in's kind and shows the connected result; otherwise the screen offers to
 * fix the settings and retry.
 */
public class EvnoRaPresenterImpl extends BaseCheckinPresenter<EvnoRaView, EvnoRaPresenter.Parameters>
        implements EvnoRaViewPresenter {

    private final CheckinApi checkinApi;
    private final Loggable logger;
    private final BleAvailability bleAvailability;
    private final ServicesModule servicesModule;

    /**
     * The context of the last connection attempt, for a retry.
     */
    private Context context;

    public EvnoRaPresenterImpl(CheckinApi checkinApi, Loggable logger, BleAvailability bleAvailability,
            ServicesModule servicesModule) {
        this.checkinApi = checkinApi;
        this.logger = logger;
        this.bleAvailability = bleAvailability;
        this.servicesModule = servicesModule;
    }

    /**
     * Without a check-in the screen shows the server failure; with Bluetooth or location not ready
     * it shows the settings failure.
     */
    @Override
    public void openCheckinFlow(Context context) {
        this.context = context;
        final CheckinSuccess success = getCheckinSuccess();
        if (success == null) {
            forEachView(EvnoRaView::showError);
            return;
        }
        if (!bleAvailability.isReady(context)) {
            forEachView(EvnoRaView::hideLoading);
            return;
        }
        servicesModule.startSession(context, success.getType());
        setSessionStarted(true);
        forEachView(view -> view.showCheckinSuccess(success));
    }

    /**
     * The retry after the settings failure: connects again with the last context.
     */
    @Override
    public void onCheckinCompleted() {
        if (context != null) {
            openCheckinFlow(context);
        }
    }

    /**
     * The screen stopped; the session goes on in the service, so nothing is held for it here.
     */
    @Override
    public void onCheckinStarted() {
    }

    @Override
    public void submitCheckin() {
        super.submitCheckin();
        context = null;
    }
}

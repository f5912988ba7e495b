package app.checkin2;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import api.CheckinApi;
import app.beacon2.BleAvailability;
import evnora.EvnoRaView;
import events.Loggable;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.api.model.CheckinDenied;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.api.model.IbeaconCheckinBody;
import ht.spotlig.rcheck.api.model.ValidationError;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaViewPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The connection screen's presenter: with Bluetooth and location ready it checks in at the first
 * registered iBeacon heard (with the terms the user accepted on the way here), starts the session
 * service for that check-in's kind and shows its result; otherwise the screen offers to fix the
 * settings, connect again (no beacon heard) or reach the support page (the server refused).
 */
public class EvnoRaPresenterImpl extends BaseCheckinPresenter<EvnoRaView, EvnoRaPresenter.Parameters>
        implements EvnoRaViewPresenter, CheckinApi.CheckinCallback {

    private final CheckinApi checkinApi;
    private final Loggable logger;
    private final BleAvailability bleAvailability;
    private final ServicesModule servicesModule;

    /**
     * The context of the last connection attempt, for a retry.
     */
    private Context context;

    private Disposable scan;

    public EvnoRaPresenterImpl(CheckinApi checkinApi, Loggable logger, BleAvailability bleAvailability,
            ServicesModule servicesModule) {
        this.checkinApi = checkinApi;
        this.logger = logger;
        this.bleAvailability = bleAvailability;
        this.servicesModule = servicesModule;
    }

    /**
     * Without a check-in the screen shows the server failure; with Bluetooth or location not ready
     * it shows the settings failure; with no registered beacon heard in five seconds, the
     * connection failure.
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
        scan = bleAvailability.newScanner().scan(bleAvailability.getBluetoothAdapter(context), 5L)
                .firstOrError()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beacon -> checkin(beacon, success), error -> forEachView(EvnoRaView::showLoading));
    }

    /**
     * The terms screen opens this one only once its terms are accepted, so a check-in that asked
     * for them sends the acceptance.
     */
    private void checkin(DiscoveredIBeacon beacon, CheckinSuccess success) {
        checkinApi.checkinIbeacon(new IbeaconCheckinBody(bleAvailability.beaconKey(beacon),
                success.getRequiresIVDNTOS()), this, null);
    }

    @Override
    public void onSuccess(long id, CheckinSuccess success) {
        if (context == null) {
            return;
        }
        servicesModule.startSession(context, success.getType());
        setSessionStarted(true);
        forEachView(view -> view.showCheckinSuccess(success));
    }

    @Override
    public void onDenied(long id, CheckinDenied denied) {
        forEachView(EvnoRaView::showError);
    }

    @Override
    public void onFailure(long id, String message, Throwable t) {
        forEachView(EvnoRaView::showError);
    }

    @Override
    public void onValidationError(long id, ValidationError error) {
        forEachView(EvnoRaView::showError);
    }

    /**
     * The retry after the settings failure: connects again with the last context.
     */
    @Override
    public void retry() {
        if (context != null) {
            openCheckinFlow(context);
        }
    }

    /**
     * The screen stopped: its scan ends (the next start scans again); a session goes on in the
     * service.
     */
    @Override
    public void stopScan() {
        if (scan != null) {
            scan.dispose();
        }
    }

    @Override
    public void release() {
        super.release();
        context = null;
    }
}

/*
 * Runs the WAITING_FOR_NETWORK stage. onBegin starts a one-second timer of ten ticks delivered on
 * the main thread and hands it to a WaitingForNetworkObserver, which passes the subscription back
 * through setSubscription. onEnd disposes it through the service, so the stage waits about ten
 * seconds at most.
 */
package ht.spotlig.rcheck.feature.dual.dual;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import app.pipeline.StageCallbacks;
import app.pipeline.StageListener;

import app.beacon.BeaconMonitor;

import app.util2.Logger;

class WaitingForNetworkState implements StageCallbacks<BeaconMonitor> {

    /**
     * Read by the observer for the network check context and the crash reporter.
     */
    final EvnoRaSessionService service;

    private Disposable subscription = null;

    WaitingForNetworkState(final EvnoRaSessionService service) {
        this.service = service;
    }

    @Override
    public void onBegin(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
        Logger.debug(EvnoRaSessionService.getTag(), "Enter state WAITING_FOR_NETWORK");
        // The Disposable is not kept from subscribe; the observer's onSubscribe stores it here
        // through setSubscription.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WaitingForNetworkObserver(this,
                        listener, beaconMonitor));
    }

    @Override
    public void onEnd(final BeaconMonitor beaconMonitor, final StageListener<BeaconMonitor> listener) {
        // disposeQuietly accepts a null subscription, as when the stage ends before the observer
        // subscribed.
        service.disposeQuietly(subscription);
        Logger.debug(EvnoRaSessionService.getTag(), "Exit state WAITING_FOR_NETWORK");
    }

    void setSubscription(final Disposable disposable) {
        subscription = disposable;
    }
}

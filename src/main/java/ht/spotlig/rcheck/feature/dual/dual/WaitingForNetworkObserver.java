/*
 * Watches the WAITING_FOR_NETWORK timer for its stage. Each tick checks connectivity and sends 140
 * when the network is back, and completion or an error sends 141. onSubscribe hands the
 * subscription back to the owning WaitingForNetworkState so its onEnd can dispose it.
 */
package ht.spotlig.rcheck.feature.dual.dual;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.Encoder;

import app.pipeline.StageListener;

import app.beacon.BeaconMonitor;

class WaitingForNetworkObserver implements Observer<Long> {

    final WaitingForNetworkState state;

    final StageListener listener;

    final BeaconMonitor monitor;

    WaitingForNetworkObserver(final WaitingForNetworkState state,
                              final StageListener listener,
                              final BeaconMonitor monitor) {
        this.state = state;
        this.listener = listener;
        this.monitor = monitor;
    }

    @Override
    public void onNext(final Long tickCount) {
        // Sends 140 on every tick with a network; the first one leaves the stage, and onEnd then
        // disposes the timer.
        if (Encoder.isNetworkAvailable(state.service)) {
            listener.onStage(140, monitor);
        }
    }

    @Override
    public void onComplete() {
        // Reached after ten ticks without leaving the stage, so the session goes to END without a
        // checkout.
        listener.onStage(141, monitor);
    }

    @Override
    public void onError(final Throwable cause) {
        state.service.crashReporter.logException(cause);
        listener.onStage(141, monitor);
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        state.setSubscription(disposable);
    }
}

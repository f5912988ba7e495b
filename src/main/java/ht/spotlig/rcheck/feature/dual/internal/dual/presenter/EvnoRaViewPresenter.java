package ht.spotlig.rcheck.feature.dual.internal.dual.presenter;

import android.content.Context;

import evnora.EvnoRaView;

/**
 * Presenter contract for the dual check-in screen, bound to EvnoRaView.
 */
public interface EvnoRaViewPresenter extends EvnoRaPresenter<EvnoRaView, EvnoRaPresenter.Parameters> {
    void openCheckinFlow(Context context);

    void stopScan();

    void retry();
}

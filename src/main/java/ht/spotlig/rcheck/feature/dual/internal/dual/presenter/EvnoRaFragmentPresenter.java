package ht.spotlig.rcheck.feature.dual.internal.dual.presenter;

import android.app.Activity;
import android.content.Context;

import evnora.ProgressView;

/**
 * The same dual check-in contract bound to ProgressView, adding navigation actions that need an
 * Activity or Context.
 */
public interface EvnoRaFragmentPresenter extends EvnoRaPresenter<ProgressView, EvnoRaPresenter.Parameters> {
    void launchEvnoRa(Activity activity);

    void openHistory(Context context);

    void finishFlow(Activity activity);

    void showCheckinSuccess(Context context);

    void refreshStatus();
}

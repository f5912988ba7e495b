/*
 * Presenter contract for a ProgressView that adds permission requests, settings shortcuts and a
 * connection start to EvnoRaPresenter, reusing EvnoRaPresenter.Parameters.
 */
package ht.spotlig.rcheck.feature.dual.internal.dual.presenter;

import android.app.Activity;
import android.content.Context;

import evnora.ProgressView;

public interface EvnoRaFragmentPresenter extends EvnoRaPresenter<ProgressView, EvnoRaPresenter.Parameters> {
    void requestBluetoothPermissions(Activity activity);

    void requestLocationPermissions(Context context);

    void openLocationSettings(Activity activity);

    void openAppSettings(Context context);

    void startConnection();
}

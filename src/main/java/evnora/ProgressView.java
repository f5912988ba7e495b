package evnora;

import mvp.MvpView;

/**
 * The permission rows of the requirements screen: each permission granted, or refused (for good or not).
 */
public interface ProgressView extends MvpView {

    void showBluetoothPermissionDenied(boolean permanentlyDenied);

    void showBluetoothPermissionGranted();

    void showLocationPermissionDenied(boolean permanentlyDenied);

    void showLocationPermissionGranted();
}

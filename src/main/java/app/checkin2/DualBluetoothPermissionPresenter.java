package app.checkin2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valvilio.check.lib.module.impl.LocationModule;

import java.util.List;

import app.permission.PermissionCallback;
import evnora.ProgressView;
import evnora.ResultView;
import events.Loggable;
import ht.spotlig.lib.permission.Permission;
import ht.spotlig.lib.permission.Permissions;
import ht.spotlig.rcheck.api.model.CheckinSuccess;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaFragmentPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

/**
 * The requirements screen's presenter: asks for the Bluetooth and location permissions, opens the
 * app's and the location settings, and hands the flow on to the connection screen.
 */
public class DualBluetoothPermissionPresenter extends BaseCheckinPresenter<ProgressView, EvnoRaPresenter.Parameters>
        implements EvnoRaFragmentPresenter {

    private static final String[] BLUETOOTH_PERMISSIONS = {
            "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

    private final Loggable logger;
    private final MyLocationModule locationModule;

    public DualBluetoothPermissionPresenter(Loggable logger, MyLocationModule locationModule) {
        this.logger = logger;
        this.locationModule = locationModule;
    }

    /**
     * Asks for the Bluetooth permissions. Granted, the screen marks them so; refused, it learns
     * whether the next tap must go to the app's settings instead.
     */
    @Override
    public void requestBluetoothPermissions(Activity activity) {
        Permissions.requestFromActivity(activity, BLUETOOTH_PERMISSIONS, null, new ResultCallback() {
            @Override
            public void onResult(Context context, boolean isGranted, List<String> granted, List<String> denied) {
                if (isGranted) {
                    forEachView(ProgressView::showBluetoothPermissionGranted);
                } else {
                    final boolean permanently = Permissions.isPermanentlyDenied(context, BLUETOOTH_PERMISSIONS[1]);
                    forEachView(view -> view.showBluetoothPermissionDenied(permanently));
                }
            }
        });
    }

    /**
     * Asks for the location permissions, with the same two outcomes as for Bluetooth.
     */
    @Override
    public void requestLocationPermissions(Context context) {
        locationModule.requestLocationPermissions(context, null, new ResultCallback() {
            @Override
            public void onResult(Context context, boolean isGranted, List<String> granted, List<String> denied) {
                if (isGranted) {
                    forEachView(ProgressView::showLocationPermissionGranted);
                } else {
                    final boolean permanently = !denied.isEmpty() && Permissions.isPermanentlyDenied(context, denied.get(0));
                    forEachView(view -> view.showLocationPermissionDenied(permanently));
                }
            }
        });
    }

    /**
     * Opens the location settings.
     */
    @Override
    public void openLocationSettings(Activity activity) {
        LocationModule.requestLocationSettings(activity);
    }

    /**
     * Opens the app's settings, where a permission refused for good is granted.
     */
    @Override
    public void openAppSettings(Context context) {
        Permissions.openAppSettings(context);
    }

    /**
     * The requirements are met: the hosting activity moves on to the connection screen.
     */
    @Override
    public void startConnection() {
        final ResultView host = getHost();
        final CheckinSuccess success = getCheckinSuccess();
        if (host != null && success != null) {
            host.showSuccessDialog(success);
        }
    }

    /**
     * A request goes on at once, without a rationale of its own.
     */
    private abstract static class ResultCallback implements PermissionCallback {
        @Override
        public void onRationale(Context context, List<Permission> permissions, Bundle savedState, Runnable proceed) {
            proceed.run();
        }
    }
}

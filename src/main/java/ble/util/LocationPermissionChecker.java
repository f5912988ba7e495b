/*
 * Tells whether the app holds coarse or fine location permission.
 */
package ble.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import java.security.InvalidParameterException;

public final class LocationPermissionChecker {
    public static boolean hasLocationPermission(Context context) throws InvalidParameterException {
        // isPermissionRequired() always returns true, so this returns true when coarse is granted
        // and otherwise the result of the fine check; fine is only queried when coarse is missing.
        if (isPermissionRequired() && !hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        }
        return true;
    }

    private static boolean isPermissionRequired() {
        return true;
    }

    @TargetApi(23)
    private static boolean hasPermission(Context context, String permission) {
        // A null context fails here with NullPointerException.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

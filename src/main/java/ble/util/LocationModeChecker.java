/*
 * Reports whether device location is switched on, read from the secure LOCATION_MODE setting.
 */
package ble.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.provider.Settings;

import java.security.InvalidParameterException;

public final class LocationModeChecker {
    public static boolean isLocationEnabled(Context context) {
        if (context != null) {
            // isLocationModeSupported() always returns true, so the result is just
            // isLocationModeOn(context).
            return !isLocationModeSupported() || isLocationModeOn(context);
        }
        throw new InvalidParameterException("context is null");
    }

    private static boolean isLocationModeSupported() {
        return true;
    }

    @TargetApi(23)
    private static boolean isLocationModeOn(Context context) {
        // A missing setting defaults to LOCATION_MODE_OFF, so it reads as disabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}

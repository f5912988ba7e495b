/*
 * Parcelable contract for discovery errors. The nested ErrorCode enum lists the failures, grouped
 * as BLE scanning codes and geofence codes.
 */
package ht.spotlig.lightsdk.discovery;

import android.os.Parcelable;

public interface DiscoverableError extends Parcelable {

    enum ErrorCode {
        BLE_FAILED_SCAN_ALREADY_STARTED,
        BLE_FAILED_INTERNAL_ERROR,
        GEOFENCE_FAILED_SERVICE_NOT_AVAILABLE,
        GEOFENCE_FAILED_TOO_MANY_GEOFENCES,
        GEOFENCE_FAILED_INTERNAL_ERROR,
        GEOFENCE_GENERIC_ERROR,
    }

}

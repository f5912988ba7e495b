/*
 * Callback contract for location events: fix and position updates with coordinates, status changes
 * carrying two locations, mode changes, resets and raw location changes.
 */
package app.location;

import android.location.Location;

public interface LocationListener {
    void onFixUpdated(double lat, double lng, float distance);

    void onPositionUpdated(double lat, double lng, float moved);

    void onStatusUpdated(int status, boolean keepLocation, float accuracyThreshold, Location location, Location otherLocation);

    void onModeChanged(LocationMode mode);

    void onLocationReset();

    void onLocationChanged(Location location);
}

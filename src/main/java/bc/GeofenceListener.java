package bc;

import ht.spotlig.lightsdk.discovery.DiscoverableError;

import java.util.List;

/**
 * Outcomes of geofence registration and the transitions of registered geofences.
 */
public interface GeofenceListener {

    void onAdded(List<Geofence> geofences);

    void onAddFailed(DiscoverableError.ErrorCode error, int statusCode);

    void onRemoved(List<String> requestIds);

    void onRemoveFailed(DiscoverableError.ErrorCode error, int statusCode);

    /**
     * @param transition one SDK transition flag: enter 1, dwell 2, exit 4
     */
    void onTransition(Geofence geofence, int transition);

    void onError(DiscoverableError.ErrorCode error);
}

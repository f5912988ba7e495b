package bc;

import android.content.Context;

import java.util.Collection;

/**
 * Registers and removes geofences and reports their transitions to one listener.
 */
public interface GeofenceService {

    void add(Geofence... geofences);

    void remove(String... geofenceRequestIds);

    void setListener(GeofenceListener listener);

    void start(Context context);

    void stop();

    Collection<Geofence> getGeofences();

    boolean isEnabled();
}

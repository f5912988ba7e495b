package bc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The registered geofences, kept in the app's preferences by request id, so that transitions
 * still find them after the process restarts.
 */
public final class GeofenceStore {

    private static final String IDS = ".ids";
    private final SharedPreferences prefs;

    public GeofenceStore(Context context) {
        prefs = context.getSharedPreferences(".geofence_prefs", Context.MODE_PRIVATE);
    }

    public synchronized void put(String id, Geofence geofence) {
        Set<String> ids = new HashSet<>(prefs.getStringSet(IDS, new HashSet<>()));
        ids.add(id);
        prefs.edit()
                .putStringSet(IDS, ids)
                .putString(id, geofence.getLatitude() + "," + geofence.getLongitude() + "," + geofence.getRadius()
                        + "," + geofence.getExpirationDuration() + "," + geofence.getLoiteringDelay()
                        + "," + geofence.getTransitionTypes())
                .apply();
    }

    public synchronized Geofence get(String id) {
        String value = prefs.getString(id, null);
        if (value == null) {
            return null;
        }
        String[] f = value.split(",");
        return new Geofence(id, Double.parseDouble(f[0]), Double.parseDouble(f[1]), Float.parseFloat(f[2]),
                Long.parseLong(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
    }

    public synchronized void remove(String id) {
        Set<String> ids = new HashSet<>(prefs.getStringSet(IDS, new HashSet<>()));
        ids.remove(id);
        prefs.edit().putStringSet(IDS, ids).remove(id).apply();
    }

    public synchronized Set<String> getIds() {
        return new HashSet<>(prefs.getStringSet(IDS, new HashSet<>()));
    }
}

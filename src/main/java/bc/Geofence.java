package bc;

import java.util.Comparator;

/**
 * A circular region to monitor. Transition types use the SDK flags: enter 1, dwell 2, exit 4.
 */
public final class Geofence {

    public static final int TRANSITION_ENTER = 1;
    public static final int TRANSITION_DWELL = 2;
    public static final int TRANSITION_EXIT = 4;

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationDuration;
    private final int loiteringDelay;
    private final int transitionTypes;

    public Geofence(String requestId, double latitude, double longitude, float radius,
                    long expirationDuration, int loiteringDelay, int transitionTypes) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.loiteringDelay = loiteringDelay;
        this.transitionTypes = transitionTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public int getLoiteringDelay() {
        return loiteringDelay;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    /**
     * Orders geofences by request id.
     */
    public static final class IdComparator implements Comparator<Geofence> {
        @Override
        public int compare(Geofence a, Geofence b) {
            return a.getRequestId().compareTo(b.getRequestId());
        }
    }
}

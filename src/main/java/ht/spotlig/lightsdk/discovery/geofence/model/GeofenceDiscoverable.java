/*
 * Discoverable geofence description exposing id, position, radius, loitering delay and expiration.
 */
package ht.spotlig.lightsdk.discovery.geofence.model;

import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.geofence.internal.impl.GeofenceImplFactory;

public interface GeofenceDiscoverable extends Discoverable {

    String getId();

    double getLatitude();

    double getLongitude();

    float getRadius();

    long getLoiteringDelayInMs();

    long getExpiration();

    /**
     * An enum with no constants cannot be instantiated, so it serves only as a holder for the
     * static factory method.
     */
    enum GeofenceDiscoverableFactory {
        ;

        public static GeofenceDiscoverable createGeofenceDiscoverable(final String id,
                                                                      final double latitude,
                                                                      final double longitude,
                                                                      final float radius,
                                                                      final long loiteringDelayMs,
                                                                      final long expiration) {
            // Delegates to GeofenceImplFactory, which can build the package-private implementation
            // class.
            return GeofenceImplFactory.createGeofenceDiscoverable(id, latitude, longitude, radius, loiteringDelayMs, expiration);
        }
    }
}

/*
 * Static factories that are the public entry points for building the package-private error and
 * geofence implementations. The geofence methods pass their six values through unchanged.
 */
package ht.spotlig.lightsdk.discovery.geofence.internal.impl;

import app.beacon3.RegionType;

import ht.spotlig.lightsdk.discovery.DiscoverableError;
import ht.spotlig.lightsdk.discovery.geofence.model.DiscoveredGeofence;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;

public final class GeofenceImplFactory {

    /**
     * The resulting error stores Integer.MIN_VALUE as its code.
     */
    public static DiscoverableError createError(final RegionType type, final DiscoverableError.ErrorCode error) {
        return new DiscoverableErrorImpl(type, error);
    }

    /**
     * The code does not take part in equality, so this error equals one made by createError with
     * the same type and error.
     */
    public static DiscoverableError createErrorWithCode(final RegionType type, final DiscoverableError.ErrorCode error, final int code) {
        return new DiscoverableErrorImpl(type, error, code);
    }

    /**
     * Also builds the matching Discoverable through createGeofenceDiscoverable from the same six values.
     */
    public static DiscoveredGeofence createDiscoveredGeofence(final String id,
                                                              final double latitude,
                                                              final double longitude,
                                                              final float radius,
                                                              final long loiteringDelayMs,
                                                              final long expiration) {
        return new DiscoveredGeofenceImpl(id, latitude, longitude, radius, loiteringDelayMs, expiration);
    }

    public static GeofenceDiscoverable createGeofenceDiscoverable(final String id,
                                                                  final double latitude,
                                                                  final double longitude,
                                                                  final float radius,
                                                                  final long loiteringDelayMs,
                                                                  final long expiration) {
        // Each call returns a new instance; nothing is cached.
        return new GeofenceDiscoverableImpl(id, latitude, longitude, radius, loiteringDelayMs, expiration);
    }
}

/*
 * Discovered result that also exposes an id and a loitering delay, and is Comparable with any
 * DiscoveredBeacon.
 */
package ht.spotlig.lightsdk.discovery.geofence.model;

import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;

public interface DiscoveredGeofence extends DiscoveredBeacon,
        Comparable<DiscoveredBeacon> {

    long getLoiteringDelayInMs();

    String getId();

}

/*
 * Callbacks for discovery events: an error, a beacon found, updated or lost, and discoverables
 * added or removed. The last two each pass the changed collection together with a second
 * collection named region.
 */
package app.beacon3;

import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoverableError;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;

import java.util.Collection;

public interface DiscoveryListener {

    void onError(DiscoverableError error);

    void onBeaconDiscovered(DiscoveredBeacon beacon);

    void onBeaconsUpdated(Collection<DiscoveredBeacon> activeBeacons);

    void onBeaconLost(DiscoveredBeacon lost);

    void onDiscoverablesAdded(Collection<Discoverable> active, Collection<Discoverable> region);

    void onDiscoverablesRemoved(Collection<Discoverable> remove, Collection<Discoverable> region);

}

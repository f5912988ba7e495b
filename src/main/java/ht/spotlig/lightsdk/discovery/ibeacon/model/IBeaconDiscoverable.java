/*
 * Public view of an iBeacon region identified by proximity UUID; the nested Factory lets callers
 * outside the impl package build one through IBeaconFactory.
 */
package ht.spotlig.lightsdk.discovery.ibeacon.model;

import ht.spotlig.lightsdk.discovery.Discoverable;

import java.util.UUID;

public interface IBeaconDiscoverable extends Discoverable {
  UUID getProximityUuid();

  interface Factory {
    static IBeaconDiscoverable create(final UUID proximityUuid) {
      return ht.spotlig.lightsdk.discovery.ibeacon.internal.impl.IBeaconFactory.createIBeaconDiscoverable(proximityUuid);
    }
  }

}

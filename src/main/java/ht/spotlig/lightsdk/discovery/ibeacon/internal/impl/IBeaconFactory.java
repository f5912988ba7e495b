/*
 * Static entry point for creating the package-private iBeacon implementations, so code outside
 * this package depends only on the model interfaces.
 */
package ht.spotlig.lightsdk.discovery.ibeacon.internal.impl;

import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.lightsdk.discovery.ibeacon.model.IBeaconDiscoverable;

import java.util.UUID;

public final class IBeaconFactory {
  /**
   * Takes rssi before distance; the distance range is derived from distance inside the
   * constructor.
   */
  public static DiscoveredIBeacon createDiscoveredBeacon(final String beaconId, final UUID proximityUuid, final int major, final int minor, final int rssi, final float distance) {
    return new DiscoveredIBeaconImpl(beaconId, proximityUuid, major, minor, rssi, distance);
  }

  public static IBeaconDiscoverable createIBeaconDiscoverable(final UUID proximityUuid) {
    return new IBeaconDiscoverableImpl(proximityUuid);
  }
}

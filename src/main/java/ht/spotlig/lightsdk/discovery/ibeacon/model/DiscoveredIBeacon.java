package ht.spotlig.lightsdk.discovery.ibeacon.model;

import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;

import java.util.UUID;

import proximity.DistanceRange;

/**
 * Comparable over DiscoveredBeacon: iBeacons sort nearest first, before any other kind.
 */
public interface DiscoveredIBeacon extends DiscoveredBeacon, Comparable<DiscoveredBeacon> {
  UUID getProximityUuid();

  String getBeaconId();

  int getRssi();

  int getMajor();

  int getMinor();

  float getDistance();

  DistanceRange getProximity();
}

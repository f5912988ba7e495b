package ht.spotlig.lightsdk.discovery.ibeacon.model;

import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;

import java.util.UUID;

import proximity.DistanceRange;

/**
 * Declares Comparable over DiscoveredBeacon, but the implementation only accepts DiscoveredIBeacon
 * arguments.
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

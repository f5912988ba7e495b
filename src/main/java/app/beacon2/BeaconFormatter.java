/*
 * Builds short text labels for discovered beacons and configured spots, using a "gf:" prefix for
 * geofences and "ib:" for iBeacons, and maps each kind to a display name. Each switch handles only
 * the GEOFENCE and IBEACON cases, and any other type value falls through to a null result, so
 * callers must handle null.
 */
package app.beacon2;

import app.beacon3.RegionType;

import codec.MinorCodec;

import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.geofence.model.DiscoveredGeofence;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.api.model.Spot;
import ht.spotlig.rcheck.api.model.SpotGeofence;
import ht.spotlig.rcheck.api.model.SpotIBeacon;

import java.util.Locale;

public final class BeaconFormatter {

  /**
   * Maps the spot's type to a RegionType through its string name, so fromValue only matches when
   * both enums use the same constant names.
   */
  public static RegionType toRegionType(Spot spot) {
    return RegionType.fromValue(spot.getSpotType().toString());
  }

  public static String describeBeacon(DiscoveredBeacon beacon, boolean brief) {
    switch (beacon.getType()) {
      case GEOFENCE:
        DiscoveredGeofence geofence = (DiscoveredGeofence) beacon;
        return String.format(Locale.getDefault(), "gf:%s", geofence.getId());
      case IBEACON:
        DiscoveredIBeacon iBeacon = (DiscoveredIBeacon) beacon;
        // The brief form prints only the decoded minor, as "ib:<n>". The full form prints the
        // UUID, the major and the raw minor, separated by colons.
        if (brief) {
          int minor = MinorCodec.decode(iBeacon.getMinor());
          return String.format(Locale.getDefault(), "ib:%d", minor);
        }
        return String.format(Locale.getDefault(), "ib:%s:%d:%d", iBeacon.getProximityUuid(),
            iBeacon.getMajor(), iBeacon.getMinor());
    }
    return null;
  }

  public static String describeSpot(Spot spot) {
    switch (spot.getSpotType()) {
      case GEOFENCE:
        SpotGeofence geofence = (SpotGeofence) spot;
        return String.format(Locale.getDefault(), "gf:%s", geofence.getTriggerId());
      case IBEACON:
        // Spot labels use the trigger id for geofences and the spot id for iBeacons, not the
        // beacon's UUID, major and minor.
        SpotIBeacon iBeacon = (SpotIBeacon) spot;
        return String.format(Locale.getDefault(), "ib:%s", iBeacon.getId());
    }
    return null;
  }

  public static String beaconTypeName(DiscoveredBeacon beacon) {
    switch (beacon.getType()) {
      case GEOFENCE:
        return "Geofence";
      case IBEACON:
        return "IBeacon";
    }
    return null;
  }

  public static String spotTypeName(Spot spot) {
    switch (spot.getSpotType()) {
      case GEOFENCE:
        return "Geofence";
      case IBEACON:
        return "IBeacon";
    }
    return null;
  }

}

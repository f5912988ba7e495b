/*
 * Static entry point for building the package-private ultrasonic types, letting code outside the
 * package, including the Parcel readers here, work through the model interfaces only.
 */
package ht.spotlig.lightsdk.ultrasonic.internal.impl;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

import app.state.MatchResult;

public final class UltrasonicFactory {
  public static DetectedUltrasonicBeacon createDetectedBeacon(final String id, final String serverHash, final String clientHash, final String clientPepper, final String hashForGlobal, final int year, final int month, final int day) {
    return new DetectedUltrasonicBeaconImpl(id, serverHash, clientHash, clientPepper, hashForGlobal, year, month, day);
  }

  /**
   * The address argument becomes the result's label, returned by getRecordingData; status precedes
   * expectedBeacon.
   */
  public static ScanResult createScanResult(final DetectedUltrasonicBeacon detectedBeacon, final MatchResult status, final UltrasonicBeacon expectedBeacon, final String address, final double lat, final double lon, final double accuracy, final long timestamp) {
    return new ScanResultImpl(detectedBeacon, status, expectedBeacon, address, lat, lon, accuracy, timestamp);
  }

  /**
   * The name argument is stored as the beacon hash and returned again by getName.
   */
  public static UltrasonicBeacon createBeacon(final String id, final String name, final UltrasonicBeacon.BeaconVersion version, final int year, final int month, final int day) {
    return new UltrasonicBeaconImpl(id, name, version, year, month, day);
  }
}

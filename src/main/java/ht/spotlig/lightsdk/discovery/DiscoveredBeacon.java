/*
 * Parcelable contract for a discovered result that reports its RegionType.
 */
package ht.spotlig.lightsdk.discovery;

import android.os.Parcelable;

import app.beacon3.RegionType;

public interface DiscoveredBeacon extends Parcelable {

    RegionType getType();
}

/*
 * Immutable iBeacon region identified only by its proximity UUID, used as the Discoverable that
 * sightings belong to. Equality and hash both rest on the UUID alone, so two instances with the
 * same UUID are interchangeable as map keys or set members. It parcels as the UUID's string form
 * and is read back through the private Parcel constructor that CREATOR calls.
 */
package ht.spotlig.lightsdk.discovery.ibeacon.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.beacon3.RegionType;

import ht.spotlig.lightsdk.discovery.ibeacon.model.IBeaconDiscoverable;

import java.util.UUID;

class IBeaconDiscoverableImpl implements IBeaconDiscoverable {
  private final UUID proximityUuid;

  @Override public UUID getProximityUuid() {
    return proximityUuid;
  }

  @Override public boolean equals(final Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a different IBeaconDiscoverable implementation with the
    // same UUID is not equal to this one.
    if (o == null || getClass() != o.getClass()) return false;

    final IBeaconDiscoverable that = (IBeaconDiscoverable) o;

    return proximityUuid.equals(that.getProximityUuid());
  }

  @Override public RegionType getType() {
    return RegionType.IBEACON;
  }

  @Override public int hashCode() {
    return proximityUuid.hashCode();
  }

  @Override public String toString() {
    return "BLEDiscoverable{" +
        "proximityUuid='" + proximityUuid + '\'' +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.proximityUuid.toString());
  }

  IBeaconDiscoverableImpl(final UUID proximityUuid) {
    this.proximityUuid = proximityUuid;
  }

  private IBeaconDiscoverableImpl(final Parcel in) {
    // UUID.fromString throws IllegalArgumentException if the parceled string is not a valid UUID.
    this.proximityUuid = UUID.fromString(in.readString());
  }

  public static final Parcelable.Creator<IBeaconDiscoverableImpl> CREATOR = new Parcelable.Creator<IBeaconDiscoverableImpl>() {
    @Override public IBeaconDiscoverableImpl createFromParcel(final Parcel source) {
      return new IBeaconDiscoverableImpl(source);
    }

    @Override public IBeaconDiscoverableImpl[] newArray(final int size) {
      return new IBeaconDiscoverableImpl[size];
    }
  };
}

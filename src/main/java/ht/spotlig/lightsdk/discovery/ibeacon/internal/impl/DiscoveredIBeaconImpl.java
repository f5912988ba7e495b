/*
 * Immutable record of one iBeacon sighting: its identity (beacon id, proximity UUID, major, minor)
 * plus signal strength and an estimated distance, from which a distance range is derived at
 * construction. IBeaconFactory builds instances, and the same data can cross process boundaries
 * through Android's Parcel, where fields are written and read back in one fixed order. The
 * discoverable region is rebuilt from the UUID rather than parceled. Equality covers identity
 * only, so two sightings of the same beacon at different distances or RSSI compare equal.
 */
package ht.spotlig.lightsdk.discovery.ibeacon.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.beacon3.RegionType;

import codec.TxPowerCodec;

import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

import java.util.UUID;

import proximity.DistanceRange;

class DiscoveredIBeaconImpl implements DiscoveredIBeacon {
  private final String beaconId;
  private final UUID proximityUuid;
  private final int major;
  private final int minor;
  private final float distance;
  private final int rssi;
  /**
   * Derived from distance by the constructor, not supplied by callers.
   */
  private final DistanceRange proximity;
  /**
   * Region object for this beacon's proximity UUID; it is recreated in both constructors, so it
   * never travels in the parcel.
   */
  private final Discoverable discoverable;


  @Override public UUID getProximityUuid() {
    return proximityUuid;
  }

  @Override public String getBeaconId() {
    return beaconId;
  }

  /**
   * Sorts nearest first. Sightings that are not a DiscoveredIBeacon sort after every iBeacon.
   * Two different beacons at the same distance compare as 0.
   */
  @Override public int compareTo(final DiscoveredBeacon beacon) {
    if (!(beacon instanceof DiscoveredIBeacon)) return -1;
    final DiscoveredIBeacon other = (DiscoveredIBeacon) beacon;
    return Double.compare(getDistance(), other.getDistance());
  }

  @Override public int getRssi() {
    return rssi;
  }


  @Override public boolean equals(final Object o) {
    if (this == o) return true;

    // The getClass() comparison means only DiscoveredIBeaconImpl instances can be equal, even
    // though the cast below uses the interface.
    if (o == null || getClass() != o.getClass()) return false;

    final DiscoveredIBeacon that = (DiscoveredIBeacon) o;

    // Distance, RSSI and proximity are left out, so repeated sightings of one beacon are equal;
    // beaconId must be non-null here because it is dereferenced.
    if (!this.beaconId.equals(that.getBeaconId())) return false;

    if (this.major != that.getMajor()) return false;

    if (this.minor != that.getMinor()) return false;
    return proximityUuid.equals(that.getProximityUuid());

  }

  @Override public int getMajor() {
    return major;
  }

  @Override public int getMinor() {
    return minor;
  }

  @Override public RegionType getType() {
    return RegionType.IBEACON;
  }

  @Override public int hashCode() {
    // Hashes UUID, major and minor only; leaving beaconId out stays consistent with equals, since
    // equal objects still share those three values.
    int result = proximityUuid.hashCode();
    result = 31 * result + major;
    result = 31 * result + minor;
    return result;
  }

  @Override public float getDistance() {
    return distance;
  }

  @Override public DistanceRange getProximity() {
    return proximity;
  }

  @Override public String toString() {
    return "DiscoveredIBeacon{" +
        "proximityUuid='" + proximityUuid + '\'' +
        ", major=" + major +
        ", minor=" + minor +
        ", distance=" + distance +
        ", rssi=" + rssi +
        ", proximity=" + proximity +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.beaconId);
    // The UUID travels as its string form and is parsed back with UUID.fromString on read.
    dest.writeString(this.proximityUuid.toString());
    dest.writeInt(this.major);
    dest.writeInt(this.minor);
    dest.writeFloat(this.distance);
    dest.writeInt(this.rssi);
    // The range goes as its enum constant name, and the reader restores it with
    // DistanceRange.valueOf, so a constant of that exact name must exist on the reading side.
    dest.writeString(this.proximity.name());
  }

  DiscoveredIBeaconImpl(final String beaconId, final UUID proximityUuid, final int major, final int minor, final int rssi,
                        final float distance) {
    this.beaconId = beaconId;
    this.proximityUuid = proximityUuid;
    this.major = major;
    this.minor = minor;
    this.distance = distance;
    this.rssi = rssi;
    // Maps the codec's classification onto DistanceRange by constant name, so both enums must
    // declare the same names or valueOf throws IllegalArgumentException.
    this.proximity = DistanceRange.valueOf(TxPowerCodec.classify(this.distance).name());
    discoverable = IBeaconFactory.createIBeaconDiscoverable(proximityUuid);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
   * mirrored on the other.
   */
  private DiscoveredIBeaconImpl(final Parcel in) {
    this.beaconId = in.readString();
    this.proximityUuid = UUID.fromString(in.readString());
    this.major = in.readInt();
    this.minor = in.readInt();
    this.distance = in.readFloat();
    this.rssi = in.readInt();
    this.proximity = DistanceRange.valueOf(in.readString());
    discoverable = IBeaconFactory.createIBeaconDiscoverable(proximityUuid);
  }

  public static final Parcelable.Creator<DiscoveredIBeaconImpl> CREATOR = new Parcelable.Creator<DiscoveredIBeaconImpl>() {
    @Override public DiscoveredIBeaconImpl createFromParcel(final Parcel source) {
      return new DiscoveredIBeaconImpl(source);
    }

    @Override public DiscoveredIBeaconImpl[] newArray(final int size) {
      return new DiscoveredIBeaconImpl[size];
    }
  };
}

/*
 * Immutable outcome of one ultrasonic scan: the beacon that was heard, the beacon that was
 * expected, a MatchResult status, a text label exposed as recording data, a location fix and a
 * timestamp. Either beacon may be null. For Parcel transport the two beacons are flattened field
 * by field rather than nested as Parcelables. Reading rebuilds them through UltrasonicFactory, so
 * after a round trip they are always this package's own implementation classes, whatever was
 * written.
 */
package ht.spotlig.lightsdk.ultrasonic.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.MatchResult;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult;
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

public final class ScanResultImpl implements ScanResult {
  private final DetectedUltrasonicBeacon detectedBeacon;
  private final UltrasonicBeacon expectedBeacon;
  /**
   * Must be non-null when parceling, because writeToParcel writes status.name().
   */
  private final MatchResult status;
  /**
   * Returned by getRecordingData and left out of toString.
   */
  private final String label;
  private final double latitude;
  private final double longitude;
  private final double accuracy;
  private final long timestamp;

  @Override public DetectedUltrasonicBeacon getDetectedBeacon() {
    return detectedBeacon;
  }

  @Override public UltrasonicBeacon getBeacon() {
    return expectedBeacon;
  }

  @Override public MatchResult getStatus() {
    return status;
  }

  @Override public String getRecordingData() {
    return label;
  }

  @Override public double getLatitude() {
    return latitude;
  }

  @Override public double getAccuracy() {
    return accuracy;
  }

  @Override public double getLongitude() {
    return longitude;
  }

  @Override public long getTimestamp() {
    return timestamp;
  }

  @Override public String toString() {
    return "ScanResult{" +
        "detectedBeacon=" + detectedBeacon +
        ", status=" + status +
        ", expectedBeacon='" + expectedBeacon + '\'' +
        ", lat=" + latitude +
        ", lon=" + longitude +
        ", accuracy=" + accuracy +
        ", timestamp=" + timestamp +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(final Parcel dest, final int flags) {
    // each optional beacon is preceded by a presence flag (1 = present)
    dest.writeInt(this.detectedBeacon == null ? 0 : 1);
    if (this.detectedBeacon != null) {
      dest.writeString(this.detectedBeacon.getId());
      dest.writeString(this.detectedBeacon.getServerHash());
      dest.writeString(this.detectedBeacon.getClientHash());
      dest.writeString(this.detectedBeacon.getClientPepper());
      dest.writeString(this.detectedBeacon.getHashForGlobal());
      dest.writeInt(this.detectedBeacon.getYear());
      dest.writeInt(this.detectedBeacon.getMonth());
      dest.writeInt(this.detectedBeacon.getDay());
    }
    // Uses the same presence-flag scheme as above; the expected beacon's version goes as its enum
    // name and must be non-null.
    dest.writeInt(this.expectedBeacon != null ? 1 : 0);
    if (this.expectedBeacon != null) {
      dest.writeString(this.expectedBeacon.getId());
      dest.writeString(this.expectedBeacon.getName());
      dest.writeString(this.expectedBeacon.getVersion().name());
      dest.writeInt(this.expectedBeacon.getYear());
      dest.writeInt(this.expectedBeacon.getMonth());
      dest.writeInt(this.expectedBeacon.getDay());
    }
    // From here on the fields are unconditional, so their position in the parcel shifts depending
    // on which beacons were present.
    dest.writeString(this.status.name());
    dest.writeString(this.label);
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
    dest.writeDouble(this.accuracy);
    dest.writeLong(this.timestamp);
  }

  /**
   * The parameter order puts status before expectedBeacon, unlike the field order;
   * UltrasonicFactory.createScanResult passes them in this same order.
   */
  ScanResultImpl(final DetectedUltrasonicBeacon detectedBeacon, final MatchResult status, final UltrasonicBeacon expectedBeacon, final String label, final double lat, final double lon, final double accuracy, final long timestamp) {
    this.detectedBeacon = detectedBeacon;
    this.expectedBeacon = expectedBeacon;
    this.status = status;
    this.label = label;
    this.latitude = lat;
    this.longitude = lon;
    this.accuracy = accuracy;
    this.timestamp = timestamp;
  }

  private ScanResultImpl(final Parcel in) {
    // Any flag other than 1 is treated as absent, matching the 0 that writeToParcel emits for a
    // null beacon.
    if (in.readInt() == 1) {
      // Java evaluates arguments left to right, so these reads consume the parcel in write order:
      // id, server hash, client hash, client pepper, global hash, year, month, day.
      this.detectedBeacon = UltrasonicFactory.createDetectedBeacon(
          in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    } else this.detectedBeacon = null;
    if (in.readInt() == 1) {
      // Reads id, name, version name, year, month and day in the order the writer emitted them;
      // BeaconVersion.valueOf needs a constant with the written name.
      this.expectedBeacon = UltrasonicFactory.createBeacon(in.readString(), in.readString(), UltrasonicBeacon.BeaconVersion.valueOf(in.readString()), in.readInt(), in.readInt(), in.readInt());
    } else this.expectedBeacon = null;
    // MatchResult.valueOf throws IllegalArgumentException if the parceled name matches no
    // constant.
    this.status = MatchResult.valueOf(in.readString());
    this.label = in.readString();
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
    this.accuracy = in.readDouble();
    this.timestamp = in.readLong();
  }

  public static final Parcelable.Creator<ScanResultImpl> CREATOR = new Parcelable.Creator<ScanResultImpl>() {
    @Override public ScanResultImpl createFromParcel(final Parcel source) {
      return new ScanResultImpl(source);
    }

    @Override public ScanResultImpl[] newArray(final int size) {
      return new ScanResultImpl[size];
    }
  };
}

/*
 * Immutable description of an expected ultrasonic beacon: an id, a hash string exposed through
 * getName, a BeaconVersion and a year/month/day date. Strings compare case-insensitively in equals
 * and are lower-cased with Locale.US in hashCode, so the two agree. It parcels with the version as
 * its enum name. ScanResultImpl writes the same fields in the same order when it embeds one.
 */
package ht.spotlig.lightsdk.ultrasonic.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon;

import java.util.Locale;

class UltrasonicBeaconImpl implements UltrasonicBeacon {
  private final String beaconId;
  /**
   * Returned by getName; equality ignores its letter case.
   */
  private final String beaconHash;
  private final BeaconVersion version;
  private final int year;
  private final int month;
  private final int day;


  @Override public String getId() {
    return beaconId;
  }

  @Override public String getName() {
    return beaconHash;
  }

  @Override public BeaconVersion getVersion() {
    return version;
  }

  @Override public int getYear() {
    return year;
  }

  @Override public int getMonth() {
    return month;
  }

  @Override public int getDay() {
    return day;
  }

  @Override public boolean equals(final Object o) {
    if (this == o) return true;
    // Only the exact same class can be equal, so other UltrasonicBeacon implementations never
    // match.
    if (o == null || getClass() != o.getClass()) return false;

    final UltrasonicBeacon that = (UltrasonicBeacon) o;

    if (day != that.getDay()) return false;
    if (month != that.getMonth()) return false;
    if (version != that.getVersion()) return false;
    if (year != that.getYear()) return false;
    // Unlike the detected beacon, both id and hash are dereferenced here, so neither may be null.
    if(!beaconHash.equalsIgnoreCase(that.getName())) return false;
    return beaconId.equalsIgnoreCase(that.getId());
  }

  @Override public int hashCode() {
    int result = beaconId.toLowerCase(Locale.US).hashCode();
    result = 31 * result + beaconHash.toLowerCase(Locale.US).hashCode();
    result = 31 * result + year;
    result = 31 * result + month;
    result = 31 * result + day;
    // An enum's hashCode is its identity hash, which differs between processes, so this value is
    // only meaningful within one process and should not be stored.
    result = 31 * result + version.hashCode();
    return result;
  }

  @Override public String toString() {
    return "UltrasonicBeacon{" +
        "beaconId='" + beaconId + '\'' +
        ", beaconHash='" + beaconHash + '\'' +
        ", version=" + version +
        ", year=" + year +
        ", month=" + month +
        ", day=" + day +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeString(this.beaconId);
    dest.writeString(this.beaconHash);
    // The reader restores the version with BeaconVersion.valueOf, so a constant must exist under
    // the written name.
    dest.writeString(this.version.name());
    dest.writeInt(this.year);
    dest.writeInt(this.month);
    dest.writeInt(this.day);
  }

  UltrasonicBeaconImpl(final String beaconId, final String beaconHash, final BeaconVersion version, final int year, final int month, final int day) {
    this.beaconId = beaconId;
    this.beaconHash = beaconHash;
    this.version = version;
    this.year = year;
    this.month = month;
    this.day = day;
  }

  /**
   * Reads in writeToParcel's order; both sides must change together.
   */
  private UltrasonicBeaconImpl(final Parcel in) {
    this.beaconId = in.readString();
    this.beaconHash = in.readString();
    this.version = BeaconVersion.valueOf(in.readString());
    this.year = in.readInt();
    this.month = in.readInt();
    this.day = in.readInt();
  }

  public static final Parcelable.Creator<UltrasonicBeaconImpl> CREATOR = new Parcelable.Creator<UltrasonicBeaconImpl>() {
    @Override public UltrasonicBeaconImpl createFromParcel(final Parcel source) {
      return new UltrasonicBeaconImpl(source);
    }

    @Override public UltrasonicBeaconImpl[] newArray(final int size) {
      return new UltrasonicBeaconImpl[size];
    }
  };
}

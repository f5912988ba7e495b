/*
 * Immutable record of an ultrasonic beacon as detected, carrying an optional id, four hash strings
 * and a year/month/day date. Equality ignores letter case in every string, and hashCode
 * lower-cases with Locale.US to stay consistent with that, so "AB12" and "ab12" yield equal
 * objects with equal hashes. Instances are built through UltrasonicFactory and parcel their fields
 * in a fixed order. ScanResultImpl writes the same fields in the same order when it embeds a
 * detected beacon.
 */
package ht.spotlig.lightsdk.ultrasonic.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon;

import java.util.Locale;

class DetectedUltrasonicBeaconImpl implements DetectedUltrasonicBeacon {
  /**
   * May be null; equals and hashCode both handle a null id, unlike the hash fields.
   */
  private final String  beaconId;
  /**
   * serverHash, clientHash, clientPepper and hashForGlobal must be non-null, since equals and
   * hashCode call methods on them directly.
   */
  private final String  serverHash;
  private final String  clientHash;
  private final String  clientPepper;
  private final String  hashForGlobal;
  private final int     year;
  private final int     month;
  private final int     day;


  @Override public String getId() {
    return beaconId;
  }

  @Override public String getServerHash() {
    return serverHash;
  }

  @Override public String getClientHash() {
    return clientHash;
  }

  @Override public String getClientPepper() {
    return clientPepper;
  }

  @Override public String getHashForGlobal() {
    return hashForGlobal;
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
    // Only another DetectedUltrasonicBeaconImpl can be equal; the interface cast below never sees
    // a different implementation.
    if (o == null || getClass() != o.getClass()) return false;

    final DetectedUltrasonicBeacon that = (DetectedUltrasonicBeacon) o;

    // The cheap int comparisons on the date run before the string comparisons.
    if (year != that.getYear()) return false;
    if (month != that.getMonth()) return false;
    if (day != that.getDay()) return false;
    if(!serverHash.equalsIgnoreCase(that.getServerHash())) return false;
    if(!clientHash.equalsIgnoreCase(that.getClientHash())) return false;
    if(!clientPepper.equalsIgnoreCase(that.getClientPepper())) return false;
    if(!hashForGlobal.equalsIgnoreCase(that.getHashForGlobal())) return false;
    // A null id equals only a null id; a non-null id compares case-insensitively, so "Beacon1"
    // matches "BEACON1".
    return beaconId != null
        ? beaconId.equalsIgnoreCase(that.getId())
        : that.getId() == null;
  }

  @Override public int hashCode() {
    // Locale.US keeps lower-casing independent of the device locale, so the same strings hash
    // alike on every device.
    int result = serverHash.toLowerCase(Locale.US).hashCode();
    result = 31 * result + clientHash.toLowerCase(Locale.US).hashCode();
    result = 31 * result + clientPepper.toLowerCase(Locale.US).hashCode();
    result = 31 * result + hashForGlobal.toLowerCase(Locale.US).hashCode();
    result = 31 * result + year;
    result = 31 * result + month;
    result = 31 * result + day;
    // the id only takes part in the hash when it is present
    if (beaconId != null) result = 31 * result + beaconId.toLowerCase(Locale.US).hashCode();
    return result;
  }

  @Override public String toString() {
    return "DetectedUltrasonicBeacon{" +
        "serverHash='" + serverHash + '\'' +
        ", clientHash='" + clientHash + '\'' +
        ", clientPepper='" + clientPepper + '\'' +
        ", hashForGlobal='" + hashForGlobal + '\'' +
        ", year=" + year +
        ", month=" + month +
        ", day=" + day +
        ", beaconId='" + beaconId + '\'' +
        '}';
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(final Parcel dest, final int flags) {
    // writeString accepts null, which lets an absent id survive the round trip; the private Parcel
    // constructor must read in this same order.
    dest.writeString(this.beaconId);
    dest.writeString(this.serverHash);
    dest.writeString(this.clientHash);
    dest.writeString(this.clientPepper);
    dest.writeString(this.hashForGlobal);
    dest.writeInt(this.year);
    dest.writeInt(this.month);
    dest.writeInt(this.day);
  }

  DetectedUltrasonicBeaconImpl(final String beaconId, final String serverHash, final String clientHash, final String clientPepper, final String hashForGlobal, final int year, final int month, final int day) {
    this.beaconId = beaconId;
    this.serverHash = serverHash;
    this.clientHash = clientHash;
    this.clientPepper = clientPepper;
    this.hashForGlobal = hashForGlobal;
    this.year = year;
    this.month = month;
    this.day = day;
  }

  private DetectedUltrasonicBeaconImpl(final Parcel in) {
    this.beaconId = in.readString();
    this.serverHash = in.readString();
    this.clientHash = in.readString();
    this.clientPepper = in.readString();
    this.hashForGlobal = in.readString();
    this.year = in.readInt();
    this.month = in.readInt();
    this.day = in.readInt();
  }

  public static final Parcelable.Creator<DetectedUltrasonicBeaconImpl> CREATOR = new Parcelable.Creator<DetectedUltrasonicBeaconImpl>() {
    @Override public DetectedUltrasonicBeaconImpl createFromParcel(final Parcel source) {
      return new DetectedUltrasonicBeaconImpl(source);
    }

    @Override public DetectedUltrasonicBeaconImpl[] newArray(final int size) {
      return new DetectedUltrasonicBeaconImpl[size];
    }
  };
}

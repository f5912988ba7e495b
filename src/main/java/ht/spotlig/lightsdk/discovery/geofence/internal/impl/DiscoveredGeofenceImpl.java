/*
 * Geofence discovery result that holds an id, a position, a radius, a loitering delay and an
 * expiration. Each constructor also builds a matching GeofenceDiscoverable from the same six
 * values through GeofenceImplFactory. Equality and hashing depend on the id alone. compareTo can
 * order mixed lists of DiscoveredBeacon.
 */
package ht.spotlig.lightsdk.discovery.geofence.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.beacon3.RegionType;

import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.geofence.model.DiscoveredGeofence;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

class DiscoveredGeofenceImpl implements DiscoveredGeofence,
        Comparable<DiscoveredBeacon> {

    public static final Parcelable.Creator<DiscoveredGeofenceImpl> CREATOR = new Parcelable.Creator<DiscoveredGeofenceImpl>() {
        @Override
        public DiscoveredGeofenceImpl createFromParcel(final Parcel in) {
            return new DiscoveredGeofenceImpl(in);
        }

        @Override
        public DiscoveredGeofenceImpl[] newArray(final int size) {
            return new DiscoveredGeofenceImpl[size];
        }
    };

    private final String id;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long loiteringDelayInMs;
    private final long expiration;
    /**
     * Not written to the parcel. The Parcel constructor rebuilds it from the six fields it reads
     * back, so it always matches them.
     */
    private Discoverable discoverable;

    DiscoveredGeofenceImpl(final String id,
                           final double latitude,
                           final double longitude,
                           final float radius,
                           final long loiteringDelayInMs,
                           final long expiration) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.loiteringDelayInMs = loiteringDelayInMs;
        this.expiration = expiration;

        discoverable = GeofenceImplFactory.createGeofenceDiscoverable(id, latitude, longitude, radius, loiteringDelayInMs, expiration);
    }

    /**
     * Parcelers
     *
     * @param in the parcel to read from
     */
    private DiscoveredGeofenceImpl(final Parcel in) {

        // The field order must mirror writeToParcel: id, latitude, longitude, radius, loitering
        // delay, expiration. Any mismatch shifts every later read.
        id = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        loiteringDelayInMs = in.readLong();
        expiration = in.readLong();

        discoverable = GeofenceImplFactory.createGeofenceDiscoverable(id, latitude, longitude, radius, loiteringDelayInMs, expiration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public long getLoiteringDelayInMs() {
        return loiteringDelayInMs;
    }

    /**
     * Accepts any DiscoveredBeacon, not just geofences. An iBeacon sorts first, as its own
     * compareTo says; the rest compare by hashCode, so the ordering follows id hashes.
     */
    @Override
    public int compareTo(final DiscoveredBeacon another) {
        if (another instanceof DiscoveredIBeacon) return 1;
        final int thisHash = hashCode();
        final int otherHash = another.hashCode();
        // Uses comparisons instead of thisHash minus otherHash, because subtraction can overflow.
        // For example, Integer.MAX_VALUE minus -1 wraps to a negative value and would reverse the
        // order.
        return thisHash < otherHash ? -1 : (thisHash == otherHash ? 0 : 1);
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // Uses getClass equality, so an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DiscoveredGeofenceImpl that = (DiscoveredGeofenceImpl) o;
        // A null id makes two separate instances unequal. Only the identity check above can then
        // return true.
        return id != null && id.equals(that.id);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public RegionType getType() {
        return RegionType.GEOFENCE;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id. A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints every field except the derived discoverable.
        return "DiscoveredGPSBeacon{" +
                "id='" + id + '\'' +
                ", lat=" + latitude +
                ", lon=" + longitude +
                ", radius=" + radius +
                ", loiteringDelayInMs=" + loiteringDelayInMs +
                ", expiration=" + expiration +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here defines the parcel layout that the private constructor reads back.
        dest.writeString(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeLong(loiteringDelayInMs);
        dest.writeLong(expiration);
    }
}

/*
 * Plain immutable geofence description: id, latitude, longitude, radius, loitering delay and
 * expiration, each exposed through a getter. It crosses process boundaries as a Parcel through
 * CREATOR. Two instances are equal when their ids are equal and non-null. The class is
 * package-private, so outside code gets instances through GeofenceImplFactory or
 * GeofenceDiscoverable.GeofenceDiscoverableFactory.
 */
package ht.spotlig.lightsdk.discovery.geofence.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.beacon3.RegionType;

import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;

final class GeofenceDiscoverableImpl implements GeofenceDiscoverable {

    public static final Parcelable.Creator<GeofenceDiscoverableImpl> CREATOR = new Parcelable.Creator<GeofenceDiscoverableImpl>() {
        @Override
        public GeofenceDiscoverableImpl createFromParcel(final Parcel in) {
            return new GeofenceDiscoverableImpl(in);
        }

        @Override
        public GeofenceDiscoverableImpl[] newArray(final int size) {
            return new GeofenceDiscoverableImpl[size];
        }
    };
    private final String id;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long loiteringDelayInMs;
    private final long expiration;

    /**
     * Stores the values as given and checks none of them, so a negative radius or a null id is
     * kept.
     */
    public GeofenceDiscoverableImpl(final String id,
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
    }

    /**
     * Parcelers
     *
     * @param in the parcel to read from
     */
    private GeofenceDiscoverableImpl(final Parcel in) {

        // Reads the six values in the exact order writeToParcel writes them.
        id = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        loiteringDelayInMs = in.readLong();
        expiration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public long getLoiteringDelayInMs() {
        return loiteringDelayInMs;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        // Requires the exact same class, so subclasses never compare equal.
        if (o == null || GeofenceDiscoverableImpl.class != o.getClass()) {
            return false;
        }

        final GeofenceDiscoverableImpl that = (GeofenceDiscoverableImpl) o;

        // Only the id is compared, so two geofences with the same id but different coordinates are
        // equal. A null id is never equal to another instance.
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
    public long getExpiration() {
        return expiration;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals. A null id gives 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The loitering delay is left out of this text, although it is parcelled.
        return "GPSDiscoverable{" +
                "id='" + id + '\'' +
                ", lat=" + latitude +
                ", lon=" + longitude +
                ", radius=" + radius +
                ", expiration=" + expiration +
                '}';
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The private Parcel constructor depends on this order.
        dest.writeString(id);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeLong(loiteringDelayInMs);
        dest.writeLong(expiration);
    }

}

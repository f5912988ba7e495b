/*
 * Parcelable discovery error that holds a RegionType, an ErrorCode and an optional integer code.
 * Instances come from GeofenceImplFactory through the package-private constructors, or from a
 * Parcel through CREATOR. Equality and hashing use only type and error, so the integer code never
 * affects them.
 */
package ht.spotlig.lightsdk.discovery.geofence.internal.impl;

import android.os.Parcel;
import android.os.Parcelable;

import app.beacon3.RegionType;

import ht.spotlig.lightsdk.discovery.DiscoverableError;

public final class DiscoverableErrorImpl implements DiscoverableError {

    public static final Parcelable.Creator<DiscoverableErrorImpl> CREATOR = new Parcelable.Creator<DiscoverableErrorImpl>() {
        @Override
        public DiscoverableErrorImpl createFromParcel(final Parcel in) {
            return new DiscoverableErrorImpl(in);
        }

        @Override
        public DiscoverableErrorImpl[] newArray(final int size) {
            return new DiscoverableErrorImpl[size];
        }
    };

    private final RegionType type;

    private final ErrorCode error;

    private final int code;

    /**
     * When no code is given, Integer.MIN_VALUE is stored, so a parcel always carries an int in the
     * third slot.
     */
    DiscoverableErrorImpl(final RegionType type, final ErrorCode error) {
        this.type = type;
        this.error = error;
        this.code = Integer.MIN_VALUE;
    }

    DiscoverableErrorImpl(final RegionType type, final ErrorCode error, final int code) {
        this.type = type;
        this.error = error;
        this.code = code;
    }

    /**
     * Reads in the same order writeToParcel writes: type name, error name, then code. An enum name
     * that is not known makes valueOf throw IllegalArgumentException.
     */
    protected DiscoverableErrorImpl(final Parcel in) {
        type = RegionType.valueOf(in.readString());
        error = ErrorCode.valueOf(in.readString());
        code = in.readInt();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DiscoverableErrorImpl.class != o.getClass()) {
            return false;
        }

        final DiscoverableErrorImpl that = (DiscoverableErrorImpl) o;

        // The code field is left out, so errors that share type and error but carry codes 1 and 2
        // compare equal; hashCode leaves it out too, which keeps the two methods consistent.
        return type == that.type && error == that.error;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Returns only the error constant's name, with no type or code.
        return error.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Enums go over the parcel as their names, which the Parcel constructor turns back with
        // valueOf.
        dest.writeString(type.name());
        dest.writeString(error.name());
        dest.writeInt(code);
    }
}

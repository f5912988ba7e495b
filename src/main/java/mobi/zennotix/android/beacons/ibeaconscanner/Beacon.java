/*
 * Immutable iBeacon identity (UUID, major, minor) plus a signal power and distance reading, built
 * only through BeaconBuilder, which validates the identity. It is Parcelable: writeToParcel writes
 * the fields in a fixed order, and CREATOR reads them back in the same order through the builder,
 * so a parcelled beacon is validated again on arrival. Equality and hashing use only the identity
 * fields, so two readings of the same beacon compare equal.
 */
package mobi.zennotix.android.beacons.ibeaconscanner;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import ble.exception.InvalidMajorException;
import ble.exception.InvalidMinorException;
import ble.exception.MissingUuidException;
import ble.scan.BeaconIdentity;

/**
 * Representation of the iBeacon
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public final class Beacon implements BeaconIdentity, Parcelable {

    private final UUID uuid;
    private final int major;
    private final int minor;
    private final int txPower;
    private final float distance;

    public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel parcel) {
            // Reads must follow the exact order of writeToParcel; changing one side without the
            // other shifts every later field.
            return Beacon.builder()
                    .setUuidString(parcel.readString())
                    .setMajor(parcel.readInt())
                    .setMinor(parcel.readInt())
                    .setTxPower(parcel.readInt())
                    .setDistance(parcel.readFloat())
                    .build();
        }

        @Override
        public Beacon[] newArray(int i) {
            return new Beacon[i];
        }
    };

    private Beacon(BeaconBuilder builder) {
        // build has already checked that the UUID is set, so this field is non-null.
        this.uuid = builder.uuid.get();
        this.major = builder.major;
        this.minor = builder.minor;
        this.txPower = builder.txPower;
        this.distance = builder.distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public int getMajor() {
        return major;
    }

    @Override
    public int getMinor() {
        return minor;
    }

    @Override
    public float getDistance() {
        return distance;
    }

    /**
     * @return transmission power
     */
    @Override
    public int getRssi() {
        return txPower;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // An exact class match means a different BeaconIdentity implementation with the same
        // identity is never equal to this one.
        if (other == null || Beacon.class != other.getClass()) {
            return false;
        }

        final BeaconIdentity castOther = (BeaconIdentity) other;

        if (!this.uuid.equals(castOther.getUuid())) {
            return false;
        }

        if (this.major != castOther.getMajor()) {
            return false;
        }

        return this.minor == castOther.getMinor();
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, major, minor);
    }

    /**
     * Implement the Parcelable interface
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the UUID in its canonical string form so that setUuidString can parse it back.
        parcel.writeString(uuid.toString());
        parcel.writeInt(major);
        parcel.writeInt(minor);
        parcel.writeInt(txPower);
        parcel.writeFloat(distance);
    }

    /**
     * Static factory for the Beacon builder
     */
    public static BeaconBuilder builder() {
        return new BeaconBuilder();
    }

    /**
     * Builder class for the final immutable Beacon class
     */
    public static final class BeaconBuilder {
        /**
         * Starts empty; build rejects the builder until setUuid or setUuidString supplies a value.
         */
        private final AtomicReference<UUID> uuid = new AtomicReference<>();
        private int major = 0;
        private int minor = 0;
        private int txPower = 0;
        private float distance = 0;

        private BeaconBuilder() {

        }

        /**
         * Checks run against the current field values and each call returns a new Beacon, so the
         * builder can be reused. For example, major 70000 exceeds 0xFFFF (65535) and throws
         * InvalidMajorException, while major 0 and major 65535 both pass.
         */
        public Beacon build() throws IllegalArgumentException {
            if (uuid.get() == null) {
                throw new MissingUuidException();
            }

            if (this.major < 0 || this.major > 0xFFFF) {
                throw new InvalidMajorException();
            }

            if (this.minor < 0 || this.minor > 0xFFFF) {
                throw new InvalidMinorException();
            }

            return new Beacon(this);
        }

        public BeaconBuilder setMajor(int major) {
            this.major = major;
            return this;
        }

        public BeaconBuilder setMinor(int minor) {
            this.minor = minor;
            return this;
        }

        public BeaconBuilder setTxPower(int txPower) {
            this.txPower = txPower;
            return this;
        }

        public BeaconBuilder setDistance(float distance) {
            this.distance = distance;
            return this;
        }

        public BeaconBuilder setUuidString(String uuid) throws IllegalArgumentException {
            // UUID.fromString throws IllegalArgumentException for a malformed string, leaving any
            // earlier UUID in place.
            this.uuid.set(UUID.fromString(uuid));
            return this;
        }

        public BeaconBuilder setUuid(UUID uuid) {
            // Passing null clears the UUID, so build then throws MissingUuidException.
            this.uuid.set(uuid);
            return this;
        }
    }
}

/*
 * Extends Spot with beacon data: a proximity UUID, a minor number, a proximity level and a
 * coordinate pair, read from the JSON keys proximity_uuid, minor, proximity, lat and lon. Its
 * parcel layout is Spot's four values followed by proximityUuid, minor, proximity, latitude and
 * longitude. Both writeToParcel and the Parcel constructor keep that order, which differs from the
 * field declaration order. The nested Proximity enum maps the wire strings immediate, near and far
 * to constants the same way Spot's enums do.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class SpotIBeacon extends Spot {

    @Json(name = "lat")
    private double latitude;

    @Json(name = "lon")
    private double longitude;

    @Json(name = "minor")
    private long minor;

    @Json(name = "proximity")
    private Proximity proximity;

    @Json(name = "proximity_uuid")
    private String proximityUuid;

    public SpotIBeacon () {}

    /**
     * After super(in), reads the five extra values in writeToParcel's order; proximity comes back
     * null if it was unset when written.
     */
    protected SpotIBeacon(Parcel in) {
        super(in);
        proximityUuid = (String) in.readValue((String.class.getClassLoader()));
        minor = (Long) in.readValue((Long.class.getClassLoader()));
        proximity = (SpotIBeacon.Proximity) in.readValue((SpotIBeacon.Proximity.class.getClassLoader()));
        latitude = (Double) in.readValue((Double.class.getClassLoader()));
        longitude = (Double) in.readValue((Double.class.getClassLoader()));
    }

    public double getLatitude () {
        return latitude;
    }
    public double getLongitude () {
        return longitude;
    }
    public long getMinor () {
        return minor;
    }
    public Proximity getProximity () {
        return proximity;
    }
    public String getProximityUuid () {
        return proximityUuid;
    }

    public void setLatitude (double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude (double longitude) {
        this.longitude = longitude;
    }
    public void setMinor (long minor) {
        this.minor = minor;
    }
    public void setProximity (Proximity proximity) {
        this.proximity = proximity;
    }
    public void setProximityUuid (String proximityUuid) {
        this.proximityUuid = proximityUuid;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(proximityUuid);
        dest.writeValue(minor);
        dest.writeValue(proximity);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    /**
     * Kept separate from Spot.CREATOR so that a parcel naming this class rebuilds a SpotIBeacon
     * with its extra fields rather than a plain Spot.
     */
    public static final Creator<SpotIBeacon> CREATOR = new Creator<SpotIBeacon>() {

        @Override
        public SpotIBeacon createFromParcel (Parcel in) {
            return new SpotIBeacon(in);
        }

        @Override
        public SpotIBeacon[] newArray (int size) {
            return new SpotIBeacon[size];
        }
    };

    public enum Proximity {
        @Json(name = "immediate")
        IMMEDIATE("immediate"),
        @Json(name = "near")
        NEAR("near"),
        @Json(name = "far")
        FAR("far");

        private final String value;
        /**
         * The static block fills this once, keyed by each constant's wire string.
         */
        private final static Map<String, Proximity> CONSTANTS = new HashMap<>();

        static {
            for (Proximity c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Proximity(String value) {
            this.value = value;
        }

        /**
         * Case-sensitive lookup in CONSTANTS: "far" gives FAR, while "Far" or any string outside
         * the three throws IllegalArgumentException.
         */
        public static Proximity fromValue(String value) {
            Proximity constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            else {
                return constant;
            }
        }

        public String toString() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }
}

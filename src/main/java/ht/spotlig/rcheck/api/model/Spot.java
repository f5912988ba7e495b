/*
 * Describes a spot with an id, a spot type, a trigger type and a trigger id, plus two enums that
 * pair each constant with its lower-case wire string. Moshi binds JSON keys and enum constants
 * through the @Json names. SpotGeofence and SpotIBeacon extend this class and call its Parcel
 * constructor and writeToParcel first, so these four values open their parcels. The enums also
 * offer fromValue, which turns a wire string back into a constant outside of Moshi.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class Spot implements Parcelable {

    /**
     * Filled from the JSON key id and read through getId, since there is no getSpotId method.
     */
    @Json(name = "id")
    private String spotId;

    @Json(name = "trigger_id")
    private long triggerId;

    @Json(name = "trigger_type")
    private TriggerType triggerType;

    @Json(name = "type")
    private SpotType spotType;

    public Spot () {}

    /**
     * Reads spotId, spotType, triggerType, then triggerId, the order writeToParcel uses;
     * subclasses read their own fields only after this returns.
     */
    protected Spot (Parcel in) {
        spotId = (String) in.readValue((String.class.getClassLoader()));
        spotType = (Spot.SpotType) in.readValue((Spot.SpotType.class.getClassLoader()));
        triggerType = (Spot.TriggerType) in.readValue((Spot.TriggerType.class.getClassLoader()));
        triggerId = (Long) in.readValue((Long.class.getClassLoader()));
    }

    public long getTriggerId () {
        return triggerId;
    }

    public TriggerType getTriggerType () {
        return triggerType;
    }

    public SpotType getSpotType () {
        return spotType;
    }

    public void setSpotId (String spotId) {
        this.spotId = spotId;
    }

    public void setTriggerId (long triggerId) {
        this.triggerId = triggerId;
    }

    public void setTriggerType (TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public String getId () {
        return spotId;
    }

    public void setSpotType (SpotType spotType) {
        this.spotType = spotType;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeValue(spotId);
        dest.writeValue(spotType);
        dest.writeValue(triggerType);
        dest.writeValue(triggerId);
    }

    public static final Creator<Spot> CREATOR = new Creator<Spot>() {

        @Override
        public Spot createFromParcel (Parcel in) {
            return new Spot(in);
        }

        @Override
        public Spot[] newArray (int size) {
            return new Spot[size];
        }
    };

    public enum TriggerType {
        @Json(name = "message")
        MESSAGE("message"),
        @Json(name = "unsupported")
        UNSUPPORTED("unsupported");

        private final String value;
        /**
         * The static block below fills this map once. It is declared first so that it already
         * exists when the block runs, because static initializers run in source order after the
         * constants.
         */
        private final static Map<String, TriggerType> CONSTANTS = new HashMap<>();

        static {
            for (TriggerType c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private TriggerType (String value) {
            this.value = value;
        }

        /**
         * The lookup is case-sensitive: fromValue("message") gives MESSAGE, while "MESSAGE", an
         * unknown string or null throws IllegalArgumentException carrying the input.
         */
        public static TriggerType fromValue(String value) {
            TriggerType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            else {
                return constant;
            }
        }

        /**
         * Returns the wire string, so concatenation and logging show message rather than MESSAGE.
         */
        public String toString() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum SpotType {
        @Json(name = "geofence")
        GEOFENCE("geofence"),
        @Json(name = "ibeacon")
        IBEACON("ibeacon");

        private final String value;
        private final static Map<String, SpotType> CONSTANTS = new HashMap<>();

        static {
            for (SpotType c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private SpotType(String value) {
            this.value = value;
        }

        /**
         * Same lookup as TriggerType.fromValue: "ibeacon" gives IBEACON, and any other string
         * throws.
         */
        public static SpotType fromValue(String value) {
            SpotType constant = CONSTANTS.get(value);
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

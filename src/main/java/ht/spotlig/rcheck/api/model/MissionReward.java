/*
 * Holds one mission reward that Moshi decodes from JSON: a RewardType parsed from the "type" key
 * and a long amount from "value". The object can also be passed between Android components as a
 * Parcelable. writeToParcel writes type and then value, and the Parcel constructor reads them back
 * in that same order, so both sides must change together. RewardType keeps each constant's wire
 * string and a static map for looking it up.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class MissionReward implements Parcelable {
    @Json(name = "type")
    private RewardType type = RewardType.fromValue("unsupported");
    @Json(name = "value")
    private long value;

    protected MissionReward(Parcel parcel) {
        this.type = (RewardType) parcel.readValue(RewardType.class.getClassLoader());
        // The value was written as a boxed Long, so it is cast and unboxed here; Long.TYPE is the
        // primitive class, and its getClassLoader() is null.
        this.value = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
    }

    public RewardType getType() {
        return this.type;
    }

    public long getValue() {
        return this.value;
    }

    public void setType(RewardType rewardType) {
        this.type = rewardType;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.type);
        parcel.writeValue(Long.valueOf(this.value));
    }

    public enum RewardType {
        @Json(name = "points")
        POINTS("points"),
        @Json(name = "none")
        NONE("none"),
        @Json(name = "scheduled_points")
        SCHEDULED_POINTS("scheduled_points"),
        @Json(name = "unsupported")
        UNSUPPORTED("unsupported");
        
        private static final Map<String, RewardType> CONSTANTS;
        private final String value;
        // Lookup table from serialized value to constant
        static {
            // Enum constants are built before this static block runs, so values() already holds
            // all four. Each constant is keyed by its wire string; for example, "scheduled_points"
            // maps to SCHEDULED_POINTS.
            CONSTANTS =  new HashMap();
            RewardType[] values = values();
            int length = values.length;
            int i= 0;
            while (i < length) {
                RewardType rewardType = values[i];
                CONSTANTS.put(rewardType.value, rewardType);
                i++;
            }
        }

        RewardType(String value) {
            this.value = value;
        }

        /**
         * An unknown string throws IllegalArgumentException carrying the input. So does null,
         * since the map holds no null key.
         */
        public static RewardType fromValue(String value) {
            RewardType rewardType = CONSTANTS.get(value);
            if (rewardType != null) {
                return rewardType;
            }
            throw new IllegalArgumentException(value);
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the wire string, so POINTS prints as "points" rather than as the constant name.
         */
        public String toString() {
            return this.value;
        }
    }

    public static final Creator<MissionReward> CREATOR = new Creator<MissionReward>() {
        @Override
        public MissionReward createFromParcel(Parcel parcel) {
            return new MissionReward(parcel);
        }

        @Override
        public MissionReward[] newArray(int arraySize) {
            return new MissionReward[arraySize];
        }
    };

    public MissionReward() {
    }
}

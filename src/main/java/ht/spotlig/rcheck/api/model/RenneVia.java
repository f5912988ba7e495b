/*
 * Describes a brand's point-card link decoded from JSON: brand name, card name, an image URL, a
 * registration page URL and a Status. The Parcel constructor reads the five fields in the order
 * writeToParcel writes them. Status maps payload strings to constants in two ways: for Moshi
 * through its Json annotations, and for callers of fromValue through a lookup table built once.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class RenneVia implements Parcelable {

    @Json(name = "brand_name")
    private String brandName;
    @Json(name = "point_card_name")
    private String pointCardName;
    @Json(name = "image_url")
    private String imageUrl;
    @Json(name = "registration_page_url")
    private String registrationPageUrl;
    /**
     * Null when the key is absent. A string that no Status constant lists makes Moshi's enum
     * adapter fail the whole decode instead of producing a value.
     */
    @Json(name = "status")
    private Status status;

    public String getBrandName() {
        return brandName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPointCardName() {
        return pointCardName;
    }

    public String getRegistrationPageUrl() {
        return registrationPageUrl;
    }

    public Status getStatus() {
        return status;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPointCardName(String pointCardName) {
        this.pointCardName = pointCardName;
    }

    public void setRegistrationPageUrl(String registrationPageUrl) {
        this.registrationPageUrl = registrationPageUrl;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    protected RenneVia(Parcel in) {
        this.brandName = (String) in.readValue((String.class.getClassLoader()));
        this.pointCardName = (String) in.readValue((String.class.getClassLoader()));
        this.imageUrl = (String) in.readValue((String.class.getClassLoader()));
        this.registrationPageUrl = (String) in.readValue((String.class.getClassLoader()));
        // Status is an enum and therefore Serializable, so writeValue stores it in that form and
        // readValue restores the same constant.
        this.status = (Status) in.readValue((Status.class.getClassLoader()));
    }

    public RenneVia() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(brandName);
        dest.writeValue(pointCardName);
        dest.writeValue(imageUrl);
        dest.writeValue(registrationPageUrl);
        dest.writeValue(status);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RenneVia> CREATOR = new Parcelable.Creator<RenneVia>() {
        @Override
        public RenneVia createFromParcel(Parcel in) {
            return new RenneVia(in);
        }

        @Override
        public RenneVia[] newArray(int size) {
            return new RenneVia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Status values as they appear in the payload. Each constant's value equals its Json name
     * and is also what toString returns.
     */
    public enum Status {

        @Json(name = "registered")
        REGISTERED("registered"),
        @Json(name = "pending")
        PENDING("pending"),
        @Json(name = "unregistered")
        UNREGISTERED("unregistered"),
        @Json(name = "error")
        ERROR("error"),
        @Json(name = "unknown")
        UNKNOWN("unknown");

        /**
         * Maps each value string to its constant. The static block below fills it once, after all
         * the enum constants exist, because enum constants are initialized before other static
         * members.
         */
        private static final Map<String, Status> CONSTANTS = new HashMap<>();

        static {
            // Yields five entries, one per constant, such as "pending" to PENDING. The values are
            // distinct, so no entry overwrites another.
            for (Status c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static Status fromValue(String value) {
            // The lookup is case-sensitive: fromValue("pending") returns PENDING, while
            // fromValue("Pending") or fromValue(null) finds nothing.
            Status constant = CONSTANTS.get(value);
            if (constant == null) {
                // Unknown input throws instead of returning null or UNKNOWN, so callers must pass
                // only listed strings or catch IllegalArgumentException. The exception message is
                // the rejected value.
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        @Override
        public String toString() {
            // Because of this, toString output can be passed straight back into fromValue.
            return this.value;
        }

    }

}

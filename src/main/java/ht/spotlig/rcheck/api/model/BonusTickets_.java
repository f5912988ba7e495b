/*
 * Holds one bonus-ticket summary whose fields Moshi fills by the @Json key names, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * same six fields in the same order. The nested Availability enum maps its wire strings to
 * constants through a lookup table that is filled once when the enum class loads.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class BonusTickets_ implements Parcelable {

    /**
     * Parcel uses this to rebuild instances. createFromParcel hands the whole parcel to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<BonusTickets_> CREATOR = new Creator<BonusTickets_>() {
        @SuppressWarnings({
            "unchecked"
        })
        public BonusTickets_ createFromParcel(Parcel in) {
            return new BonusTickets_(in);
        }

        public BonusTickets_[] newArray(int size) {
            return (new BonusTickets_[size]);
        }

    };
    @Json(name = "availability")
    private Availability availability;
    @Json(name = "image_url")
    private String imageUrl;
    @Json(name = "title")
    private String title;
    @Json(name = "valid_until_timestamp")
    private long validUntilTimestamp;
    @Json(name = "next_batch_timestamp")
    private long nextBatchTimestamp;
    @Json(name = "current_batch_timestamp")
    private long currentBatchTimestamp;

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel data carries no
     * keys, so reordering a line here without the same change there would hand one field's value
     * to another, or fail at a cast.
     */
    protected BonusTickets_(Parcel in) {
        this.availability = ((Availability) in.readValue((Availability.class.getClassLoader())));
        this.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        // writeValue boxed each long to a Long, so readValue returns a Long and the cast unboxes
        // it.
        this.validUntilTimestamp = ((long) in.readValue((long.class.getClassLoader())));
        this.nextBatchTimestamp = ((long) in.readValue((long.class.getClassLoader())));
        this.currentBatchTimestamp = ((long) in.readValue((long.class.getClassLoader())));
    }

    /**
     * Leaves every reference field null and every timestamp at 0 until a setter or Moshi fills
     * them.
     */
    public BonusTickets_() {
    }

    public Availability getAvailability() {
        return availability;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getValidUntilTimestamp() {
        return validUntilTimestamp;
    }

    public void setValidUntilTimestamp(long validUntilTimestamp) {
        this.validUntilTimestamp = validUntilTimestamp;
    }

    public long getNextBatchTimestamp() {
        return nextBatchTimestamp;
    }

    public void setNextBatchTimestamp(long nextBatchTimestamp) {
        this.nextBatchTimestamp = nextBatchTimestamp;
    }

    public long getCurrentBatchTimestamp() {
        return currentBatchTimestamp;
    }

    public void setCurrentBatchTimestamp(long currentBatchTimestamp) {
        this.currentBatchTimestamp = currentBatchTimestamp;
    }

    /**
     * The write order is the contract with the Parcel constructor, so a new field must go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(availability);
        dest.writeValue(imageUrl);
        dest.writeValue(title);
        dest.writeValue(validUntilTimestamp);
        dest.writeValue(nextBatchTimestamp);
        dest.writeValue(currentBatchTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum Availability {

        @Json(name = "available")
        AVAILABLE("available"),
        @Json(name = "used")
        USED("used"),
        @Json(name = "issued")
        ISSUED("issued"),
        @Json(name = "unavailable")
        UNAVAILABLE("unavailable");
        /**
         * Maps each wire string to its constant. The static block below fills it when the enum
         * class initializes, and because the strings are distinct, no entry overwrites another.
         */
        private static final Map<String, Availability> CONSTANTS = new HashMap<String, Availability>();

        static {
            for (Availability c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        Availability(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string rather than the constant name, so AVAILABLE prints as available.
         */
        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Looks up the exact string, case-sensitive. fromValue("used") returns USED, while "Used",
         * an unknown string or null finds no entry and throws IllegalArgumentException carrying
         * that input.
         */
        public static Availability fromValue(String value) {
            Availability constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

}

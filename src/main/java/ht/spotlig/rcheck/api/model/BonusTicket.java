/*
 * Describes one bonus ticket from the API: id, type, title, description, image path, and long
 * timestamps and point limits, each mapped to a JSON key through Moshi @Json. TicketType converts
 * between the wire strings and its enum constants. The Parcelable members carry a ticket between
 * Android components by writing the eight fields in a fixed order, which the parcel constructor
 * reads back in that same order. A field added to one side must be added at the same position on
 * the other.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class BonusTicket implements Parcelable {

    /**
     * Persistent ticket ID
     */
    @Json(name = "id")
    private long id;
    /**
     * Ticket type
     */
    @Json(name = "type")
    private TicketType type;
    /**
     * Ticket title
     */
    @Json(name = "title")
    private String title;
    /**
     * Ticket description
     */
    @Json(name = "description")
    private String description;
    /**
     * Ticket image URL
     */
    @Json(name = "image_url")
    private String imageUrl;
    /**
     * Time the ticket was issued
     */
    @Json(name = "issued_at")
    private long issuedAt;
    /**
     * Maximum lottery points
     */
    @Json(name = "lottery_max_points")
    private long lotteryMaxPoints;
    /**
     * Timestamp for expiration of this ticket
     */
    @Json(name = "expires_at")
    private long expiresAt;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicket() {
    }

    /**
     * Persistent ticket ID
     */
    public long getId() {
        return id;
    }

    /**
     * Persistent ticket ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Ticket type
     */
    public TicketType getType() {
        return type;
    }

    /**
     * Ticket type
     */
    public void setType(TicketType type) {
        this.type = type;
    }

    /**
     * Ticket title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Ticket title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ticket description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Ticket description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Ticket image URL
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Ticket image URL
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Time the ticket was issued
     */
    public long getIssuedAt() {
        return issuedAt;
    }

    /**
     * Time the ticket was issued
     */

    public void setIssuedAt(long issuedAt) {
        this.issuedAt = issuedAt;
    }

    /**
     * Maximum lottery points
     */
    public long getLotteryMaxPoints() {
        return lotteryMaxPoints;
    }

    /**
     * Maximum lottery points
     */
    public void setLotteryMaxPoints(long lotteryMaxPoints) {
        this.lotteryMaxPoints = lotteryMaxPoints;
    }

    /**
     * Timestamp for expiration of this ticket
     */
    public long getExpiresAt() {
        return expiresAt;
    }

    /**
     * Timestamp for expiration of this ticket
     */
    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }


    public enum TicketType {

        @Json(name = "lottery")
        LOTTERY("lottery"),
        @Json(name = "points")
        POINTS("points");
        private final String value;
        private final static Map<String, TicketType> CONSTANTS = new HashMap<String, TicketType>();

        static {
            // CONSTANTS is declared above this block, so it already exists when the loop runs
            // after all constants are built; each constant gets one entry keyed by its wire
            // string.
            for (TicketType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        TicketType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * fromValue("points") returns POINTS; an unknown string, a different case such as
         * "Points", or null finds no entry and throws IllegalArgumentException carrying the input.
         */
        public static TicketType fromValue(String value) {
            TicketType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

    public static final Parcelable.Creator<BonusTicket> CREATOR = new Parcelable.Creator<BonusTicket>() {

        public BonusTicket createFromParcel(Parcel source) {
            return new BonusTicket(source);
        }

        public BonusTicket[] newArray(int size) {
            return (new BonusTicket[size]);
        }

    };

    protected BonusTicket(Parcel in) {
        // Each long was boxed by writeValue and is unboxed by the cast; reads follow
        // writeToParcel's order, id first and expiresAt last.
        this.id = ((long) in.readValue((long.class.getClassLoader())));
        // writeValue stores the enum as a Serializable, so it comes back as the same constant; a
        // null type stays null.
        this.type = ((TicketType) in.readValue((TicketType.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.issuedAt = ((long) in.readValue((long.class.getClassLoader())));
        this.lotteryMaxPoints = ((long) in.readValue((long.class.getClassLoader())));
        this.expiresAt = ((long) in.readValue((long.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(imageUrl);
        dest.writeValue(issuedAt);
        dest.writeValue(lotteryMaxPoints);
        dest.writeValue(expiresAt);
    }

}

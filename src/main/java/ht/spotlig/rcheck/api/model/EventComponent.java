/*
 * Describes one event's content: a type, the sender's logo and name, start and end dates and a
 * description, mapped from JSON by Moshi and carried through an Android Parcel. The nested
 * EventType enum converts the three wire strings message, article and mission to constants through
 * a table built when the class loads. The eventType field's initializer uses that table to default
 * to MESSAGE. The Parcel constructor and writeToParcel process the six fields in one order that
 * both must keep.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class EventComponent implements Parcelable {

    public static final Creator<EventComponent> CREATOR = new Creator<EventComponent>() {
        @SuppressWarnings({
            "unchecked"
        })
        public EventComponent createFromParcel(Parcel in) {
            return new EventComponent(in);
        }

        public EventComponent[] newArray(int size) {
            return (new EventComponent[size]);
        }

    };
    /**
     * Set to MESSAGE through fromValue("message"). As a field initializer it also runs before the
     * Parcel constructor's body, which then replaces the value.
     */
    @Json(name = "type")
    private EventComponent.EventType eventType = EventType.fromValue("message");
    @Json(name = "sender_logo")
    private String senderLogo;
    @Json(name = "sender_name")
    private String senderName;
    /**
     * startDate and endDate are plain longs, so an unset date reads as 0. Nothing here converts
     * them; they hold whatever numbers were set or parsed.
     */
    @Json(name = "start_date")
    private long startDate;
    @Json(name = "end_date")
    private long endDate;
    @Json(name = "description")
    private String description;

    /**
     * Reads the type, sender logo, sender name, start, end and description in turn. writeValue
     * boxed the two dates to Long, and the casts unbox them.
     */
    protected EventComponent(Parcel in) {
        this.eventType = ((EventComponent.EventType) in.readValue((EventComponent.EventType.class.getClassLoader())));
        this.senderLogo = ((String) in.readValue((String.class.getClassLoader())));
        this.senderName = ((String) in.readValue((String.class.getClassLoader())));
        this.startDate = ((long) in.readValue((long.class.getClassLoader())));
        this.endDate = ((long) in.readValue((long.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
    }

    public EventComponent() {
    }

    public EventComponent.EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventComponent.EventType eventType) {
        this.eventType = eventType;
    }

    public String getSenderLogo() {
        return senderLogo;
    }

    public void setSenderLogo(String senderLogo) {
        this.senderLogo = senderLogo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventType);
        dest.writeValue(senderLogo);
        dest.writeValue(senderName);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum EventType {

        @Json(name = "message")
        MESSAGE("message"),
        @Json(name = "article")
        ARTICLE("article"),
        @Json(name = "mission")
        MISSION("mission");
        /**
         * Keyed by each constant's wire string, so the map holds one entry per constant, three in
         * all.
         */
        private static final Map<String, EventComponent.EventType> CONSTANTS = new HashMap<String, EventComponent.EventType>();

        static {
            for (EventComponent.EventType c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        EventType(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string, not the constant name, so MISSION prints as mission.
         */
        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Looks up the exact string. fromValue("article") returns ARTICLE, while an unlisted value
         * such as "Article", or null, throws IllegalArgumentException naming the input.
         */
        public static EventComponent.EventType fromValue(String value) {
            EventComponent.EventType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

}

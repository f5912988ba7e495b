/*
 * Pairs an EventComponent with an entry deadline and an entry status, mapped from JSON by Moshi
 * and copied through an Android Parcel. The nested EntryStatus enum turns its five wire strings
 * into constants through a lookup table built when the enum loads. The entryStatus field uses that
 * lookup for its default.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class Event implements Parcelable {

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @SuppressWarnings({
            "unchecked"
        })
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return (new Event[size]);
        }

    };
    @Json(name = "event")
    private EventComponent eventComponent;
    @Json(name = "entry_deadline")
    private long entryDeadline;
    /**
     * Defaults to OPEN by looking up "open" in the EntryStatus table. This initializer runs on
     * every construction, and the Parcel constructor then overwrites the field with the value it
     * reads back.
     */
    @Json(name = "entry_status")
    private Event.EntryStatus entryStatus = EntryStatus.fromValue("open");

    /**
     * Reads the component, then the deadline, then the status, the same order writeToParcel uses.
     * The deadline comes back as a boxed Long and the cast unboxes it.
     */
    protected Event(Parcel in) {
        this.eventComponent = ((EventComponent) in.readValue((EventComponent.class.getClassLoader())));
        this.entryDeadline = ((long) in.readValue((long.class.getClassLoader())));
        this.entryStatus = ((Event.EntryStatus) in.readValue((Event.EntryStatus.class.getClassLoader())));
    }

    public Event() {
    }

    public EventComponent getEventComponent() {
        return eventComponent;
    }

    public void setEventComponent(EventComponent eventComponent) {
        this.eventComponent = eventComponent;
    }

    public long getEntryDeadline() {
        return entryDeadline;
    }

    public void setEntryDeadline(long entryDeadline) {
        this.entryDeadline = entryDeadline;
    }

    public Event.EntryStatus getEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(Event.EntryStatus entryStatus) {
        this.entryStatus = entryStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(eventComponent);
        dest.writeValue(entryDeadline);
        dest.writeValue(entryStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public enum EntryStatus {

        @Json(name = "accepting_application")
        ACCEPTING_APPLICATION("accepting_application"),
        @Json(name = "opening_soon")
        OPENING_SOON("opening_soon"),
        @Json(name = "open")
        OPEN("open"),
        @Json(name = "closing_soon")
        CLOSING_SOON("closing_soon"),
        @Json(name = "awaiting_acquisition")
        AWAITING_ACQUISITION("awaiting_acquisition");
        /**
         * The static block fills this once, keyed by each constant's wire string. Because the
         * strings are unique, it ends up with five entries.
         */
        private static final Map<String, Event.EntryStatus> CONSTANTS = new HashMap<String, Event.EntryStatus>();

        static {
            for (Event.EntryStatus c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private final String value;

        EntryStatus(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string, so OPENING_SOON prints as opening_soon.
         */
        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matches the exact, case-sensitive string. fromValue("closing_soon") returns
         * CLOSING_SOON, while "CLOSING_SOON" or null throws IllegalArgumentException with the
         * input as its message.
         */
        public static Event.EntryStatus fromValue(String value) {
            Event.EntryStatus constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

}

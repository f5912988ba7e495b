/*
 * Holds three event counts and a new-events flag read from the JSON keys named in the Moshi @Json
 * annotations, and carries them between Android components as a Parcelable. The parcel stores the
 * four values by position, without names, so writeToParcel and the Parcel constructor must handle
 * them in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class EventsOverview implements Parcelable {

    /**
     * The JSON key is the annotated name, not the field name. Because the fields are primitives, a
     * key missing from the JSON leaves its field at 0 or false rather than null.
     */
    @Json(name = "new_events_count")
    private long newEventsCount;
    @Json(name = "available_entries_count")
    private long availableEntriesCount;
    @Json(name = "ending_soon_count")
    private long endingSoonCount;
    @Json(name = "has_new_events")
    private boolean hasNewEvents;

    /**
     *
     * @return
     * The newEventsCount
     */
    public long getNewEventsCount() {
        return newEventsCount;
    }

    /**
     *
     * @param newEventsCount
     * The new_events_count
     */
    public void setNewEventsCount(long newEventsCount) {
        this.newEventsCount = newEventsCount;
    }

    /**
     *
     * @return
     * The availableEntriesCount
     */
    public long getAvailableEntriesCount() {
        return availableEntriesCount;
    }

    /**
     *
     * @param availableEntriesCount
     * The available_entries_count
     */
    public void setAvailableEntriesCount(long availableEntriesCount) {
        this.availableEntriesCount = availableEntriesCount;
    }

    /**
     *
     * @return
     * The endingSoonCount
     */
    public long getEndingSoonCount() {
        return endingSoonCount;
    }

    /**
     *
     * @param endingSoonCount
     * The ending_soon_count
     */
    public void setEndingSoonCount(long endingSoonCount) {
        this.endingSoonCount = endingSoonCount;
    }

    /**
     *
     * @return
     * The hasNewEvents
     */
    public boolean getHasNewEvents() {
        return hasNewEvents;
    }

    /**
     *
     * @param hasNewEvents
     * The has_new_events
     */
    public void setHasNewEvents(boolean hasNewEvents) {
        this.hasNewEvents = hasNewEvents;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each primitive to Long or Boolean and writes a type tag before the
        // value, so the reader gets the boxed type back. These four writes must stay in the same
        // order as the four reads in the Parcel constructor.
        dest.writeValue(newEventsCount);
        dest.writeValue(availableEntriesCount);
        dest.writeValue(endingSoonCount);
        dest.writeValue(hasNewEvents);
    }

    protected EventsOverview(Parcel in) {
        // For a primitive class, getClassLoader() returns null. That is enough here, because
        // Parcel decodes a tagged Long without loading any class, and the cast then unboxes it
        // into the long field.
        this.newEventsCount = ((Long) in.readValue(long.class.getClassLoader()));
        this.availableEntriesCount = ((Long) in.readValue(long.class.getClassLoader()));
        this.endingSoonCount = ((Long) in.readValue(long.class.getClassLoader()));
        this.hasNewEvents = ((Boolean) in.readValue(boolean.class.getClassLoader()));
    }

    public EventsOverview() {
    }

    /**
     * Android finds this field by its name CREATOR when rebuilding the object from a parcel.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array filled with nulls.
     */
    public static final Parcelable.Creator<EventsOverview> CREATOR = new Parcelable.Creator<EventsOverview>() {
        @Override
        public EventsOverview createFromParcel(Parcel source) {
            return new EventsOverview(source);
        }

        @Override
        public EventsOverview[] newArray(int size) {
            return new EventsOverview[size];
        }
    };
}

/*
 * Holds one page of Event entries together with an image base URL and a next-cursor string, mapped
 * from JSON by Moshi. It copies them through an Android Parcel in the order URL, list, cursor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Events implements Parcelable {

    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @SuppressWarnings({
            "unchecked"
        })
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        public Events[] newArray(int size) {
            return (new Events[size]);
        }

    };
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Starts as an empty list, and the Parcel constructor appends the parcelled events into it
     * with readList.
     */
    @Json(name = "events")
    private List<Event> eventList = new ArrayList<Event>();
    @Json(name = "next_cursor")
    private String nextCursor;

    /**
     * The list must be read between the two strings because writeToParcel writes it there. Each
     * entry is read back as a Parcelable, using Event's class loader to find Event's CREATOR.
     */
    protected Events(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.eventList, (Event.class.getClassLoader()));
        this.nextCursor = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Events() {
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes the caller makes show up in
     * this object.
     */
    public List<Event> getEventList() {
        return eventList;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(eventList);
        dest.writeValue(nextCursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

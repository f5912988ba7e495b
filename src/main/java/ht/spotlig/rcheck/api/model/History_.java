/*
 * Pairs a text string with a numeric timestamp, read from the JSON keys text and timestamp, and
 * parcels both so the entry can pass between Android components. The Parcel constructor reads the
 * two values in the order writeToParcel wrote them.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class History_ implements Parcelable {

    @Json(name = "text")
    private String text;
    /**
     * The timestamp is a primitive long, so a missing timestamp key leaves it at 0 rather than
     * null.
     */
    @Json(name = "timestamp")
    private long timestamp;

    /**
     *
     * @return
     * The text
     */
    public String getText() {
        return text;
    }

    /**
     *
     * @param text
     * The text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     *
     * @return
     * The timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     * The timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null text and records a null marker, so a null text comes back as
        // null. The order, text then timestamp, must match the two reads in the constructor.
        dest.writeValue(text);
        dest.writeValue(timestamp);
    }

    protected History_(Parcel in) {
        this.text = ((String) in.readValue(String.class.getClassLoader()));
        this.timestamp = ((Long) in.readValue(long.class.getClassLoader()));
    }

    public History_() {
    }

    public static final Parcelable.Creator<History_> CREATOR = new Parcelable.Creator<History_>() {
        @Override
        public History_ createFromParcel(Parcel source) {
            return new History_(source);
        }

        @Override
        public History_[] newArray(int size) {
            return new History_[size];
        }
    };
}

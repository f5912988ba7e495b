/*
 * Holds a single history item, a text line and a long timestamp, from the JSON keys "text" and
 * "timestamp". It is parceled as those two values in that order, which is how each entry in
 * History's list is carried.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class HistoryEntry implements Parcelable
{

    @Json(name = "text")
    private String text;

    @Json(name = "timestamp")
    private long timestamp;

    public HistoryEntry() {
    }

    protected HistoryEntry(Parcel in) {
        this.text = ((String) in.readValue((String.class.getClassLoader())));
        // The timestamp arrives from readValue as a boxed Long; the cast unboxes it, matching the
        // writeValue(timestamp) call in writeToParcel.
        this.timestamp = ((long) in.readValue((long.class.getClassLoader())));
    }

    public long getTimestamp() {
		return timestamp;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}


	public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(timestamp);
    }


    public static final Parcelable.Creator<HistoryEntry> CREATOR = new Creator<HistoryEntry>() {


        public HistoryEntry createFromParcel(Parcel in) {
            return new HistoryEntry(in);
        }

        public HistoryEntry[] newArray(int size) {
            return (new HistoryEntry[size]);
        }
    };
}

/*
 * Holds one page of Reminder items from JSON, with an image base URL and a cursor for the next
 * page. Parcelling writes the URL, then the list element by element, then the cursor. The Parcel
 * constructor reads them in that order, appending the Reminder items to the list the field
 * initializer creates.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Reminders implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * The list is empty by default, so it is null only if setReminders is given null.
     */
    @Json(name = "reminders")
    private List<Reminder> reminders = new ArrayList<Reminder>();
    @Json(name = "next_cursor")
    private String nextCursor;

    /**
     *
     * @return
     * The imageBaseUrl
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     *
     * @param imageBaseUrl
     * The image_base_url
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     *
     * @return
     * The reminders
     */
    public List<Reminder> getReminders() {
        // Returns the live list rather than a copy, so changes through it alter this object.
        return reminders;
    }

    /**
     *
     * @param reminders
     * The reminders
     */
    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
    }

    /**
     *
     * @return
     * The nextCursor
     */
    public String getNextCursor() {
        return nextCursor;
    }

    /**
     *
     * @param nextCursor
     * The next_cursor
     */
    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(reminders);
        dest.writeValue(nextCursor);
    }

    public Reminders() {
    }

    protected Reminders(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue(String.class.getClassLoader()));
        // Reminder's class loader is used to resolve the stored elements. Each element is appended
        // after whatever the list already holds, which is nothing for a newly built instance.
        in.readList(this.reminders, Reminder.class.getClassLoader());
        this.nextCursor = ((String) in.readValue(String.class.getClassLoader()));
    }

    public static final Parcelable.Creator<Reminders> CREATOR = new Parcelable.Creator<Reminders>() {
        @Override
        public Reminders createFromParcel(Parcel source) {
            return new Reminders(source);
        }

        @Override
        public Reminders[] newArray(int size) {
            return new Reminders[size];
        }
    };
}

/*
 * Holds a JSON-decoded ImportantNotice together with an unread count, and carries both through an
 * Android Parcel. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them, so any change to one must be made to the other.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Notice implements Parcelable {

    @Json(name = "important_notice")
    private ImportantNotice importantNotice;
    /**
     * A primitive long, so it stays 0 when the payload has no "unread" key, because Moshi only
     * sets fields whose keys appear.
     */
    @Json(name = "unread")
    private long unread;

    public ImportantNotice getImportantNotice() {
        return importantNotice;
    }

    public long getUnread() {
        return unread;
    }

    public void setImportantNotice(ImportantNotice importantNotice) {
        this.importantNotice = importantNotice;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    protected Notice(Parcel in) {
        this.importantNotice = (ImportantNotice) in.readValue((ImportantNotice.class.getClassLoader()));
        // writeValue boxes the long into a tagged Long, so this cast unboxes the same number
        // again; a count of 5 comes back as 5.
        this.unread = (Long) in.readValue((long.class.getClassLoader()));
    }

    public Notice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // importantNotice may be null. writeValue records null with its own tag, and readValue
        // then returns null before the cast.
        dest.writeValue(importantNotice);
        dest.writeValue(unread);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

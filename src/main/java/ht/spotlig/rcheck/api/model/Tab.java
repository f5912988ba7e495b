/*
 * Tab entry with an id, a name and an unread count, read from the JSON keys "id", "name" and
 * "unread_count". In a Parcel the fields go name, id, unread count, which is not their declared
 * order. The constructor must follow writeToParcel and not the field list.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Tab implements Parcelable {
    @Json(name = "id")
    private long id;
    @Json(name = "name")
    private String name;
    @Json(name = "unread_count")
    private long unreadCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUnreadCount(final long unreadCount) {
        this.unreadCount = unreadCount;
    }

    protected Tab(final Parcel in) {
        // Name comes first because writeToParcel writes it first. Reading the id here instead
        // would fail the Long cast against the stored String.
        this.name = (String) in.readValue((((String.class.getClassLoader()))));
        // Each long was boxed by writeValue, so readValue returns a Long that the cast unboxes.
        this.id = (long) in.readValue((((long.class.getClassLoader()))));
        this.unreadCount = (long) in.readValue((((long.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(name);
        dest.writeValue(id);
        dest.writeValue(unreadCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Tab> CREATOR
            = new Parcelable.Creator<Tab>() {
        public Tab createFromParcel(final Parcel in) {
            return new Tab(in);
        }

        public Tab[] newArray(final int size) {
            return new Tab[size];
        }
    };

    /**
     * The name stays null and both numbers stay 0 until Moshi or the setters fill them.
     */
    public Tab() {
    }
}

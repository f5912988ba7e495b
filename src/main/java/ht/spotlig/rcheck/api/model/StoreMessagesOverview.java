/*
 * Two message counts for a store, total and new, read from the JSON keys "all_messages_count" and
 * "new_messages_count". Both are written to a Parcel as boxed Long values, total first, and read
 * back in that same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreMessagesOverview implements Parcelable {
    @Json(name = "all_messages_count")
    private long allMessagesCount;
    @Json(name = "new_messages_count")
    private long newMessagesCount;

    public long getAllMessagesCount() {
        return allMessagesCount;
    }

    public void setAllMessagesCount(final long allMessagesCount) {
        this.allMessagesCount = allMessagesCount;
    }

    public long getNewMessagesCount() {
        return newMessagesCount;
    }

    public void setNewMessagesCount(final long newMessagesCount) {
        this.newMessagesCount = newMessagesCount;
    }

    protected StoreMessagesOverview(final Parcel in) {
        // writeValue boxed each long into a Long, so readValue returns a Long that the cast
        // unboxes. long.class has no class loader, so null is passed, and this read has to come
        // before the new-message count.
        this.allMessagesCount = (long) in.readValue((((long.class.getClassLoader()))));
        this.newMessagesCount = (long) in.readValue((((long.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(allMessagesCount);
        dest.writeValue(newMessagesCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoreMessagesOverview> CREATOR
            = new Parcelable.Creator<StoreMessagesOverview>() {
        public StoreMessagesOverview createFromParcel(final Parcel in) {
            return new StoreMessagesOverview(in);
        }

        public StoreMessagesOverview[] newArray(final int size) {
            return new StoreMessagesOverview[size];
        }
    };

    /**
     * Both counts start at 0, which is also what a missing JSON key leaves in place.
     */
    public StoreMessagesOverview() {
    }
}

/*
 * Heartbeat result holding a store name (JSON "store_name") and a flag (JSON
 * "dwell_time_cleared"). writeToParcel writes the name and then the flag, and the Parcel
 * constructor reads them back in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreHeartbeat implements Parcelable {
    @Json(name = "store_name")
    private String storeName;
    @Json(name = "dwell_time_cleared")
    private boolean dwellTimeCleared;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(final String storeName) {
        this.storeName = storeName;
    }

    public boolean isDwellTimeCleared() {
        return dwellTimeCleared;
    }

    public void setDwellTimeCleared(final boolean dwellTimeCleared) {
        this.dwellTimeCleared = dwellTimeCleared;
    }

    protected StoreHeartbeat(final Parcel in) {
        this.storeName = (String) in.readValue((((String.class.getClassLoader()))));
        // readValue returns the Boolean that writeToParcel boxed, and the cast unboxes it. This
        // works only while the name is read first.
        this.dwellTimeCleared = (boolean) in.readValue((((boolean.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(storeName);
        dest.writeValue(dwellTimeCleared);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoreHeartbeat> CREATOR
            = new Parcelable.Creator<StoreHeartbeat>() {
        public StoreHeartbeat createFromParcel(final Parcel in) {
            return new StoreHeartbeat(in);
        }

        public StoreHeartbeat[] newArray(final int size) {
            return new StoreHeartbeat[size];
        }
    };

    /**
     * With no JSON key or setter, the name stays null and the flag stays false.
     */
    public StoreHeartbeat() {
    }
}

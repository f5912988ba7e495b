/*
 * Holds a page of nearby stores: an image base URL, a base timestamp, a list of NearbyStore and a
 * next_cursor string. Moshi fills it from snake_case keys. As a Parcelable it writes imageBaseUrl,
 * baseTimestamp, stores and then nextCursor, and the Parcel constructor reads in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class NearbyStores implements Parcelable {
    @Json(name = "base_timestamp")
    private long baseTimestamp;
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "next_cursor")
    private String nextCursor;
    @Json(name = "stores")
    private List<NearbyStore> stores = new ArrayList();

    protected NearbyStores(Parcel parcel) {
        this.imageBaseUrl = (String) parcel.readValue(String.class.getClassLoader());
        this.baseTimestamp = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        // The list sits before the cursor here, the reverse of NearbyStoreElements, so read code
        // copied between the two classes would misalign the parcel.
        parcel.readList(this.stores, NearbyStore.class.getClassLoader());
        this.nextCursor = (String) parcel.readValue(String.class.getClassLoader());
    }

    public long getBaseTimestamp() {
        return this.baseTimestamp;
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    /**
     * Returns the field's list itself, so a caller that modifies it changes this object.
     */
    public List<NearbyStore> getStores() {
        return this.stores;
    }

    public void setBaseTimestamp(long baseTimestamp) {
        this.baseTimestamp = baseTimestamp;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setStores(List<NearbyStore> stores) {
        this.stores = stores;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.imageBaseUrl);
        parcel.writeValue(Long.valueOf(this.baseTimestamp));
        parcel.writeList(this.stores);
        // Written last to match the constructor's final read.
        parcel.writeValue(this.nextCursor);
    }

    public static final Creator<NearbyStores> CREATOR = new Creator<NearbyStores>() {
        @Override
        public NearbyStores createFromParcel(Parcel parcel) {
            return new NearbyStores(parcel);
        }

        @Override
        public NearbyStores[] newArray(int arraySize) {
            return new NearbyStores[arraySize];
        }
    };

    public NearbyStores() {
    }
}

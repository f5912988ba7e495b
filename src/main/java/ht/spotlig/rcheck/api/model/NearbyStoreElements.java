/*
 * Holds a page of nearby-store elements: an image base URL, a base timestamp, a next_cursor string
 * and a list of NearbyStoreElement. Its parcel order is imageBaseUrl, baseTimestamp, nextCursor
 * and then elements. NearbyStores differs, because there the cursor follows the list, so each
 * class's read and write code must be kept in step separately.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class NearbyStoreElements implements Parcelable {
    @Json(name = "base_timestamp")
    private long baseTimestamp;
    @Json(name = "elements")
    private List<NearbyStoreElement> elements = new ArrayList();
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "next_cursor")
    private String nextCursor;

    protected NearbyStoreElements(Parcel parcel) {
        this.imageBaseUrl = (String) parcel.readValue(String.class.getClassLoader());
        this.baseTimestamp = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        this.nextCursor = (String) parcel.readValue(String.class.getClassLoader());
        // writeList stores each element through writeValue, which records the Parcelable's class
        // name. A NearbyStoreList or NearbyStoreSection entry is therefore rebuilt through its own
        // CREATOR and keeps its subclass fields.
        parcel.readList(this.elements, NearbyStoreElement.class.getClassLoader());
    }

    public long getBaseTimestamp() {
        return this.baseTimestamp;
    }

    public List<NearbyStoreElement> getElements() {
        return this.elements;
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public void setBaseTimestamp(long baseTimestamp) {
        this.baseTimestamp = baseTimestamp;
    }

    public void setElements(List<NearbyStoreElement> elements) {
        this.elements = elements;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.imageBaseUrl);
        parcel.writeValue(Long.valueOf(this.baseTimestamp));
        parcel.writeValue(this.nextCursor);
        // Elements go last, after the cursor, matching the constructor's read order.
        parcel.writeList(this.elements);
    }

    public static final Creator<NearbyStoreElements> CREATOR = new Creator<NearbyStoreElements>() {
        @Override
        public NearbyStoreElements createFromParcel(Parcel parcel) {
            return new NearbyStoreElements(parcel);
        }

        @Override
        public NearbyStoreElements[] newArray(int arraySize) {
            return new NearbyStoreElements[arraySize];
        }
    };

    public NearbyStoreElements() {
    }
}

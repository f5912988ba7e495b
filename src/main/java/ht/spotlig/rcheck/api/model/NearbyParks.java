/*
 * Models a nearby-parks response: a list of NearbyStore under "parks", three NearbyStoreSection
 * objects for "near", "middle" and "far", a base timestamp and an image base URL. Moshi fills the
 * fields from snake_case keys. The Parcelable side writes imageBaseUrl, baseTimestamp, parks,
 * near, middle and far, and the Parcel constructor reads them back in the same order.
 * NeighborNearbyParks reuses this layout through super calls, so a change here changes both
 * classes.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class NearbyParks implements Parcelable {
    @Json(name = "base_timestamp")
    private long baseTimestamp;
    @Json(name = "far")
    private NearbyStoreSection far;
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "middle")
    private NearbyStoreSection middle;
    @Json(name = "near")
    private NearbyStoreSection near;
    @Json(name = "parks")
    private List<NearbyStore> parks = new ArrayList();

    protected NearbyParks(Parcel parcel) {
        this.imageBaseUrl = (String) parcel.readValue(String.class.getClassLoader());
        this.baseTimestamp = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        parcel.readList(this.parks, NearbyStore.class.getClassLoader());
        // Each section is read with readValue, so a section written as null comes back null. A
        // non-null NearbyStoreSection restores its inherited type first and then its own fields.
        this.near = (NearbyStoreSection) parcel.readValue(NearbyStoreSection.class.getClassLoader());
        this.middle = (NearbyStoreSection) parcel.readValue(NearbyStoreSection.class.getClassLoader());
        this.far = (NearbyStoreSection) parcel.readValue(NearbyStoreSection.class.getClassLoader());
    }

    public long getBaseTimestamp() {
        return this.baseTimestamp;
    }

    public NearbyStoreSection getFar() {
        return this.far;
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public NearbyStoreSection getMiddle() {
        return this.middle;
    }

    public NearbyStoreSection getNear() {
        return this.near;
    }

    public List<NearbyStore> getParks() {
        return this.parks;
    }

    public void setBaseTimestamp(long baseTimestamp) {
        this.baseTimestamp = baseTimestamp;
    }

    public void setFar(NearbyStoreSection far) {
        this.far = far;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setMiddle(NearbyStoreSection middle) {
        this.middle = middle;
    }

    public void setNear(NearbyStoreSection near) {
        this.near = near;
    }

    public void setParks(List<NearbyStore> parks) {
        this.parks = parks;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the Parcel constructor above and with NeighborNearbyParks,
     * which appends nothing after it.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.imageBaseUrl);
        parcel.writeValue(Long.valueOf(this.baseTimestamp));
        parcel.writeList(this.parks);
        parcel.writeValue(this.near);
        parcel.writeValue(this.middle);
        parcel.writeValue(this.far);
    }

    public static final Creator<NearbyParks> CREATOR = new Creator<NearbyParks>() {
        @Override
        public NearbyParks createFromParcel(Parcel parcel) {
            return new NearbyParks(parcel);
        }

        @Override
        public NearbyParks[] newArray(int arraySize) {
            return new NearbyParks[arraySize];
        }
    };

    public NearbyParks() {
    }
}

/*
 * Bundles a list of NearbyStore entries with an image base URL and a base timestamp, mapped from
 * JSON and carried through Android Parcels. The Parcel order is imageBaseUrl, then baseTimestamp,
 * then the stores list. This differs from the field declaration order, so writeToParcel and the
 * Parcel constructor must be changed together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ClusterStores
        implements Parcelable
{

    @Json(name = "base_timestamp")
    private long baseTimestamp;

    @Json(name = "image_base_url")
    private String imageBaseUrl;

    /**
     * Starts as an empty list, so the Parcel constructor has a target for readList and getStores
     * returns an empty list rather than null until something replaces it.
     */
    @Json(name = "stores")
    private List<NearbyStore> stores = new ArrayList();

    protected ClusterStores(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue(String.class.getClassLoader()));
        this.baseTimestamp = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        // readList appends into the existing list rather than assigning a new one. It works only
        // because the field initializer has already run before the constructor body.
        in.readList(this.stores, NearbyStore.class.getClassLoader());
    }

    public ClusterStores() {}

    public long getBaseTimestamp()
    {
        return this.baseTimestamp;
    }

    public String getImageBaseUrl()
    {
        return this.imageBaseUrl;
    }

    public List<NearbyStore> getStores()
    {
        // Returns the stored list itself, not a copy, so changes a caller makes show up in this
        // object and in anything parceled from it later.
        return this.stores;
    }

    public void setBaseTimestamp(long baseTimestamp)
    {
        this.baseTimestamp = baseTimestamp;
    }

    public void setImageBaseUrl(String imageBaseUrl)
    {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setStores(List<NearbyStore> stores)
    {
        this.stores = stores;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.imageBaseUrl);
        dest.writeValue(Long.valueOf(this.baseTimestamp));
        dest.writeList(this.stores);
    }

    public static final Creator<ClusterStores> CREATOR = new Creator<ClusterStores>()
    {
        public ClusterStores createFromParcel(Parcel in)
        {
            return new ClusterStores(in);
        }

        public ClusterStores[] newArray(int size)
        {
            return new ClusterStores[size];
        }
    };
}

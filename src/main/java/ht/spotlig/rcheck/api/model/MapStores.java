/*
 * Bundles what a map view needs: lists of nearby stores and clusters, an image base URL, a base
 * timestamp and a maximum range, each read by Moshi from the key on its field. The parcel order
 * differs from the field declarations: imageBaseUrl, baseTimestamp, stores, maxRange, clusters.
 * The Parcel constructor and writeToParcel must keep that same sequence.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MapStores implements Parcelable
{
    /**
     * Both lists start empty. getStores and getClusters return the live lists, so callers that
     * modify them change this object.
     */
    @Json(name = "stores")
    private List<NearbyStore> stores = new ArrayList<NearbyStore>();

    @Json(name = "clusters")
    private List<Cluster> clusters = new ArrayList<Cluster>();

    @Json(name = "image_base_url")
    private String imageBaseUrl;

    @Json(name = "base_timestamp")
    private long baseTimestamp;

    @Json(name = "max_range")
    private long maxRange;




    public MapStores() {
    }

    protected MapStores(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.baseTimestamp = ((long) in.readValue((long.class.getClassLoader())));
        // readList appends into the list created by the field initializer, which has already run
        // when this constructor body starts.
        in.readList(this.stores, (NearbyStore.class.getClassLoader()));
        this.maxRange = ((long) in.readValue((long.class.getClassLoader())));
        in.readList(this.clusters, (Cluster.class.getClassLoader()));
    }

    public long getBaseTimestamp() {
        return baseTimestamp;
    }
    public List<Cluster> getClusters() {
        return clusters;
    }
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }
    public long getMaxRange() {
        return maxRange;
    }
    public List<NearbyStore> getStores() {
        return stores;
    }
    public void setBaseTimestamp(long baseTimestamp) {
        this.baseTimestamp = baseTimestamp;
    }
    public void setClusters(List<Cluster> clusters) {
        this.clusters = clusters;
    }
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }
    public void setMaxRange(long maxRange) {
        this.maxRange = maxRange;
    }
    public void setStores(List<NearbyStore> stores) {
        this.stores = stores;
    }

    public int describeContents() {
        return 0;
    }


    /**
     * A long written here comes back through readValue as a Long. Mixing lists and scalars in the
     * parcel works as long as both sides follow the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeValue(baseTimestamp);
        dest.writeList(stores);
        dest.writeValue(maxRange);
        dest.writeList(clusters);
    }


    public static final Parcelable.Creator<MapStores> CREATOR = new Creator<MapStores>() {


        public MapStores createFromParcel(Parcel in) {
            return new MapStores(in);
        }


        public MapStores[] newArray(int size) {
            return (new MapStores[size]);
        }

    }
    ;

}

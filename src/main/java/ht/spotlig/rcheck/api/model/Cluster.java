/*
 * Holds one cluster record with an id, a count, a latitude/longitude point, a range and a query
 * string. Moshi fills it from JSON, and Android can pass it between components as a Parcel. A
 * Parcel holds values by position, not by name, so writeToParcel and the Parcel constructor must
 * handle the six fields in one shared order: id, size, lat, lon, range, queryParam. CREATOR is the
 * link the framework uses to call that constructor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Parcelable model of one cluster. The JSON keys come from the Json annotations, and longitude
 * is keyed "lon" in this class.
 */
public class Cluster
        implements Parcelable
{
    @Json(name = "id")
    private String id;
    @Json(name = "size")
    private long size;
    @Json(name = "lat")
    private double lat;
    @Json(name = "lon")
    private double lon;
    @Json(name = "range")
    private double range;
    @Json(name = "query_param")
    private String queryParam;

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Each
     * number comes back boxed and is unboxed into its primitive field. If the write order changed
     * on one side only, a Long could land where a Double cast is expected and throw
     * ClassCastException.
     */
    protected Cluster(Parcel in) {
        this.id = ((String) in.readValue(String.class.getClassLoader()));
        this.size = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.lat = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.lon = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.range = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.queryParam = ((String) in.readValue(String.class.getClassLoader()));
    }

    public Cluster() {}

    public double getLat()
    {
        return this.lat;
    }

    public double getLon()
    {
        return this.lon;
    }

    public String getQueryParam()
    {
        return this.queryParam;
    }

    public double getRange()
    {
        return this.range;
    }

    public long getSize()
    {
        return this.size;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

    public String getId() {
        return this.id;
    }

    public void setQueryParam(String queryParam)
    {
        this.queryParam = queryParam;
    }

    public void setRange(double range)
    {
        this.range = range;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    /**
     * Returns 0 because none of the parceled values is a file descriptor.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the primitives boxed through writeValue, so each value carries its own type tag,
     * which the constructor's casts depend on. A new field must be appended here and read at the
     * same position in the constructor.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.id);
        dest.writeValue(Long.valueOf(this.size));
        dest.writeValue(Double.valueOf(this.lat));
        dest.writeValue(Double.valueOf(this.lon));
        dest.writeValue(Double.valueOf(this.range));
        dest.writeValue(this.queryParam);
    }

    /**
     * Android looks this static field up by name to recreate Cluster objects from a Parcel;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<Cluster> CREATOR = new Creator<Cluster>()
    {
        public Cluster createFromParcel(Parcel in)
        {
            return new Cluster(in);
        }

        public Cluster[] newArray(int size)
        {
            return new Cluster[size];
        }
    };
}

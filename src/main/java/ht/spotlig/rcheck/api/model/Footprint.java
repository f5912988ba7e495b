/*
 * Holds one footprint record mapped from JSON and carried through Android Parcels: a sender, a
 * label and an attribute string, two time values, and a lat/lng pair. writeToParcel and the Parcel
 * constructor agree on the order sender, label, attr, time, timeMsec, lat, lng. The two longs sit
 * next to each other, and so do the two doubles. Swapping either pair on one side only would not
 * fail at runtime; it would just exchange the values.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Footprint
        implements Parcelable
{

    @Json(name = "sender")
    private String sender;

    @Json(name = "label")
    private String label;

    @Json(name = "attr")
    private String attr;

    @Json(name = "time")
    private long time;

    /**
     * Kept separately from time: nothing in this class converts one into the other, so each must
     * be set on its own.
     */
    @Json(name = "time_msec")
    private long timeMsec;
    @Json(name = "lat")
    private double lat;
    /**
     * This class keys the second coordinate as "lng", while Cluster uses "lon", so the two models
     * do not share that key name.
     */
    @Json(name = "lng")
    private double lng;

    protected Footprint(Parcel in) {
        this.sender = ((String) in.readValue(String.class.getClassLoader()));
        this.label = ((String) in.readValue(String.class.getClassLoader()));
        this.attr = ((String) in.readValue(String.class.getClassLoader()));
        // The Long values come back boxed and are unboxed into the primitive fields. writeToParcel
        // always writes boxed numbers, so none of these positions holds null.
        this.time = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.timeMsec = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.lat = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.lng = ((Double) in.readValue(Double.TYPE.getClassLoader()));
    }

    public Footprint() {}

    public double getLat()
    {
        return this.lat;
    }

    public String getAttr()
    {
        return this.attr;
    }

    public String getLabel()
    {
        return this.label;
    }

    public double getLng()
    {
        return this.lng;
    }

    public String getSender()
    {
        return this.sender;
    }

    public long getTime()
    {
        return this.time;
    }

    public long getTimeMsec()
    {
        return this.timeMsec;
    }

    public void setAttr(String attr)
    {
        this.attr = attr;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public void setSender(String sender)
    {
        this.sender = sender;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setTimeMsec(long timeMsec)
    {
        this.timeMsec = timeMsec;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Every value goes through writeValue, which puts a type tag before each item; that tag is
     * what lets the constructor cast each read by type.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.sender);
        dest.writeValue(this.label);
        dest.writeValue(this.attr);
        dest.writeValue(Long.valueOf(this.time));
        dest.writeValue(Long.valueOf(this.timeMsec));
        dest.writeValue(Double.valueOf(this.lat));
        dest.writeValue(Double.valueOf(this.lng));
    }

    public static final Creator<Footprint> CREATOR = new Creator<Footprint>()
    {
        public Footprint createFromParcel(Parcel in)
        {
            return new Footprint(in);
        }

        public Footprint[] newArray(int size)
        {
            return new Footprint[size];
        }
    };
}

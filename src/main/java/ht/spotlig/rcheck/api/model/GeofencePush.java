/*
 * Describes one geofence notification: a centre point and a radius, a push title, body and URL, a
 * validity window held as two strings, and the two long settings loiteringDelay and
 * minPushInterval. It is mapped from JSON and carried through Android Parcels. writeToParcel and
 * the Parcel constructor follow one order, which differs from the declaration order: id,
 * centerLat, centerLon, radius, pushMessageTitle, pushMessageBody, url, validFrom, validUntil,
 * loiteringDelay, minPushInterval. No value is checked or converted here; getters return exactly
 * what was set.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class GeofencePush
        implements Parcelable
{

    /**
     * The keys in this class are camelCase and match the field names, while the wrapper
     * GeofencePushes uses "geofence_pushes". A renamed field keeps its JSON key only through its
     * annotation.
     */
    @Json(name = "centerLat")
    private double centerLat;

    @Json(name = "centerLon")
    private double centerLon;

    @Json(name = "id")
    private long id;

    @Json(name = "loiteringDelay")
    private long loiteringDelay;

    @Json(name = "minPushInterval")
    private long minPushInterval;

    @Json(name = "pushMessageBody")
    private String pushMessageBody;

    @Json(name = "pushMessageTitle")
    private String pushMessageTitle;

    @Json(name = "radius")
    private long radius;
    @Json(name = "url")
    private String url;
    /**
     * Both ends of the validity window stay raw strings, so their format is whatever the JSON
     * supplies; no parsing happens in this class.
     */
    @Json(name = "validFrom")
    private String validFrom;
    @Json(name = "validUntil")
    private String validUntil;

    /**
     * Reads back the eleven values in writeToParcel's order. The five strings from
     * pushMessageTitle to validUntil sit in a row, so reordering them on one side only would swap
     * values silently. Reordering values of different types would throw ClassCastException at the
     * cast instead.
     */
    protected GeofencePush(Parcel in) {
        this.id = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.centerLat = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.centerLon = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.radius = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.pushMessageTitle = ((String) in.readValue(String.class.getClassLoader()));
        this.pushMessageBody = ((String) in.readValue(String.class.getClassLoader()));
        this.url = ((String) in.readValue(String.class.getClassLoader()));
        this.validFrom = ((String) in.readValue(String.class.getClassLoader()));
        this.validUntil = ((String) in.readValue(String.class.getClassLoader()));
        this.loiteringDelay = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        this.minPushInterval = ((Long) in.readValue(Long.TYPE.getClassLoader()));
    }

    public void setValidUntil(String validUntil)
    {
        this.validUntil = validUntil;
    }

    public double getCenterLat() {
        return this.centerLat;
    }

    public double getCenterLon()
    {
        return this.centerLon;
    }

    public long getId()
    {
        return this.id;
    }

    public long getLoiteringDelay()
    {
        return this.loiteringDelay;
    }

    public long getMinPushInterval()
    {
        return this.minPushInterval;
    }

    public String getPushMessageBody()
    {
        return this.pushMessageBody;
    }

    public String getPushMessageTitle()
    {
        return this.pushMessageTitle;
    }

    /**
     * The radius is a whole number, unlike the double centre coordinates, so a fractional JSON
     * value would not fit this field.
     */
    public long getRadius()
    {
        return this.radius;
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getValidFrom()
    {
        return this.validFrom;
    }

    public String getValidUntil()
    {
        return this.validUntil;
    }

    public void setCenterLat(double centerLat)
    {
        this.centerLat = centerLat;
    }

    public void setCenterLon(double centerLon)
    {
        this.centerLon = centerLon;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLoiteringDelay(long loiteringDelay)
    {
        this.loiteringDelay = loiteringDelay;
    }

    public void setMinPushInterval(long minPushInterval)
    {
        this.minPushInterval = minPushInterval;
    }

    public void setPushMessageBody(String pushMessageBody)
    {
        this.pushMessageBody = pushMessageBody;
    }

    public void setPushMessageTitle(String pushMessageTitle)
    {
        this.pushMessageTitle = pushMessageTitle;
    }

    public void setRadius(long radius)
    {
        this.radius = radius;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setValidFrom(String validFrom)
    {
        this.validFrom = validFrom;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Longs and doubles are boxed so writeValue records their types; for example, a radius of 150
     * is written as a tagged Long 150 and read back through the Long cast.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(Long.valueOf(this.id));
        dest.writeValue(Double.valueOf(this.centerLat));
        dest.writeValue(Double.valueOf(this.centerLon));
        dest.writeValue(Long.valueOf(this.radius));
        dest.writeValue(this.pushMessageTitle);
        dest.writeValue(this.pushMessageBody);
        dest.writeValue(this.url);
        dest.writeValue(this.validFrom);
        dest.writeValue(this.validUntil);
        dest.writeValue(Long.valueOf(this.loiteringDelay));
        dest.writeValue(Long.valueOf(this.minPushInterval));
    }

    /**
     * Android uses this field to rebuild GeofencePush objects, including the elements of the list
     * held by GeofencePushes.
     */
    public static final Creator<GeofencePush> CREATOR = new Creator<GeofencePush>()
    {
        public GeofencePush createFromParcel(Parcel in)
        {
            return new GeofencePush(in);
        }

        public GeofencePush[] newArray(int size)
        {
            return new GeofencePush[size];
        }
    };
}

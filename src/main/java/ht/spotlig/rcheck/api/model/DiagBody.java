/*
 * Collects diagnostic data under the JSON keys in its Json annotations: two beacon identifiers, a
 * file string, a reason, and a latitude, longitude and accuracy reading. The same data is carried
 * through Android Parcels in the order beaconId, beaconEncodedId, file, reason, latitude,
 * longitude, accuracy. That order is not the declaration order, and the Parcel constructor and
 * writeToParcel must stay aligned with it. The public no-argument constructor, placed at the end
 * of the class, leaves strings null and doubles at 0.0 until the setters run.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class DiagBody
        implements Parcelable
{

    @Json(name = "beacon_encoded_id")
    private String beaconEncodedId;
    @Json(name = "beacon_id")
    private String beaconId;
    @Json(name = "file")
    private String file;
    @Json(name = "accuracy")
    private double accuracy;
    @Json(name = "latitude")
    private double latitude;
    @Json(name = "longitude")
    private double longitude;
    @Json(name = "reason")
    private String reason;

    /**
     * Reads the four strings first and the three doubles after, mirroring writeToParcel. Swapping
     * beaconId and beaconEncodedId on one side only would still run, because both are strings, but
     * would silently exchange their values.
     */
    protected DiagBody(Parcel in) {
        this.beaconId = ((String) in.readValue(String.class.getClassLoader()));
        this.beaconEncodedId = ((String) in.readValue(String.class.getClassLoader()));
        this.file = ((String) in.readValue(String.class.getClassLoader()));
        this.reason = ((String) in.readValue(String.class.getClassLoader()));
        // The Double casts unbox into primitive fields. Any other type at this position throws
        // ClassCastException, and a null value throws NullPointerException on unboxing.
        this.latitude = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.longitude = ((Double) in.readValue(Double.TYPE.getClassLoader()));
        this.accuracy = ((Double) in.readValue(Double.TYPE.getClassLoader()));
    }

    public double getAccuracy()
    {
        return this.accuracy;
    }

    public String getBeaconEncodedId()
    {
        return this.beaconEncodedId;
    }

    public String getBeaconId()
    {
        return this.beaconId;
    }

    public String getFile()
    {
        return this.file;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public String getReason()
    {
        return this.reason;
    }

    public void setAccuracy(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public void setBeaconEncodedId(String beaconEncodedId)
    {
        this.beaconEncodedId = beaconEncodedId;
    }

    public void setBeaconId(String beaconId)
    {
        this.beaconId = beaconId;
    }

    public void setFile(String file)
    {
        this.file = file;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The doubles are boxed so writeValue tags them as Double, which lets the constructor's Double
     * casts succeed at the same three positions.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.beaconId);
        dest.writeValue(this.beaconEncodedId);
        dest.writeValue(this.file);
        dest.writeValue(this.reason);
        dest.writeValue(Double.valueOf(this.latitude));
        dest.writeValue(Double.valueOf(this.longitude));
        dest.writeValue(Double.valueOf(this.accuracy));
    }

    public static final Creator<DiagBody> CREATOR = new Creator<DiagBody>()
    {
        public DiagBody createFromParcel(Parcel in)
        {
            return new DiagBody(in);
        }

        public DiagBody[] newArray(int size)
        {
            return new DiagBody[size];
        }
    };
    /**
     * Zero-argument constructor for code that creates the object first and fills its fields
     * afterwards; every field keeps its default until set.
     */
    public DiagBody() {}
}

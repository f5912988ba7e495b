/*
 * Holds a code string and a message string under the JSON keys "code" and "message", and passes
 * both through an Android Parcel. Both writeToParcel and the Parcel constructor handle code first
 * and message second.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Device
        implements Parcelable
{
    @Json(name = "code")
    private String code;
    @Json(name = "message")
    private String message;

    /**
     * Both strings are read with readValue, which returns null for a value that was null when
     * written, so an unset code or message survives the round trip as null.
     */
    protected Device(Parcel in) {
        this.code = ((String) in.readValue(String.class.getClassLoader()));
        this.message = ((String) in.readValue(String.class.getClassLoader()));
    }

    public Device() {}

    public String getCode()
    {
        return this.code;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.code);
        dest.writeValue(this.message);
    }

    /**
     * Android uses this field to rebuild Device objects from a Parcel; newArray returns an array
     * of nulls.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>()
    {
        public Device createFromParcel(Parcel in)
        {
            return new Device(in);
        }

        public Device[] newArray(int size)
        {
            return new Device[size];
        }
    };
}

/*
 * Request body holding a salt, a device time, a signature and a position, filled in by setters and
 * sent as JSON. deviceTime, lat and lon are typed Object, so each keeps whatever value the caller
 * stores. The Parcel code writes and reads all five fields in one fixed order: salt, deviceTime,
 * signature, lat, lon.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class OnboardingPlacesBody implements Parcelable {

    @Json(name = "salt")
    private String salt;
    @Json(name = "device_time")
    private Object deviceTime;
    @Json(name = "signature")
    private String signature;
    @Json(name = "lat")
    private Object lat;
    @Json(name = "lon")
    private Object lon;

    public Object getDeviceTime() {
        return deviceTime;
    }

    public Object getLat() {
        return lat;
    }

    public Object getLon() {
        return lon;
    }

    public String getSalt() {
        return salt;
    }

    public String getSignature() {
        return signature;
    }

    public void setDeviceTime(Object deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public void setLon(Object lon) {
        this.lon = lon;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    protected OnboardingPlacesBody(Parcel in) {
        this.salt = (String) in.readValue((String.class.getClassLoader()));
        // The Object fields come back as the boxed type that was written; a Double 35.6 set
        // through setLat returns as a Double 35.6.
        this.deviceTime = in.readValue((Object.class.getClassLoader()));
        this.signature = (String) in.readValue((String.class.getClassLoader()));
        this.lat = in.readValue((Object.class.getClassLoader()));
        this.lon = in.readValue((Object.class.getClassLoader()));
    }

    public OnboardingPlacesBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(salt);
        // Each Object field must hold null or a type that Parcel.writeValue supports, such as
        // Long, Double or String. Any other type makes writeValue throw.
        dest.writeValue(deviceTime);
        dest.writeValue(signature);
        dest.writeValue(lat);
        dest.writeValue(lon);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OnboardingPlacesBody> CREATOR = new Parcelable.Creator<OnboardingPlacesBody>() {
        @Override
        public OnboardingPlacesBody createFromParcel(Parcel in) {
            return new OnboardingPlacesBody(in);
        }

        @Override
        public OnboardingPlacesBody[] newArray(int size) {
            return new OnboardingPlacesBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

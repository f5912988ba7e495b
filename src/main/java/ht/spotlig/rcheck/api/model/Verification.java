/*
 * Bundles the verification response: time, version, device and user objects, a pfToken string and
 * a hardwareSupport AudioSource. Moshi maps it from JSON, and it is carried between Android
 * components as a Parcelable. Nested objects go through writeValue, so each field type must be one
 * that Parcel can write. The constructor reads the six values back and casts each one in the same
 * order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Verification implements Parcelable {

    @Json(name = "time")
    private Time time;
    @Json(name = "version")
    private Version version;
    @Json(name = "device")
    private Device device;
    @Json(name = "user")
    private User user;
    @Json(name = "pfToken")
    private String pfToken;
    @Json(name = "hardwareSupport")
    private AudioSource hardwareSupport;

    public Verification() {
    }

    public Time getTime() {
        return time;
    }

    public Version getVersion() {
        return version;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }

    public String getPfToken() {
        return pfToken;
    }

    public AudioSource getHardwareSupport() {
        return hardwareSupport;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setPfToken(String pfToken) {
        this.pfToken = pfToken;
    }

    public void setHardwareSupport(AudioSource hardwareSupport) {
        this.hardwareSupport = hardwareSupport;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. Moving or inserting a line without the same change in
        // the Parcel constructor shifts every later value onto the wrong field, and its cast
        // fails.
        dest.writeValue(time);
        dest.writeValue(version);
        dest.writeValue(device);
        dest.writeValue(user);
        dest.writeValue(pfToken);
        dest.writeValue(hardwareSupport);
    }

    protected Verification(Parcel in) {
        // Each nested value is read with its own class's loader so that its type can be resolved.
        // A field written as null comes back null.
        this.time = ((Time) in.readValue((Time.class.getClassLoader())));
        this.version = ((Version) in.readValue((Version.class.getClassLoader())));
        this.device = ((Device) in.readValue((Device.class.getClassLoader())));
        this.user = ((User) in.readValue((User.class.getClassLoader())));
        this.pfToken = ((String) in.readValue((String.class.getClassLoader())));
        this.hardwareSupport = ((AudioSource) in.readValue((AudioSource.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Verification> CREATOR = new Creator<Verification>() {
        @Override
        public Verification createFromParcel(Parcel source) {
            return new Verification(source);
        }

        @Override
        public Verification[] newArray(int size) {
            return new Verification[size];
        }
    };

}

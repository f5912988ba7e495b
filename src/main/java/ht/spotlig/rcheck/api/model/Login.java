/*
 * Models the result of a login call: whether the user is registered, a registration nonce, the
 * profile fields still missing, an auth key, a pftoken and a device, each taken from the JSON key
 * shown on its field. When parceled, the six values go out and come back in declaration order. The
 * missing list is written by writeList and filled again by readList.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Login implements Parcelable
{

    @Json(name = "registered")
    private boolean registered;

    @Json(name = "reg_nonce")
    private String regNonce;

    /**
     * Initialized to an empty ArrayList. The Parcel constructor depends on this, because readList
     * appends into the existing list instead of creating one.
     */
    @Json(name = "missing")
    private List<ProfileField> missing = new ArrayList<ProfileField>();

    @Json(name = "auth_key")
    private String authKey;

    @Json(name = "pftoken")
    private String pfToken;

    @Json(name = "device")
    private AudioSource device;

    public Login() {
    }

    protected Login(Parcel in) {
        // readValue hands back a boxed Boolean, which the cast unboxes into the primitive field.
        this.registered = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.regNonce = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.missing, (ProfileField.class.getClassLoader()));
        this.authKey = ((String) in.readValue((String.class.getClassLoader())));
        this.pfToken = ((String) in.readValue((String.class.getClassLoader())));
        // device goes through readValue like the strings. Its runtime type must therefore be one
        // that writeValue can carry and that readValue can restore using AudioSource's class
        // loader.
        this.device = ((AudioSource) in.readValue((AudioSource.class.getClassLoader())));
    }

    public String getAuthKey() {
        return authKey;
    }
    public AudioSource getDevice() {
        return device;
    }
    public List<ProfileField> getMissing() {
        return missing;
    }
    public String getPfToken() {
        return pfToken;
    }

    public String getRegNonce() {
        return regNonce;
    }

    public boolean isRegistered() {
        return registered;
    }


    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setDevice(AudioSource device) {
        this.device = device;
    }

    public void setMissing(List<ProfileField> missing) {
        this.missing = missing;
    }

    public void setPfToken(String pfToken) {
        this.pfToken = pfToken;
    }

    public void setRegNonce(String regNonce) {
        this.regNonce = regNonce;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(registered);
        dest.writeValue(regNonce);
        dest.writeList(missing);
        dest.writeValue(authKey);
        dest.writeValue(pfToken);
        dest.writeValue(device);
    }

    public static final Parcelable.Creator<Login> CREATOR = new Creator<Login>() {

        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        public Login[] newArray(int size) {
            return (new Login[size]);
        }

    }
    ;
}

/*
 * Carries the auth_key and pftoken strings from JSON into an object that can be passed through a
 * Parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Auth implements Parcelable {

    protected Auth(Parcel in) {
        // Reads in the same order writeToParcel writes, accessKey then pfToken; since both are
        // strings, swapping one side would silently swap the values rather than fail.
        accessKey = (String) in.readValue(String.class.getClassLoader());
        pfToken = (String) in.readValue(String.class.getClassLoader());
    }

    @Json(name = "auth_key")
    private String accessKey;
    @Json(name = "pftoken")
    private String pfToken;

    public String getAccessKey() {
        return accessKey;
    }

    public String getPfToken() {
        return pfToken;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setPfToken(String pfToken) {
        this.pfToken = pfToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessKey);
        dest.writeValue(pfToken);
    }

    @SuppressWarnings("unused")
    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            return new Auth(in);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };

    /**
     * Leaves both strings null until the setters or JSON decoding fill them.
     */
    public Auth() {
    }
}

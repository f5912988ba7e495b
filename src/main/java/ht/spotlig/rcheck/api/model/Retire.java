/*
 * Holds one message string decoded from the "message" key, and passes it through a Parcel with a
 * single writeValue and a matching readValue.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Retire implements Parcelable {

    @Json(name = "message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    protected Retire(Parcel in) {
        // A null message round-trips as null, because writeValue records null with its own tag.
        this.message = (String) in.readValue((String.class.getClassLoader()));
    }

    public Retire() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Retire> CREATOR = new Parcelable.Creator<Retire>() {
        @Override
        public Retire createFromParcel(Parcel in) {
            return new Retire(in);
        }

        @Override
        public Retire[] newArray(int size) {
            return new Retire[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

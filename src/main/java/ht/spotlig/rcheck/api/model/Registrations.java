/*
 * Holds one sms flag read from JSON and parcels it as a boxed Boolean; a body without the key
 * leaves the flag false.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Registrations implements Parcelable {

    @Json(name = "sms")
    private boolean sms;

    /**
     *
     * @return
     * The sms
     */
    public boolean getSms() {
        return sms;
    }

    /**
     *
     * @param sms
     * The sms
     */
    public void setSms(boolean sms) {
        this.sms = sms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value as Boolean, and the Boolean cast in the Parcel constructor
        // depends on that tag.
        dest.writeValue(sms);
    }

    protected Registrations(Parcel in) {
        this.sms = ((Boolean) in.readValue(boolean.class.getClassLoader()));
    }

    public Registrations() {
    }

    public static final Parcelable.Creator<Registrations> CREATOR = new Parcelable.Creator<Registrations>() {
        @Override
        public Registrations createFromParcel(Parcel source) {
            return new Registrations(source);
        }

        @Override
        public Registrations[] newArray(int size) {
            return new Registrations[size];
        }
    };
}

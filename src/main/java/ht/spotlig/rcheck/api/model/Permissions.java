/*
 * Holds one permission flag, read from the JSON key invitationView, and parcels it as a boxed
 * Boolean.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Permissions implements Parcelable {

    @Json(name = "invitationView")
    private boolean invitationView;

    /**
     *
     * @return
     * The invitationView
     */
    public boolean getInvitationView() {
        return invitationView;
    }

    /**
     *
     * @param invitationView
     * The invitationView
     */
    public void setInvitationView(boolean invitationView) {
        this.invitationView = invitationView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the flag as a Boolean with a type tag; the constructor below casts it
        // back and unboxes it.
        dest.writeValue(invitationView);
    }

    protected Permissions(Parcel in) {
        this.invitationView = ((Boolean) in.readValue(boolean.class.getClassLoader()));
    }

    public Permissions() {
    }

    public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}

/*
 * A Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance passes through a Parcel as an empty object.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendReferrer implements Parcelable {

    public SendReferrer() {

    }

    protected SendReferrer(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Creates a fresh empty instance when unparceling. It consumes no data, so it can sit among
     * other parceled values without shifting their reads.
     */
    public static final Creator<SendReferrer> CREATOR = new Creator<SendReferrer>() {
        @Override
        public SendReferrer createFromParcel(Parcel in) {
            return new SendReferrer(in);
        }

        @Override
        public SendReferrer[] newArray(int size) {
            return new SendReferrer[size];
        }
    };
}

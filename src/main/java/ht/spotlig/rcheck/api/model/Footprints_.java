/*
 * A Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every instance parcels to an empty body.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Footprints_ implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Footprints_(Parcel in) {
    }

    public Footprints_() {
    }

    /**
     * createFromParcel builds an empty instance without consuming any bytes from the parcel.
     */
    public static final Parcelable.Creator<Footprints_> CREATOR = new Parcelable.Creator<Footprints_>() {
        @Override
        public Footprints_ createFromParcel(Parcel source) {
            return new Footprints_(source);
        }

        @Override
        public Footprints_[] newArray(int size) {
            return new Footprints_[size];
        }
    };
}

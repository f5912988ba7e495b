/*
 * Provides a Parcelable type with no fields. writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so a round trip through a parcel simply yields a new empty instance.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Identification implements Parcelable
{


    public Identification() {
    }

    protected Identification(Parcel in) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Identification> CREATOR = new Creator<Identification>() {

        public Identification createFromParcel(Parcel in) {
            return new Identification(in);
        }

        public Identification[] newArray(int size) {
            return (new Identification[size]);
        }

    }
    ;

}

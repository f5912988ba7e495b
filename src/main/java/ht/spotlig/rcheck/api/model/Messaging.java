/*
 * Parcelable model with no fields, so its parcel form is empty and it holds no JSON data.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Messaging implements Parcelable {


    public final static Parcelable.Creator<Messaging> CREATOR = new Creator<Messaging>() {


        @SuppressWarnings({
            "unchecked"
        })
        public Messaging createFromParcel(Parcel in) {
            return new Messaging(in);
        }

        public Messaging[] newArray(int size) {
            return (new Messaging[size]);
        }

    }
    ;

    /**
     * Nothing is read, which matches the empty writeToParcel.
     */
    protected Messaging(Parcel in) {
    }

    public Messaging() {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public int describeContents() {
        return  0;
    }

}

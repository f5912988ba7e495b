/*
 * Carries no data: its Parcel constructor reads nothing and writeToParcel writes nothing.
 * Parceling it and rebuilding it through CREATOR therefore always yields an empty instance with no
 * JSON-mapped fields.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Footprints__1
        implements Parcelable
{
    public static final Creator<Footprints__1> CREATOR = new Creator<Footprints__1>()
    {
        public Footprints__1 createFromParcel(Parcel in)
        {
            return new Footprints__1(in);
        }

        public Footprints__1[] newArray(int size)
        {
            return new Footprints__1[size];
        }
    };

    protected Footprints__1(Parcel in) {}

    public Footprints__1() {}

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {}
}

/*
 * Represents a response that carries no fields. It takes part in Android parceling, but
 * writeToParcel writes nothing and the Parcel constructor reads nothing. Every copy rebuilt
 * through CREATOR is therefore a blank instance.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagSuccess
        implements Parcelable
{
    public static final Creator<DiagSuccess> CREATOR = new Creator<DiagSuccess>()
    {
        public DiagSuccess createFromParcel(Parcel in)
        {
            return new DiagSuccess(in);
        }

        public DiagSuccess[] newArray(int size)
        {
            return new DiagSuccess[size];
        }
    };

    protected DiagSuccess(Parcel in) {}

    public DiagSuccess() {}

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {}
}

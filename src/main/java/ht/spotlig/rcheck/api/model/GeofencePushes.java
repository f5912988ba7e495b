/*
 * Wraps the list of GeofencePush entries found under the JSON key "geofence_pushes". It carries
 * that list through Android Parcels as one value, written by writeList and read back by readList.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class GeofencePushes
        implements Parcelable
{

    @Json(name = "geofence_pushes")
    private List<GeofencePush> geofencePushes = new ArrayList();

    protected GeofencePushes(Parcel in) {
        in.readList(this.geofencePushes, GeofencePush.class.getClassLoader());
    }

    public GeofencePushes() {}

    public List<GeofencePush> getGeofencePushes() {
        // Returns the stored list itself, so changes through it affect this object and anything
        // parceled from it later.
        return this.geofencePushes;
    }

    public void setGeofencePushes(List<GeofencePush> geofencePushes)
    {
        this.geofencePushes = geofencePushes;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(this.geofencePushes);
    }

    public static final Creator<GeofencePushes> CREATOR = new Creator<GeofencePushes>()
    {
        public GeofencePushes createFromParcel(Parcel in)
        {
            return new GeofencePushes(in);
        }

        public GeofencePushes[] newArray(int size)
        {
            return new GeofencePushes[size];
        }
    };
}

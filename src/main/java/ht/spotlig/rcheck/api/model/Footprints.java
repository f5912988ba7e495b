/*
 * Wraps the list of Footprint records found under the JSON key "footprints" and passes it through
 * Android Parcels as one list, written with writeList and read back with readList.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Footprints
        implements Parcelable
{

    /**
     * Starts empty so readList has a list to append into, and so a new instance reports an empty
     * list instead of null.
     */
    @Json(name = "footprints")
    private List<Footprint> footprints = new ArrayList();

    protected Footprints(Parcel in) {
        // Passes Footprint's class loader so readList can locate the Footprint class when
        // restoring each element.
        in.readList(this.footprints, Footprint.class.getClassLoader());
    }

    public Footprints() {}

    public List<Footprint> getFootprints()
    {
        // Returns the stored list itself, not a copy, so edits through it change this object.
        return this.footprints;
    }

    public void setFootprints(List<Footprint> footprints)
    {
        this.footprints = footprints;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(this.footprints);
    }

    public static final Creator<Footprints> CREATOR = new Creator<Footprints>()
    {
        public Footprints createFromParcel(Parcel in)
        {
            return new Footprints(in);
        }

        public Footprints[] newArray(int size)
        {
            return new Footprints[size];
        }
    };
}

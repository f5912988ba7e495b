/*
 * A NearbyStore that also carries a "points" value from JSON. Parceling writes the parent's fields
 * first and then points. The Parcel constructor reads them in that same order, so a new field has
 * to be added at the same place on both sides.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class MapStore extends NearbyStore implements Parcelable {

    public static final Creator<MapStore> CREATOR = new Creator<MapStore>() {
        @Override
        public MapStore createFromParcel(Parcel source) {
            return new MapStore(source);
        }

        @Override
        public MapStore[] newArray(int size) {
            return new MapStore[size];
        }
    };

    @Json(name = "points")
    private long points;

    public MapStore() {

    }

    protected MapStore(Parcel in) {
        super(in);
        // Must run after super(in) has consumed the parent's fields; the cast unboxes the Long
        // written last in writeToParcel.
        this.points = (long) in.readValue(long.class.getClassLoader());
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.points);
    }

}

package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Holds three counters. Both the parcel constructor and writeToParcel use the order points,
 * stores, parks, and that order must stay the same in each.
 */
public class ActivityOverview implements Parcelable {

    /**
     * The number of available points
     */
    @Json(name = "available_points_count")
    private long availablePointsCount;
    /**
     * The number of available stores
     */
    @Json(name = "available_stores_count")
    private long availableStoresCount;
    /**
     * The number of available parks
     */
    @Json(name = "available_parks_count")
    private long availableParksCount;


    /**
     * No args constructor for use in serialization
     *
     */
    public ActivityOverview() {
    }

    /**
     * The number of available points
     */
    public long getAvailablePointsCount() {
        return availablePointsCount;
    }

    /**
     * The number of available points
     */
    public void setAvailablePointsCount(long availablePointsCount) {
        this.availablePointsCount = availablePointsCount;
    }

    /**
     * The number of available stores
     */
    public long getAvailableStoresCount() {
        return availableStoresCount;
    }

    /**
     * The number of available stores
     */
    public void setAvailableStoresCount(long availableStoresCount) {
        this.availableStoresCount = availableStoresCount;
    }

    /**
     * The number of available parks
     */
    public long getAvailableParksCount() {
        return availableParksCount;
    }

    /**
     * The number of available parks
     */
    public void setAvailableParksCount(long availableParksCount) {
        this.availableParksCount = availableParksCount;
    }


    /**
     * Rebuilds instances from a parcel. newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<ActivityOverview> CREATOR = new Parcelable.Creator<ActivityOverview>() {

        public ActivityOverview createFromParcel(Parcel source) {
            return new ActivityOverview(source);
        }


        public ActivityOverview[] newArray(int size) {
            return (new ActivityOverview[size]);
        }

    };

    /**
     * Reads in exactly the order writeToParcel writes. Each value comes back as a boxed Long, and
     * the cast unboxes it.
     */
    protected ActivityOverview(Parcel in) {
        this.availablePointsCount = ((long) in.readValue((long.class.getClassLoader())));
        this.availableStoresCount = ((long) in.readValue((long.class.getClassLoader())));
        this.availableParksCount = ((long) in.readValue((long.class.getClassLoader())));
    }

    /**
     * Zero, because no field carries a file descriptor.
     */
    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(availablePointsCount);
        dest.writeValue(availableStoresCount);
        dest.writeValue(availableParksCount);
    }

}

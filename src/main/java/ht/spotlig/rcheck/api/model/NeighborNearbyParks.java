/*
 * Subclass of NearbyParks that adds no fields. It reuses the parent's JSON mapping and parcel
 * layout and hands both the parcel read and the parcel write to the superclass.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NeighborNearbyParks extends NearbyParks {
    protected NeighborNearbyParks(Parcel parcel) {
        super(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    /**
     * Its own CREATOR lets Parcel rebuild a NeighborNearbyParks rather than a NearbyParks.
     */
    public static final Creator<NeighborNearbyParks> CREATOR = new Creator<NeighborNearbyParks>() {
        @Override
        public NeighborNearbyParks createFromParcel(Parcel parcel) {
            return new NeighborNearbyParks(parcel);
        }

        @Override
        public NeighborNearbyParks[] newArray(int arraySize) {
            return new NeighborNearbyParks[arraySize];
        }
    };

    public NeighborNearbyParks() {
    }
}

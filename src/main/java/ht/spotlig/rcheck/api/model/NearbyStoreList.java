/*
 * Element variant that carries a page of NearbyStore entries and its own next_cursor string, on
 * top of the inherited type. Its parcel layout is the base type, then nextCursor, then stores.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class NearbyStoreList extends NearbyStoreElement {
    @Json(name = "next_cursor")
    private String nextCursor;
    @Json(name = "stores")
    private List<NearbyStore> stores = new ArrayList();

    protected NearbyStoreList(Parcel parcel) {
        // The superclass reads the type first because its writeToParcel writes the type first.
        super(parcel);
        this.nextCursor = (String) parcel.readValue(String.class.getClassLoader());
        parcel.readList(this.stores, NearbyStore.class.getClassLoader());
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public List<NearbyStore> getStores() {
        return this.stores;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setStores(List<NearbyStore> stores) {
        this.stores = stores;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Writing the base fields before the subclass fields is what lets the constructor's
        // super(parcel) call consume them first.
        super.writeToParcel(parcel, flags);
        parcel.writeValue(this.nextCursor);
        parcel.writeList(this.stores);
    }

    /**
     * A separate CREATOR makes Parcel rebuild this subclass rather than a plain
     * NearbyStoreElement.
     */
    public static final Creator<NearbyStoreList> CREATOR = new Creator<NearbyStoreList>() {
        @Override
        public NearbyStoreList createFromParcel(Parcel parcel) {
            return new NearbyStoreList(parcel);
        }

        @Override
        public NearbyStoreList[] newArray(int arraySize) {
            return new NearbyStoreList[arraySize];
        }
    };

    public NearbyStoreList() {
    }
}

/*
 * Extends NearbyStoreElement with one NearbyStore decoded from the "store" key. Parceling writes
 * the base fields through super.writeToParcel and then the store; the Parcel constructor reads
 * them in that same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class SingleStoreElement extends NearbyStoreElement {

    @Json(name = "store")
    private NearbyStore store;

    public NearbyStore getStore() {
        return store;
    }

    public void setStore(NearbyStore store) {
        this.store = store;
    }

    protected SingleStoreElement(Parcel in) {
        // Reads the base fields first, so the store value is read only after the parent has
        // consumed its part.
        super(in);
        this.store = (NearbyStore) in.readValue((NearbyStore.class.getClassLoader()));
    }

    public SingleStoreElement() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last to match the constructor. A null store round-trips as null.
        dest.writeValue(store);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SingleStoreElement> CREATOR = new Parcelable.Creator<SingleStoreElement>() {
        @Override
        public SingleStoreElement createFromParcel(Parcel in) {
            return new SingleStoreElement(in);
        }

        @Override
        public SingleStoreElement[] newArray(int size) {
            return new SingleStoreElement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

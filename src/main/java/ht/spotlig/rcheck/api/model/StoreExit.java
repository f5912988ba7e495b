/*
 * Result of a store-exit call: one flag read from the JSON key "requires_sojourning_update". In a
 * Parcel it is written as a boxed Boolean and read back with a cast that unboxes it.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreExit implements Parcelable {
    @Json(name = "requires_sojourning_update")
    private boolean requiresSojourningUpdate;

    public boolean isRequiresSojourningUpdate() {
        return requiresSojourningUpdate;
    }

    public void setRequiresSojourningUpdate(final boolean requiresSojourningUpdate) {
        this.requiresSojourningUpdate = requiresSojourningUpdate;
    }

    protected StoreExit(final Parcel in) {
        // The cast unboxes the Boolean that writeToParcel stored, and that value is never null
        // because the field is a primitive.
        this.requiresSojourningUpdate = (boolean) in.readValue((((boolean.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(requiresSojourningUpdate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoreExit> CREATOR
            = new Parcelable.Creator<StoreExit>() {
        public StoreExit createFromParcel(final Parcel in) {
            return new StoreExit(in);
        }

        public StoreExit[] newArray(final int size) {
            return new StoreExit[size];
        }
    };

    /**
     * The flag stays false until Moshi or a setter assigns it.
     */
    public StoreExit() {
    }
}

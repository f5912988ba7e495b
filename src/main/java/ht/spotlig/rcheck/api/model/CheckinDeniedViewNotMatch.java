/*
 * Denied-view variant that adds a StoreDetail under the JSON key detectedStore. Its parcel holds
 * the base kind followed by the store, written and read in that order through super calls.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CheckinDeniedViewNotMatch extends CheckinDeniedView {

    @Json(name = "detectedStore")
    private StoreDetail detectedStore;

    public StoreDetail getDetectedStore() {
        return detectedStore;
    }

    public void setDetectedStore(StoreDetail detectedStore) {
        this.detectedStore = detectedStore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // StoreDetail travels through writeValue, so it must be a type Parcel.writeValue can
        // handle; the constructor casts whatever readValue returns back to StoreDetail.
        dest.writeValue(this.detectedStore);
    }

    public CheckinDeniedViewNotMatch() {
    }

    protected CheckinDeniedViewNotMatch(Parcel in) {
        // super(in) reads the kind first, mirroring writeToParcel calling super before it writes
        // detectedStore.
        super(in);
        this.detectedStore = (StoreDetail) in.readValue(StoreDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinDeniedViewNotMatch> CREATOR = new Parcelable.Creator<CheckinDeniedViewNotMatch>() {
        @Override
        public CheckinDeniedViewNotMatch createFromParcel(Parcel source) {
            return new CheckinDeniedViewNotMatch(source);
        }

        @Override
        public CheckinDeniedViewNotMatch[] newArray(int size) {
            return new CheckinDeniedViewNotMatch[size];
        }
    };
}

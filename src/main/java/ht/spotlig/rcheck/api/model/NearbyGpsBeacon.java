/*
 * Pairs a GpsBeacon with a long storeId, taken from the JSON keys "gpsBeacon" and "storeId", and
 * can travel as a Parcelable. The parcel layout puts storeId first and gpsBeacon second, which
 * differs from the field declaration order; the constructor reads in write order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class NearbyGpsBeacon implements Parcelable {
    @Json(name = "gpsBeacon")
    private GpsBeacon gpsBeacon;
    @Json(name = "storeId")
    private long storeId;

    protected NearbyGpsBeacon(Parcel parcel) {
        // Must stay first to match writeToParcel. The boxed Long is unboxed, and Long.TYPE's class
        // loader is null.
        this.storeId = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
        this.gpsBeacon = (GpsBeacon) parcel.readValue(GpsBeacon.class.getClassLoader());
    }

    public GpsBeacon getGpsBeacon() {
        return this.gpsBeacon;
    }

    public long getStoreId() {
        return this.storeId;
    }

    public void setGpsBeacon(GpsBeacon gpsBeacon) {
        this.gpsBeacon = gpsBeacon;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(Long.valueOf(this.storeId));
        parcel.writeValue(this.gpsBeacon);
    }

    public static final Creator<NearbyGpsBeacon> CREATOR = new Creator<NearbyGpsBeacon>() {
        @Override
        public NearbyGpsBeacon createFromParcel(Parcel parcel) {
            return new NearbyGpsBeacon(parcel);
        }

        @Override
        public NearbyGpsBeacon[] newArray(int arraySize) {
            return new NearbyGpsBeacon[arraySize];
        }
    };

    public NearbyGpsBeacon() {
    }
}

/*
 * Heartbeat payload carrying one beacon string under the JSON key beacon. As a Parcelable it
 * writes and reads that single string as a tagged value.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class VehicleHeartbeat implements Parcelable {

    @Json(name = "beacon")
    private String beacon;

    public VehicleHeartbeat() {
    }

    public String getBeacon() {
        return beacon;
    }

    public void setBeacon(String beacon) {
        this.beacon = beacon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(beacon);
    }

    /**
     * A null beacon is written as a null marker, so readValue returns null and a missing beacon
     * survives the round trip as null.
     */
    protected VehicleHeartbeat(Parcel in) {
        this.beacon = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleHeartbeat> CREATOR = new Creator<VehicleHeartbeat>() {
        @Override
        public VehicleHeartbeat createFromParcel(Parcel source) {
            return new VehicleHeartbeat(source);
        }

        @Override
        public VehicleHeartbeat[] newArray(int size) {
            return new VehicleHeartbeat[size];
        }
    };
}

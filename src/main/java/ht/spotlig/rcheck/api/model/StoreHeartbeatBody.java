/*
 * JSON body with a beacon string and a distance, sent with a heartbeat. In a Parcel the beacon
 * comes first and the distance second, and the constructor reads them in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreHeartbeatBody implements Parcelable {
    @Json(name = "beacon")
    private String beacon;
    @Json(name = "distance")
    private double distance;

    public String getBeacon() {
        return beacon;
    }

    public void setBeacon(final String beacon) {
        this.beacon = beacon;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    protected StoreHeartbeatBody(final Parcel in) {
        this.beacon = (String) in.readValue((((String.class.getClassLoader()))));
        // The distance was boxed into a Double by writeValue, and the cast unboxes it. A read
        // order that differs from writeToParcel would make this cast fail.
        this.distance = (double) in.readValue((((double.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(beacon);
        dest.writeValue(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoreHeartbeatBody> CREATOR
            = new Parcelable.Creator<StoreHeartbeatBody>() {
        public StoreHeartbeatBody createFromParcel(final Parcel in) {
            return new StoreHeartbeatBody(in);
        }

        public StoreHeartbeatBody[] newArray(final int size) {
            return new StoreHeartbeatBody[size];
        }
    };

    /**
     * Fields stay at null and 0.0 until Moshi or the setters fill them.
     */
    public StoreHeartbeatBody() {
    }
}

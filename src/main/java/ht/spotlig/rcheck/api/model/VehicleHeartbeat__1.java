/*
 * Holds a vehicle name and a dashboard-update flag read from the JSON keys vehicle_name and
 * requiresDashboardUpdate. The parcel form writes the name and then the flag, and the Parcel
 * constructor reads them back in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class VehicleHeartbeat__1 implements Parcelable {

    @Json(name = "vehicle_name")
    private String vehicleName;
    /**
     * A primitive field, so it stays false until it is set.
     */
    @Json(name = "requiresDashboardUpdate")
    private boolean requiresDashboardUpdate;

    public VehicleHeartbeat__1() {
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public boolean isRequiresDashboardUpdate() {
        return requiresDashboardUpdate;
    }

    public void setRequiresDashboardUpdate(boolean requiresDashboardUpdate) {
        this.requiresDashboardUpdate = requiresDashboardUpdate;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(vehicleName);
        // The primitive is boxed to Boolean and written as a tagged value. The constructor casts
        // it back to Boolean and unboxes it.
        dest.writeValue(requiresDashboardUpdate);
    }

    protected VehicleHeartbeat__1(Parcel in) {
        this.vehicleName = ((String) in.readValue((String.class.getClassLoader())));
        // Unboxes the Boolean written by writeToParcel into the primitive field. This read must
        // stay after the name, matching the write order.
        this.requiresDashboardUpdate = ((Boolean) in.readValue((boolean.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleHeartbeat__1> CREATOR = new Creator<VehicleHeartbeat__1>() {
        @Override
        public VehicleHeartbeat__1 createFromParcel(Parcel source) {
            return new VehicleHeartbeat__1(source);
        }

        @Override
        public VehicleHeartbeat__1[] newArray(int size) {
            return new VehicleHeartbeat__1[size];
        }
    };

}

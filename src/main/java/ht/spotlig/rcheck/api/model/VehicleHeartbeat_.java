/*
 * Holds a vehicle heartbeat that Moshi reads from JSON. The @Json names map the keys vehicle_name
 * and requiresDashboardUpdate onto the fields. The class also carries the heartbeat between
 * Android components as a Parcelable, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order: name first, then the flag.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class VehicleHeartbeat_ implements Parcelable
{

    @Json(name = "vehicle_name")
    private String vehicleName;
    @Json(name = "requiresDashboardUpdate")
    private boolean requiresDashboardUpdate;
    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
     */
    public final static Parcelable.Creator<VehicleHeartbeat_> CREATOR = new Creator<VehicleHeartbeat_>() {


        @SuppressWarnings({
            "unchecked"
        })
        public VehicleHeartbeat_ createFromParcel(Parcel in) {
            return new VehicleHeartbeat_(in);
        }

        public VehicleHeartbeat_ [] newArray(int size) {
            return (new VehicleHeartbeat_ [size]);
        }

    }
    ;

    protected VehicleHeartbeat_(Parcel in) {
        this.vehicleName = ((String) in.readValue((String.class.getClassLoader())));
        // writeValue boxed the flag as a Boolean, so readValue returns a Boolean that this cast
        // unboxes.
        this.requiresDashboardUpdate = ((boolean) in.readValue((boolean.class.getClassLoader())));
    }

    public VehicleHeartbeat_() {
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public boolean getRequiresDashboardUpdate() {
        return requiresDashboardUpdate;
    }

    public void setRequiresDashboardUpdate(boolean requiresDashboardUpdate) {
        this.requiresDashboardUpdate = requiresDashboardUpdate;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(vehicleName);
        dest.writeValue(requiresDashboardUpdate);
    }

}

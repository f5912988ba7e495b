/*
 * Request body with no fields. It writes nothing to a Parcel, and the Parcel constructor reads
 * nothing back.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleCheckoutBody implements Parcelable {

    public VehicleCheckoutBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing. If fields are added, this constructor and writeToParcel must both handle them
     * in the same order.
     */
    protected VehicleCheckoutBody(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleCheckoutBody> CREATOR = new Creator<VehicleCheckoutBody>() {
        @Override
        public VehicleCheckoutBody createFromParcel(Parcel source) {
            return new VehicleCheckoutBody(source);
        }

        @Override
        public VehicleCheckoutBody[] newArray(int size) {
            return new VehicleCheckoutBody[size];
        }
    };
}

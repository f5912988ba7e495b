/*
 * Carries no data, so its Parcelable members are empty: writeToParcel writes nothing and the
 * parcel constructor reads nothing, which keeps the two sides in step.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusTicketIssued implements Parcelable {


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketIssued() {
    }


    public static final Parcelable.Creator<BonusTicketIssued> CREATOR = new Parcelable.Creator<BonusTicketIssued>() {

        public BonusTicketIssued createFromParcel(Parcel source) {
            return new BonusTicketIssued(source);
        }


        public BonusTicketIssued[] newArray(int size) {
            return (new BonusTicketIssued[size]);
        }

    };

    protected BonusTicketIssued(Parcel in) {
    }

    public int describeContents() {
        return 0;
    }


    /**
     * A field added to this class must be written here and read in the parcel constructor in the
     * same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
    }

}

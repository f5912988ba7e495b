/*
 * A BaseProfile with no fields of its own. Its CREATOR makes parcels rebuild as RcheckProfile,
 * while writing and reading delegate entirely to BaseProfile. The parcel layout therefore equals
 * the base one, and RakutenProfile appends its fields after it.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RcheckProfile extends BaseProfile implements Parcelable {

    public static final Parcelable.Creator<RcheckProfile> CREATOR = new Parcelable.Creator<RcheckProfile>() {
        @Override
        public RcheckProfile createFromParcel(Parcel source) {
            return new RcheckProfile(source);
        }

        @Override
        public RcheckProfile[] newArray(int size) {
            return new RcheckProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected RcheckProfile(Parcel in) {
        super(in);
    }

    public RcheckProfile() {
        super();
    }
}

/*
 * Denied-view variant that adds a wait time in seconds, read from the JSON key
 * waitTimeUntilNextCheckinInS. The parcel holds the base kind and then the wait time, matching the
 * super-first order in both writeToParcel and the Parcel constructor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CheckinDeniedViewOverhasty extends CheckinDeniedView {

    @Json(name = "waitTimeUntilNextCheckinInS")
    private long waitTimeUntilNextCheckinInS;

    public long getWaitTimeUntilNextCheckinInS() {
        return waitTimeUntilNextCheckinInS;
    }

    public void setWaitTimeUntilNextCheckinInS(long waitTimeUntilNextCheckinInS) {
        this.waitTimeUntilNextCheckinInS = waitTimeUntilNextCheckinInS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue boxes the long to a Long, and the constructor unboxes what readValue returns;
        // this works because this write never stores null.
        dest.writeValue(this.waitTimeUntilNextCheckinInS);
    }

    public CheckinDeniedViewOverhasty() {
    }

    protected CheckinDeniedViewOverhasty(Parcel in) {
        super(in);
        this.waitTimeUntilNextCheckinInS = (Long) in.readValue(long.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinDeniedViewOverhasty> CREATOR = new Parcelable.Creator<CheckinDeniedViewOverhasty>() {
        @Override
        public CheckinDeniedViewOverhasty createFromParcel(Parcel source) {
            return new CheckinDeniedViewOverhasty(source);
        }

        @Override
        public CheckinDeniedViewOverhasty[] newArray(int size) {
            return new CheckinDeniedViewOverhasty[size];
        }
    };
}

/*
 * Success-view variant with three long values from the JSON keys points, currentMonthlyPoints and
 * waitTimeUntilNextCheckinInS. The parcel holds the base kind and then the three longs in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class CheckinSuccessViewPoints extends CheckinSuccessView {

    @Json(name = "points")
    private long points;
    @Json(name = "currentMonthlyPoints")
    private long currentMonthlyPoints;
    @Json(name = "waitTimeUntilNextCheckinInS")
    private long waitTimeUntilNextCheckinInS;

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getCurrentMonthlyPoints() {
        return currentMonthlyPoints;
    }

    public void setCurrentMonthlyPoints(long currentMonthlyPoints) {
        this.currentMonthlyPoints = currentMonthlyPoints;
    }

    public long getWaitTimeUntilNextCheckinInS() {
        return waitTimeUntilNextCheckinInS;
    }

    public void setWaitTimeUntilNextCheckinInS(long waitTimeUntilNextCheckinInS) {
        this.waitTimeUntilNextCheckinInS = waitTimeUntilNextCheckinInS;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // All three values are longs, so if this order and the constructor's order drifted apart
        // nothing would fail, but the values would be silently exchanged, for example the monthly
        // total landing in points.
        dest.writeValue(this.points);
        dest.writeValue(this.currentMonthlyPoints);
        dest.writeValue(this.waitTimeUntilNextCheckinInS);
    }

    public CheckinSuccessViewPoints() {
    }

    protected CheckinSuccessViewPoints(Parcel in) {
        super(in);
        // Class.getClassLoader returns null for the primitive long.class, and readValue needs no
        // special loader to rebuild a boxed Long; the cast then unboxes it to long.
        this.points = (Long) in.readValue(long.class.getClassLoader());
        this.currentMonthlyPoints = (Long) in.readValue(long.class.getClassLoader());
        this.waitTimeUntilNextCheckinInS = (Long) in.readValue(long.class.getClassLoader());
    }

    public static final Creator<CheckinSuccessViewPoints> CREATOR = new Creator<CheckinSuccessViewPoints>() {
        @Override
        public CheckinSuccessViewPoints createFromParcel(Parcel source) {
            return new CheckinSuccessViewPoints(source);
        }

        @Override
        public CheckinSuccessViewPoints[] newArray(int size) {
            return new CheckinSuccessViewPoints[size];
        }
    };
}

/*
 * Describes one numbered period: first, last and announce day values and a count of tickets
 * applied, all read from JSON as long values. The class only stores these values; it does not
 * check that firstDay comes before lastDay or how announceDay relates to them. The five values are
 * parcelled by position, so writeToParcel and the Parcel constructor must keep the same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Period implements Parcelable {

    @Json(name = "period_number")
    private long periodNumber;
    /**
     * Day values are stored as raw numbers in whatever unit the JSON sends; no conversion happens
     * here.
     */
    @Json(name = "first_day")
    private long firstDay;
    @Json(name = "last_day")
    private long lastDay;
    @Json(name = "announce_day")
    private long announceDay;
    /**
     * ticketsApplied is a count held in a primitive long, so it reads as 0 when the JSON leaves
     * the key out.
     */
    @Json(name = "tickets_applied")
    private long ticketsApplied;

    /**
     *
     * @return
     * The periodNumber
     */
    public long getPeriodNumber() {
        return periodNumber;
    }

    /**
     *
     * @param periodNumber
     * The period_number
     */
    public void setPeriodNumber(long periodNumber) {
        this.periodNumber = periodNumber;
    }

    /**
     *
     * @return
     * The firstDay
     */
    public long getFirstDay() {
        return firstDay;
    }

    /**
     *
     * @param firstDay
     * The first_day
     */
    public void setFirstDay(long firstDay) {
        this.firstDay = firstDay;
    }

    /**
     *
     * @return
     * The lastDay
     */
    public long getLastDay() {
        return lastDay;
    }

    /**
     *
     * @param lastDay
     * The last_day
     */
    public void setLastDay(long lastDay) {
        this.lastDay = lastDay;
    }

    /**
     *
     * @return
     * The announceDay
     */
    public long getAnnounceDay() {
        return announceDay;
    }

    /**
     *
     * @param announceDay
     * The announce_day
     */
    public void setAnnounceDay(long announceDay) {
        this.announceDay = announceDay;
    }

    /**
     *
     * @return
     * The ticketsApplied
     */
    public long getTicketsApplied() {
        return ticketsApplied;
    }

    /**
     *
     * @param ticketsApplied
     * The tickets_applied
     */
    public void setTicketsApplied(long ticketsApplied) {
        this.ticketsApplied = ticketsApplied;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is periodNumber, firstDay, lastDay, announceDay, ticketsApplied, each boxed to
        // Long with a type tag. All five share one type, so swapping, say, firstDay and lastDay
        // here without swapping the reads would silently exchange the two values, because no cast
        // would fail.
        dest.writeValue(periodNumber);
        dest.writeValue(firstDay);
        dest.writeValue(lastDay);
        dest.writeValue(announceDay);
        dest.writeValue(ticketsApplied);
    }

    protected Period(Parcel in) {
        // Each read unboxes a Long, and the order mirrors writeToParcel exactly.
        this.periodNumber = ((Long) in.readValue(long.class.getClassLoader()));
        this.firstDay = ((Long) in.readValue(long.class.getClassLoader()));
        this.lastDay = ((Long) in.readValue(long.class.getClassLoader()));
        this.announceDay = ((Long) in.readValue(long.class.getClassLoader()));
        this.ticketsApplied = ((Long) in.readValue(long.class.getClassLoader()));
    }

    public Period() {
    }

    public static final Parcelable.Creator<Period> CREATOR = new Parcelable.Creator<Period>() {
        @Override
        public Period createFromParcel(Parcel source) {
            return new Period(source);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };
}

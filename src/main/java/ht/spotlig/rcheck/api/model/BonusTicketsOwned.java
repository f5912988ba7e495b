package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Timestamps are plain longs with no unit applied here. Parcel order is imageBaseUrl, tickets,
 * period number, max points, then the first, last and announce days.
 */
public class BonusTicketsOwned implements Parcelable {

    /**
     * Owned tickets list
     */
    @Json(name = "tickets")
    private List<BonusTicket> tickets = new ArrayList<BonusTicket>();
    /**
     * Base URL to prepend to ticket images
     */
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Current lottery period seq number
     */
    @Json(name = "lottery_period_number")
    private long lotteryPeriodNumber;
    /**
     * Current lottery period maximum points
     */
    @Json(name = "lottery_max_points")
    private long lotteryMaxPoints;
    /**
     * Timestamp for the current period first day
     */
    @Json(name = "lottery_period_first_day")
    private long lotteryPeriodFirstDay;
    /**
     * Timestamp for the current period last day
     */
    @Json(name = "lottery_period_last_day")
    private long lotteryPeriodLastDay;
    /**
     * Timestamp for the current period announce day
     */
    @Json(name = "lottery_period_announce_day")
    private long lotteryPeriodAnnounceDay;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketsOwned() {
    }

    /**
     * Base URL to prepend to ticket images
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     * Base URL to prepend to ticket images
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Owned tickets list
     */
    public List<BonusTicket> getTickets() {
        return tickets;
    }

    /**
     * Owned tickets list
     */
    public void setTickets(List<BonusTicket> tickets) {
        this.tickets = tickets;
    }

    /**
     * Current lottery period seq number
     */
    public long getLotteryPeriodNumber() {
        return lotteryPeriodNumber;
    }

    /**
     * Current lottery period seq number
     */
    public void setLotteryPeriodNumber(long lotteryPeriodNumber) {
        this.lotteryPeriodNumber = lotteryPeriodNumber;
    }

    /**
     * Current lottery period maximum points
     */
    public long getLotteryMaxPoints() {
        return lotteryMaxPoints;
    }

    /**
     * Current lottery period maximum points
     */
    public void setLotteryMaxPoints(long lotteryMaxPoints) {
        this.lotteryMaxPoints = lotteryMaxPoints;
    }

    /**
     * Timestamp for the current period first day
     */
    public long getLotteryPeriodFirstDay() {
        return lotteryPeriodFirstDay;
    }

    /**
     * Timestamp for the current period first day
     */
    public void setLotteryPeriodFirstDay(long lotteryPeriodFirstDay) {
        this.lotteryPeriodFirstDay = lotteryPeriodFirstDay;
    }

    /**
     * Timestamp for the current period last day
     */
    public long getLotteryPeriodLastDay() {
        return lotteryPeriodLastDay;
    }

    /**
     * Timestamp for the current period last day
     */
    public void setLotteryPeriodLastDay(long lotteryPeriodLastDay) {
        this.lotteryPeriodLastDay = lotteryPeriodLastDay;
    }

    /**
     * Timestamp for the current period announce day
     */
    public long getLotteryPeriodAnnounceDay() {
        return lotteryPeriodAnnounceDay;
    }

    /**
     * Timestamp for the current period announce day
     */
    public void setLotteryPeriodAnnounceDay(long lotteryPeriodAnnounceDay) {
        this.lotteryPeriodAnnounceDay = lotteryPeriodAnnounceDay;
    }


    public static final Parcelable.Creator<BonusTicketsOwned> CREATOR = new Parcelable.Creator<BonusTicketsOwned>() {

        public BonusTicketsOwned createFromParcel(Parcel source) {
            return new BonusTicketsOwned(source);
        }


        public BonusTicketsOwned[] newArray(int size) {
            return (new BonusTicketsOwned[size]);
        }

    };

    /**
     * Must mirror writeToParcel step for step: URL, ticket list, then the five longs. Swapping two
     * of the longs would not fail; it would silently exchange their values.
     */
    protected BonusTicketsOwned(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        // Appends into the list from the field initializer, which is set before this body runs.
        // Each element is rebuilt with BonusTicket's class loader.
        in.readList(this.tickets, (BonusTicket.class.getClassLoader()));
        // Each long comes back boxed and is unboxed by the cast.
        this.lotteryPeriodNumber = ((long) in.readValue((long.class.getClassLoader())));
        this.lotteryMaxPoints = ((long) in.readValue((long.class.getClassLoader())));
        this.lotteryPeriodFirstDay = ((long) in.readValue((long.class.getClassLoader())));
        this.lotteryPeriodLastDay = ((long) in.readValue((long.class.getClassLoader())));
        this.lotteryPeriodAnnounceDay = ((long) in.readValue((long.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        // writeList writes the size and then each element through writeValue, so every BonusTicket
        // is nested as a Parcelable.
        dest.writeList(tickets);
        dest.writeValue(lotteryPeriodNumber);
        dest.writeValue(lotteryMaxPoints);
        dest.writeValue(lotteryPeriodFirstDay);
        dest.writeValue(lotteryPeriodLastDay);
        dest.writeValue(lotteryPeriodAnnounceDay);
    }

}

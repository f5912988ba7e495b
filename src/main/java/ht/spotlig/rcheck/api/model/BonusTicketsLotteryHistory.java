/*
 * Holds the list of lottery Period entries returned under the JSON periods key and lets it cross
 * Android components as a Parcelable, writing the whole list with writeList and rebuilding it with
 * readList.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class BonusTicketsLotteryHistory implements Parcelable {

    /**
     * Available lottery periods archive
     */
    @Json(name = "periods")
    private List<Period> periods = new ArrayList<Period>();


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketsLotteryHistory() {
    }

    /**
     * Available lottery periods archive
     */
    public List<Period> getPeriods() {
        return periods;
    }

    /**
     * Available lottery periods archive
     */
    public void setPeriods(List<Period> periods) {
        // Stores the caller's list reference itself, so later changes to that list are seen here
        // and written to any parcel.
        this.periods = periods;
    }

    public static final Parcelable.Creator<BonusTicketsLotteryHistory> CREATOR = new Parcelable.Creator<BonusTicketsLotteryHistory>() {

        @SuppressWarnings({
                "unchecked"
        })
        public BonusTicketsLotteryHistory createFromParcel(Parcel source) {
            return new BonusTicketsLotteryHistory(source);
        }

        public BonusTicketsLotteryHistory[] newArray(int size) {
            return (new BonusTicketsLotteryHistory[size]);
        }

    };

    protected BonusTicketsLotteryHistory(Parcel in) {
        // readList appends into the existing list, which is why periods starts as an empty
        // ArrayList; Period's class loader is used to rebuild each element.
        in.readList(this.periods, (Period.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(periods);
    }

}

/*
 * Wraps a list of HistoryEntry items under the JSON key "history" and parcels it as a single list.
 * The Parcel constructor creates a fresh ArrayList and lets readList append into it the entries
 * that writeList wrote.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class History implements Parcelable
{

    @Json(name = "history")
    private List<HistoryEntry> history = new ArrayList<HistoryEntry>();

    public History() {
    }

    protected History(Parcel in) {
        // readList appends rather than replaces, so the target list must exist and be empty before
        // the read.
        this.history = new ArrayList<HistoryEntry>();
        in.readList(this.history, (HistoryEntry.class.getClassLoader()));
    }

    public List<HistoryEntry> getHistory() {
        return history;
    }
    public void setHistory(List<HistoryEntry> history) {
        this.history = history;
    }


    public int describeContents() {
        return  0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(history);
    }

    public static final Parcelable.Creator<History> CREATOR = new Creator<History>() {


        public History createFromParcel(Parcel in) {
            return new History(in);
        }


        public History[] newArray(int size) {
            return (new History[size]);
        }

    }
    ;

}

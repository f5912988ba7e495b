/*
 * Pairs a date string with the TimeSpan opening-hour ranges that apply on that date. It is mapped
 * from the JSON keys "date" and "opening_hours" and carried through Android Parcels. Writing and
 * reading both run in the order date, then list.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class DateValidTimeRanges
        implements Parcelable
{
    @Json(name = "date")
    private String date;
    @Json(name = "opening_hours")
    private List<TimeSpan> openingHours = new ArrayList();

    protected DateValidTimeRanges(Parcel in) {
        this.date = ((String) in.readValue(String.class.getClassLoader()));
        in.readList(this.openingHours, TimeSpan.class.getClassLoader());
    }

    public DateValidTimeRanges() {}

    public String getDate()
    {
        return this.date;
    }

    public List<TimeSpan> getOpeningHours()
    {
        // Returns the stored list itself, so a caller that modifies it changes this object too.
        return this.openingHours;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setOpeningHours(List<TimeSpan> openingHours)
    {
        this.openingHours = openingHours;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.date);
        dest.writeList(this.openingHours);
    }

    public static final Creator<DateValidTimeRanges> CREATOR = new Creator<DateValidTimeRanges>()
    {
        public DateValidTimeRanges createFromParcel(Parcel in)
        {
            return new DateValidTimeRanges(in);
        }

        public DateValidTimeRanges[] newArray(int size)
        {
            return new DateValidTimeRanges[size];
        }
    };
}

package jp.co.valvilio.sdtd.discover.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents the period in which an app is marked as new.
 */
public class MarkNewInfo implements Parcelable, Serializable
{
    /**
     * The start date from which an app should be marked as new
     */
    @SerializedName("start")
    private Date startDate;
    /**
     * The date from which on an app is no longer marked as new.
     */
    @SerializedName("end")
    private Date endDate;

    /**
     * Both dates travel as Serializable values in a Bundle, under keys matching writeToParcel;
     * either may be null.
     */
    private MarkNewInfo(Parcel in) {
        Bundle data = in.readBundle(this.getClass().getClassLoader());

        startDate = (Date) data.getSerializable("startDate");
        endDate = (Date) data.getSerializable("endDate");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();

        data.putSerializable("startDate", startDate);
        data.putSerializable("endDate", endDate);

        dest.writeBundle(data);
    }

    public static final Parcelable.Creator<MarkNewInfo> CREATOR = new Parcelable.Creator<MarkNewInfo>() {
        @Override
        public MarkNewInfo createFromParcel(Parcel in) {
            return new MarkNewInfo(in);
        }

        @Override
        public MarkNewInfo[] newArray(int size) {
            return new MarkNewInfo[size];
        }
    };

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * Returns true if the current time lies within the mark-as-new period.
     */
    public boolean isActive()
    {
        // Without an end date the app is never new. With a start date, now must lie strictly
        // between start and end. Without one, being before the end is enough. Example: start
        // 10:00, end 12:00: now 11:00 is new, now exactly 12:00 or 10:00 is not.
        if (getEndDate() != null)
        {
            Date currentDate = new Date();
            if ((getStartDate() != null) && (currentDate.after(getStartDate())) && (currentDate.before(getEndDate())))
            {
                return true;
            }
            else
            {
                return (getStartDate() == null) && currentDate.before(getEndDate());
            }
        }
        return false;
    }
}

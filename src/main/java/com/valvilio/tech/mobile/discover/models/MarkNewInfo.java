/*
 * Holds the start and end of the period in which an app is flagged as new. Gson fills it from the
 * "start" and "end" keys. isActive compares the period with the current time, and parceling stores
 * both Date values as Serializable entries in one Bundle.
 */
package com.valvilio.tech.mobile.discover.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class MarkNewInfo implements Parcelable, Serializable {
    @SerializedName(value = "start")
    private Date startDate;

    @SerializedName(value = "end")
    private Date endDate;

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * The result is false without an end date. With a start date, the current time must lie
     * strictly between start and end. Without one, it only has to be before the end. For example,
     * a start an hour ago and an end tomorrow gives true, and a current time exactly equal to the
     * end gives false, because after and before are strict.
     */
    public boolean isActive() {
        final Date today = new Date();
        if (getEndDate() == null) {
            return false;
        } else if (getStartDate() != null && today.after(getStartDate()) && today.before(getEndDate())) {
            return true;
        } else if (getStartDate() == null && today.before(getEndDate())) {
            return true;
        } else {
            return false;
        }
    }

    public static final Parcelable.Creator<MarkNewInfo> CREATOR = new Parcelable.Creator<MarkNewInfo>() {
        public MarkNewInfo createFromParcel(Parcel in) {
            return new MarkNewInfo(in);
        }
        public MarkNewInfo[] newArray(int size) {
            return new MarkNewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("startDate", startDate);
        bundle.putSerializable("endDate", endDate);
        out.writeBundle(bundle);
    }

    private MarkNewInfo(Parcel in) {
        final Bundle bundle = in.readBundle(MarkNewInfo.class.getClassLoader());
        this.startDate = (Date)bundle.getSerializable("startDate");
        this.endDate = (Date)bundle.getSerializable("endDate");
    }
}

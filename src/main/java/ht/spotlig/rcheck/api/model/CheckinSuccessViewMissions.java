/*
 * Success-view variant that lists cleared missions, read from the JSON key clearedMissions into a
 * list of Mission. Its parcel holds the base kind and then the list.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class CheckinSuccessViewMissions extends CheckinSuccessView {

    @Json(name = "clearedMissions")
    private List<Mission> clearedMissions = new ArrayList<>();

    public List<Mission> getClearedMissions() {
        return clearedMissions;
    }

    public void setClearedMissions(List<Mission> clearedMissions) {
        this.clearedMissions = clearedMissions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList writes each Mission through writeValue; the constructor reads them with
        // Mission's class loader into a new list, because readList appends to the list it is
        // passed.
        dest.writeList(this.clearedMissions);
    }

    public CheckinSuccessViewMissions() {
    }

    protected CheckinSuccessViewMissions(Parcel in) {
        super(in);
        this.clearedMissions = new ArrayList<>();
        in.readList(this.clearedMissions, Mission.class.getClassLoader());
    }

    public static final Creator<CheckinSuccessViewMissions> CREATOR = new Creator<CheckinSuccessViewMissions>() {
        @Override
        public CheckinSuccessViewMissions createFromParcel(Parcel source) {
            return new CheckinSuccessViewMissions(source);
        }

        @Override
        public CheckinSuccessViewMissions[] newArray(int size) {
            return new CheckinSuccessViewMissions[size];
        }
    };
}

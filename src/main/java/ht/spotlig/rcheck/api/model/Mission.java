/*
 * A mission entry that extends BaseMission with three JSON-mapped values: a current count, a
 * progress label and a goal value. Its parcel form is BaseMission's data followed by current,
 * progressLabel and goalValue, in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Mission extends BaseMission implements Parcelable {


    /**
     * current and goalValue are primitive longs: they are 0 until set, and writeValue boxes them
     * for the parcel.
     */
    @Json(name = "current")
    private long current;
    @Json(name = "progress_label")
    private String progressLabel;
    @Json(name = "goal_value")
    private long goalValue;
    public final static Parcelable.Creator<Mission> CREATOR = new Creator<Mission>() {


        @SuppressWarnings({
            "unchecked"
        })
        public Mission createFromParcel(Parcel in) {
            return new Mission(in);
        }

        public Mission[] newArray(int size) {
            return (new Mission[size]);
        }

    }
    ;

    /**
     * super(in) reads the BaseMission part of the parcel first; this class's three values follow
     * in the order writeToParcel uses.
     */
    protected Mission(Parcel in) {
        super(in);
        this.current = ((long) in.readValue((long.class.getClassLoader())));
        this.progressLabel = ((String) in.readValue((String.class.getClassLoader())));
        this.goalValue = ((long) in.readValue((long.class.getClassLoader())));
    }

    public Mission() {
    }

    public long getCurrent() {
        return current;
    }

    public long getGoalValue() {
        return goalValue;
    }

    public String getProgressLabel() {
        return progressLabel;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setGoalValue(long goalValue) {
        this.goalValue = goalValue;
    }

    public void setProgressLabel(String progressLabel) {
        this.progressLabel = progressLabel;
    }

    /**
     * Parent data first, then current, progressLabel and goalValue; change this method and the
     * parcel constructor together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(current);
        dest.writeValue(progressLabel);
        dest.writeValue(goalValue);
    }

    public int describeContents() {
        return  0;
    }

}

/*
 * Holds one range label together with its ActivityOverview counts, mapped from the JSON keys range
 * and activity_overview through Moshi @Json and passed between Android components as a Parcelable.
 * The parcel constructor reads the two fields in exactly the order writeToParcel writes them, so
 * both must change together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ActivityRange implements Parcelable {

    /**
     * State of activity
     */
    @Json(name = "range")
    private String range;
    /**
     * Nested object decoded from the activity_overview key; it stays null when the key is absent.
     */
    @Json(name = "activity_overview")
    private ActivityOverview activityOverview;

    /**
     * No args constructor for use in serialization
     *
     */
    public ActivityRange() {
    }

    /**
     * State of activity
     */
    public String getRange() {
        return range;
    }

    /**
     * State of activity
     */
    public void setRange(String range) {
        this.range = range;
    }




    /**
     *
     * @return
     * The activityOverview
     */
    public ActivityOverview getActivityOverview() {
        return activityOverview;
    }

    /**
     *
     * @param activityOverview
     * The activity_overview
     */
    public void setActivityOverview(ActivityOverview activityOverview) {
        this.activityOverview = activityOverview;
    }



    public static final Parcelable.Creator<ActivityRange> CREATOR = new Parcelable.Creator<ActivityRange>() {

        public ActivityRange createFromParcel(Parcel source) {
            return new ActivityRange(source);
        }


        public ActivityRange[] newArray(int size) {
            return (new ActivityRange[size]);
        }

    };

    protected ActivityRange(Parcel in) {
        this.range = ((String) in.readValue((String.class.getClassLoader())));
        // writeValue stored the nested ActivityOverview as a Parcelable, so readValue needs that
        // class's loader to find its CREATOR; a null overview is written and read back as null.
        this.activityOverview = ((ActivityOverview) in.readValue((ActivityOverview.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(range);
        dest.writeValue(activityOverview);
    }

}

/*
 * Holds one store's stay state as decoded from JSON and moves it between Android components as a
 * Parcelable. Moshi fills the fields through the @Json keys, so is_checked_in lands in checkedIn
 * and dwell_time in dwellTime; the getters and setters only read and replace them. writeToParcel
 * and the Parcel constructor must agree on one field order, which is not the declaration order.
 * CREATOR is how Android reaches that constructor.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class SojourningStore implements Parcelable {

    @Json(name = "additional_points")
    private long additionalPoints;

    @Json(name = "dwell_time")
    private long dwellTime;

    @Json(name = "is_checked_in")
    private boolean checkedIn;

    @Json(name = "is_interrupted")
    private boolean interrupted;

    @Json(name = "remaining_time")
    private long remainingTime;

    @Json(name = "store_name")
    private String storeName;

    @Json(name = "total_points")
    private long totalPoints;

    /**
     * Declaring the Parcel constructor removes Java's implicit one, so plain code and JSON binding
     * create instances through this empty constructor.
     */
    public SojourningStore () {}

    /**
     * Reads back in writeToParcel's order: checkedIn, interrupted, storeName, then the four longs.
     * writeValue boxed each primitive, so it returns as a Boolean or Long and the cast unboxes it.
     */
    protected SojourningStore(Parcel in) {
        checkedIn = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        interrupted = (Boolean) in.readValue((Boolean.class.getClassLoader()));
        storeName = (String) in.readValue((String.class.getClassLoader()));
        totalPoints = (Long) in.readValue((Long.class.getClassLoader()));
        additionalPoints = (Long) in.readValue((Long.class.getClassLoader()));
        remainingTime = (Long) in.readValue((Long.class.getClassLoader()));
        dwellTime = (Long) in.readValue((Long.class.getClassLoader()));
    }

    public long getAdditionalPoints() {
        return additionalPoints;
    }
    public long getDwellTime() {
        return dwellTime;
    }
    public long getRemainingTime() {
        return remainingTime;
    }
    public String getStoreName() {
        return storeName;
    }
    public long getTotalPoints() {
        return totalPoints;
    }
    public boolean isCheckedIn() {
        return checkedIn;
    }
    public boolean isInterrupted() {
        return interrupted;
    }

    public void setAdditionalPoints (long additionalPoints) {
        this.additionalPoints = additionalPoints;
    }
    public void setDwellTime (long dwellTime) {
        this.dwellTime = dwellTime;
    }
    public void setCheckedIn (boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
    public void setInterrupted (boolean interrupted) {
        this.interrupted = interrupted;
    }
    public void setRemainingTime (long remainingTime) {
        this.remainingTime = remainingTime;
    }
    public void setStoreName (String storeName) {
        this.storeName = storeName;
    }
    public void setTotalPoints (long totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * Every value goes through writeValue, which tags it with its type; a null storeName is
     * written as a null value and read back as null.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeValue(checkedIn);
        dest.writeValue(interrupted);
        dest.writeValue(storeName);
        dest.writeValue(totalPoints);
        dest.writeValue(additionalPoints);
        dest.writeValue(remainingTime);
        dest.writeValue(dwellTime);
    }

    /**
     * Android looks up this static field to rebuild objects from a parcel; newArray only makes an
     * empty typed array of the given size.
     */
    public static final Creator<SojourningStore> CREATOR = new Creator<SojourningStore>() {

        @Override
        public SojourningStore createFromParcel (Parcel in) {
            return new SojourningStore(in);
        }

        @Override
        public SojourningStore[] newArray (int size) {
            return new SojourningStore[size];
        }
    };
}

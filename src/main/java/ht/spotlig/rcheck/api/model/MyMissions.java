/*
 * Carries a missions response decoded by Moshi: an image base URL string plus two lists of
 * MissionCategory under the "normal" and "timeLimited" keys. As a Parcelable it writes
 * imageBaseUrl, normal and timeLimited in that order, and the Parcel constructor reads the same
 * sequence. Reordering either side makes every later field read the wrong data.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MyMissions implements Parcelable {
    @Json(name = "imageBaseUrl")
    private String imageBaseUrl;
    @Json(name = "normal")
    private List<MissionCategory> normal = new ArrayList();
    @Json(name = "timeLimited")
    private List<MissionCategory> timeLimited = new ArrayList();

    protected MyMissions(Parcel parcel) {
        this.imageBaseUrl = (String) parcel.readValue(String.class.getClassLoader());
        // Appends into the field's initialized list; the MissionCategory class loader lets Parcel
        // rebuild each element.
        parcel.readList(this.normal, MissionCategory.class.getClassLoader());
        parcel.readList(this.timeLimited, MissionCategory.class.getClassLoader());
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public List<MissionCategory> getNormal() {
        return this.normal;
    }

    public List<MissionCategory> getTimeLimited() {
        return this.timeLimited;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setNormal(List<MissionCategory> normal) {
        this.normal = normal;
    }

    public void setTimeLimited(List<MissionCategory> timeLimited) {
        this.timeLimited = timeLimited;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.imageBaseUrl);
        parcel.writeList(this.normal);
        parcel.writeList(this.timeLimited);
    }

    public static final Creator<MyMissions> CREATOR = new Creator<MyMissions>() {
        @Override
        public MyMissions createFromParcel(Parcel parcel) {
            return new MyMissions(parcel);
        }

        @Override
        public MyMissions[] newArray(int arraySize) {
            return new MyMissions[arraySize];
        }
    };

    public MyMissions() {
    }
}

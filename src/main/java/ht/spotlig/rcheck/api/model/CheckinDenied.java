/*
 * Holds a denied check-in reply decoded by Moshi, where @Json binds the keys error, title, code
 * and views to the fields. It also travels between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor are a matched pair: both handle error, title,
 * code and then views, so adding or moving a field means changing both in step.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class CheckinDenied implements Parcelable {

    @Json(name = "error")
    private String error;
    @Json(name = "title")
    private String title;
    @Json(name = "code")
    private String code;
    @Json(name = "views")
    private List<CheckinDeniedView> views = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CheckinDeniedView> getViews() {
        return views;
    }

    public void setViews(List<CheckinDeniedView> views) {
        this.views = views;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.error);
        dest.writeValue(this.title);
        dest.writeValue(this.code);
        // writeList stores each element through Parcel.writeValue, which records the element's
        // concrete Parcelable class, so a CheckinDeniedView subclass comes back as that same
        // subclass through its own CREATOR.
        dest.writeList(this.views);
    }

    public CheckinDenied() {
    }

    protected CheckinDenied(Parcel in) {
        this.error = (String) in.readValue(String.class.getClassLoader());
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.code = (String) in.readValue(String.class.getClassLoader());
        // A fresh list is created first because readList appends into the list it is given rather
        // than creating one.
        this.views = new ArrayList<>();
        in.readList(this.views, CheckinDeniedView.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinDenied> CREATOR = new Parcelable.Creator<CheckinDenied>() {
        @Override
        public CheckinDenied createFromParcel(Parcel source) {
            return new CheckinDenied(source);
        }

        @Override
        public CheckinDenied[] newArray(int size) {
            return new CheckinDenied[size];
        }
    };
}

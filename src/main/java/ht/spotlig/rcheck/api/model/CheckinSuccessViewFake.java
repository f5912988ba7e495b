/*
 * Success-view variant that adds a link string and a TutorialMissionCompletion, read from the JSON
 * keys link and completion. The parcel holds the base kind, then link, then completion, written
 * and read in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class CheckinSuccessViewFake extends CheckinSuccessView {

    @Json(name = "link")
    private String link;
    @Json(name = "completion")
    private TutorialMissionCompletion completion;

    public TutorialMissionCompletion getCompletion() {
        return completion;
    }

    public void setCompletion(TutorialMissionCompletion completion) {
        this.completion = completion;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.link);
        // The completion goes through writeValue and is cast back in the constructor, so
        // TutorialMissionCompletion must be a type Parcel.writeValue supports; link and completion
        // must keep this order on both sides.
        dest.writeValue(this.completion);
    }

    public CheckinSuccessViewFake() {
    }

    protected CheckinSuccessViewFake(Parcel in) {
        super(in);
        this.link = (String) in.readValue(String.class.getClassLoader());
        this.completion = (TutorialMissionCompletion) in.readValue(TutorialMissionCompletion.class.getClassLoader());
    }

    public static final Creator<CheckinSuccessViewFake> CREATOR = new Creator<CheckinSuccessViewFake>() {
        @Override
        public CheckinSuccessViewFake createFromParcel(Parcel source) {
            return new CheckinSuccessViewFake(source);
        }

        @Override
        public CheckinSuccessViewFake[] newArray(int size) {
            return new CheckinSuccessViewFake[size];
        }
    };
}

/*
 * Success-view variant that adds a link string from the JSON key link; its parcel holds the base
 * kind followed by the link.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class CheckinSuccessViewPartner extends CheckinSuccessView {

    @Json(name = "link")
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The constructor reads the link back with readValue after super(in), so a null link
        // survives the round trip as null.
        dest.writeValue(this.link);
    }

    public CheckinSuccessViewPartner() {
    }

    protected CheckinSuccessViewPartner(Parcel in) {
        super(in);
        this.link = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<CheckinSuccessViewPartner> CREATOR = new Creator<CheckinSuccessViewPartner>() {
        @Override
        public CheckinSuccessViewPartner createFromParcel(Parcel source) {
            return new CheckinSuccessViewPartner(source);
        }

        @Override
        public CheckinSuccessViewPartner[] newArray(int size) {
            return new CheckinSuccessViewPartner[size];
        }
    };
}

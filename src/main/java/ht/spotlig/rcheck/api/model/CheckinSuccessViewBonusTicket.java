/*
 * Extends CheckinSuccessView with an image base URL and a BonusTicket. It chains its Parcel
 * reading and writing to the parent, so the parent's fields come first in the parcel and this
 * class's two fields follow.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class CheckinSuccessViewBonusTicket
    extends CheckinSuccessView
    implements Parcelable
{

    public final static Creator<CheckinSuccessViewBonusTicket> CREATOR = new Creator<CheckinSuccessViewBonusTicket>() {
        @SuppressWarnings({
            "unchecked"
        })
        public CheckinSuccessViewBonusTicket createFromParcel(Parcel in) {
            return new CheckinSuccessViewBonusTicket(in);
        }

        public CheckinSuccessViewBonusTicket[] newArray(int size) {
            return (new CheckinSuccessViewBonusTicket[size]);
        }

    };
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "ticket")
    private BonusTicket bonusTicket;

    /**
     * super(in) must run first because the parent's fields sit at the front of the parcel. Only
     * after the parent has consumed them do the URL and the ticket follow.
     */
    protected CheckinSuccessViewBonusTicket(Parcel in) {
        super(in);
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.bonusTicket = ((BonusTicket) in.readValue((BonusTicket.class.getClassLoader())));
    }

    public CheckinSuccessViewBonusTicket() {
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public BonusTicket getBonusTicket() {
        return bonusTicket;
    }

    public void setBonusTicket(BonusTicket bonusTicket) {
        this.bonusTicket = bonusTicket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go out before this class's two fields, mirroring the constructor's read
        // order.
        super.writeToParcel(dest, flags);
        dest.writeValue(imageBaseUrl);
        dest.writeValue(bonusTicket);
    }

    /**
     * Returning 0 declares that the written parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}

package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * success starts true, but both the setter and the parcel read can overwrite it.
 */
public class BonusTicketIssueSuccess implements Parcelable {

    /**
     * True by default
     */
    @Json(name = "success")
    private boolean success = true;
    /**
     * Base URL to prepend to ticket image
     */
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Ticket model
     */
    @Json(name = "ticket")
    private BonusTicket ticket;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketIssueSuccess() {
    }

    /**
     * True by default
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * True by default
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Base URL to prepend to ticket image
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     * Base URL to prepend to ticket image
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Ticket model
     */
    public BonusTicket getTicket() {
        return ticket;
    }
    /**
     * Ticket model
     */
    public void setTicket(BonusTicket ticket) {
        this.ticket = ticket;
    }


    public static final Parcelable.Creator<BonusTicketIssueSuccess> CREATOR = new Parcelable.Creator<BonusTicketIssueSuccess>() {

        public BonusTicketIssueSuccess createFromParcel(Parcel source) {
            return new BonusTicketIssueSuccess(source);
        }


        public BonusTicketIssueSuccess[] newArray(int size) {
            return (new BonusTicketIssueSuccess[size]);
        }

    };

    /**
     * Order is success, imageBaseUrl, ticket, matching writeToParcel.
     */
    protected BonusTicketIssueSuccess(Parcel in) {
        this.success = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        // The nested ticket is read with BonusTicket's class loader so that its own creator is
        // used. A null ticket comes back as null.
        this.ticket = ((BonusTicket) in.readValue((BonusTicket.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(imageBaseUrl);
        dest.writeValue(ticket);
    }

}

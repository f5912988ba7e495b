package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * tickets starts as an empty list, but setTickets can replace it with any list, including null.
 */
public class BonusTickets implements Parcelable {

    /**
     * Available tickets list
     */
    @Json(name = "tickets")
    private List<Ticket> tickets = new ArrayList<Ticket>();
    /**
     * Base URL to prepend to ticket images
     */
    @Json(name = "image_base_url")
    private String imageBaseUrl;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTickets() {
    }

    /**
     * Base URL to prepend to ticket images
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     * Base URL to prepend to ticket images
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     * Available tickets list
     */
    public List<Ticket> getTickets() {
        return tickets;
    }

    /**
     * Available tickets list
     */
    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public static final Parcelable.Creator<BonusTickets> CREATOR = new Parcelable.Creator<BonusTickets>() {

        @SuppressWarnings({
                "unchecked"
        })
        public BonusTickets createFromParcel(Parcel source) {
            return new BonusTickets(source);
        }

        public BonusTickets[] newArray(int size) {
            return (new BonusTickets[size]);
        }

    };

    /**
     * Reads the URL before the list, the same order writeToParcel uses. readList appends into the
     * list created by the field initializer, which runs before this body.
     */
    protected BonusTickets(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.tickets, (Ticket.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(tickets);
    }

}

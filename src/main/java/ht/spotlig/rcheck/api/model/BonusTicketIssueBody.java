package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Carries only the ticket id. Nothing here checks it, so zero or a negative id is sent as is.
 */
public class BonusTicketIssueBody implements Parcelable {

    /**
     * Ticket id to mark as issued
     */
    @Json(name = "id")
    private long id;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketIssueBody() {
    }

    /**
     * Ticket id to mark as issued
     */
    public long getId() {
        return id;
    }

    /**
     * Ticket id to mark as issued
     */
    public void setId(long id) {
        this.id = id;
    }




    public static final Parcelable.Creator<BonusTicketIssueBody> CREATOR = new Parcelable.Creator<BonusTicketIssueBody>() {

        public BonusTicketIssueBody createFromParcel(Parcel source) {
            return new BonusTicketIssueBody(source);
        }


        public BonusTicketIssueBody[] newArray(int size) {
            return (new BonusTicketIssueBody[size]);
        }

    };

    /**
     * Single value, so reading and writing only have to agree on its type.
     */
    protected BonusTicketIssueBody(Parcel in) {
        this.id = ((long) in.readValue((long.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
    }

}

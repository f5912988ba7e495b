/*
 * Adds a numeric message id, read from the JSON key id, and a link to BaseOngoingMessage, and
 * parcels them after the base class's data. OngoingMessage extends this class, so its parcels hold
 * these two values between the base data and its own fields.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class OngoingMessageOverview extends BaseOngoingMessage implements Parcelable {

    /**
     * The field name differs from the JSON key id. Because messageId is primitive, a JSON body
     * without id leaves it at 0.
     */
    @Json(name = "id")
    private long messageId;
    @Json(name = "link")
    private String link;

    /**
     *
     * @return
     * The messageId
     */
    public long getMessageId() {
        return messageId;
    }

    /**
     *
     * @param messageId
     * The id
     */
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     *
     * @return
     * The link
     */
    public String getLink() {
        return link;
    }

    /**
     *
     * @param link
     * The link
     */
    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order base data, messageId, link must match the Parcel constructor below. Through
        // super(in), that order is also the start of the read sequence in OngoingMessage.
        dest.writeValue(messageId);
        dest.writeValue(link);
    }

    protected OngoingMessageOverview(Parcel in) {
        super(in);
        this.messageId = ((Long) in.readValue(long.class.getClassLoader()));
        this.link = ((String) in.readValue(String.class.getClassLoader()));
    }

    public OngoingMessageOverview() {
    }

    public static final Parcelable.Creator<OngoingMessageOverview> CREATOR = new Parcelable.Creator<OngoingMessageOverview>() {
        @Override
        public OngoingMessageOverview createFromParcel(Parcel source) {
            return new OngoingMessageOverview(source);
        }

        @Override
        public OngoingMessageOverview[] newArray(int size) {
            return new OngoingMessageOverview[size];
        }
    };
}

/*
 * Extends BasicMessage with a cover, a subtitle and a sender name from JSON. Parceling is layered:
 * the base class writes and reads its own fields first, then this class appends its three in the
 * order cover, subtitle, senderName.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class RichMessage extends BasicMessage {

    @Json(name = "cover")
    private String cover;
    @Json(name = "subtitle")
    private String subtitle;
    @Json(name = "sender_name")
    private String senderName;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCover() {
        return cover;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    protected RichMessage(Parcel in) {
        // Must come first, so the base class consumes exactly the values its writeToParcel
        // produced before this class reads its own.
        super(in);
        this.cover = (String) in.readValue((String.class.getClassLoader()));
        this.subtitle = (String) in.readValue((String.class.getClassLoader()));
        this.senderName = (String) in.readValue((String.class.getClassLoader()));
    }

    public RichMessage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Called before the subclass writes, so the layout matches the constructor: base fields
        // first, then cover, subtitle and senderName.
        super.writeToParcel(dest, flags);
        dest.writeValue(cover);
        dest.writeValue(subtitle);
        dest.writeValue(senderName);
    }

    /**
     * Parcel locates CREATOR by reflection on the written class name. This field makes that lookup
     * build a RichMessage and read the three extra fields.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RichMessage> CREATOR = new Parcelable.Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel in) {
            return new RichMessage(in);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

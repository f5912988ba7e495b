/*
 * One batch of messages as delivered in JSON: an image base URL, a list of BaseMessage entries and
 * the "next_cursor" string. Parcel support writes these three in that order and reads them back
 * the same way.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Messages implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Starts as an empty list, which the parcel constructor needs because it reads into this list.
     */
    @Json(name = "messages")
    private List<BaseMessage> messages = new ArrayList<BaseMessage>();
    @Json(name = "next_cursor")
    private String nextCursor;
    public final static Parcelable.Creator<Messages> CREATOR = new Creator<Messages>() {


        @SuppressWarnings({
            "unchecked"
        })
        public Messages createFromParcel(Parcel in) {
            return new Messages(in);
        }

        public Messages[] newArray(int size) {
            return (new Messages[size]);
        }

    }
    ;

    protected Messages(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        // Elements are resolved with BaseMessage's class loader, so a subclass parcel such as
        // MissionMessage is rebuilt through its own CREATOR.
        in.readList(this.messages, (BaseMessage.class.getClassLoader()));
        this.nextCursor = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Messages() {
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public List<BaseMessage> getMessages() {
        return messages;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setMessages(List<BaseMessage> messages) {
        this.messages = messages;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    /**
     * Same order as the parcel constructor: base URL, message list, cursor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(messages);
        dest.writeValue(nextCursor);
    }

    public int describeContents() {
        return  0;
    }

}

/*
 * Holds one page of ongoing messages from JSON: an image base URL, a list typed as
 * BaseOngoingMessage and a cursor for the next page. The list's type admits subclasses such as
 * OngoingMessageOverview or OngoingArticleOverview. When parcelled, writeList stores each element
 * through writeValue, and the Parcel constructor reads them back, in order, into the list the
 * field initializer creates.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class OngoingMessages implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * The list is declared with the base type, so which concrete class each JSON element becomes
     * depends on the Moshi adapter used for BaseOngoingMessage, not on this class. The list starts
     * empty rather than null.
     */
    @Json(name = "messages")
    private List<BaseOngoingMessage> messages = new ArrayList<BaseOngoingMessage>();
    @Json(name = "next_cursor")
    private String nextCursor;

    /**
     *
     * @return
     * The imageBaseUrl
     */
    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    /**
     *
     * @param imageBaseUrl
     * The image_base_url
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    /**
     *
     * @return
     * The messages
     */
    public List<BaseOngoingMessage> getMessages() {
        // Returns the stored list itself, so changes made through it affect this object.
        return messages;
    }

    /**
     *
     * @param messages
     * The messages
     */
    public void setMessages(List<BaseOngoingMessage> messages) {
        this.messages = messages;
    }

    /**
     *
     * @return
     * The nextCursor
     */
    public String getNextCursor() {
        return nextCursor;
    }

    /**
     *
     * @param nextCursor
     * The next_cursor
     */
    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeList(messages);
        dest.writeValue(nextCursor);
    }

    public OngoingMessages() {
    }

    protected OngoingMessages(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue(String.class.getClassLoader()));
        // The class loader of BaseOngoingMessage is used to resolve element classes while reading.
        // Elements are appended to the freshly created empty list in the order they were written.
        in.readList(this.messages, BaseOngoingMessage.class.getClassLoader());
        this.nextCursor = ((String) in.readValue(String.class.getClassLoader()));
    }

    public static final Parcelable.Creator<OngoingMessages> CREATOR = new Parcelable.Creator<OngoingMessages>() {
        @Override
        public OngoingMessages createFromParcel(Parcel source) {
            return new OngoingMessages(source);
        }

        @Override
        public OngoingMessages[] newArray(int size) {
            return new OngoingMessages[size];
        }
    };
}

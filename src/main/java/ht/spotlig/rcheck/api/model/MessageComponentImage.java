/*
 * Image piece of message content: it adds an image URL and a link string, both filled by Moshi
 * from JSON, on top of the inherited type. Its parcel form is the base type value followed by url
 * and then link.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class MessageComponentImage extends MessageComponent implements Parcelable {

    @Json(name = "url")
    private String url;
    @Json(name = "link")
    private String link;
    public final static Parcelable.Creator<MessageComponentImage> CREATOR = new Creator<MessageComponentImage>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageComponentImage createFromParcel(Parcel in) {
            return new MessageComponentImage(in);
        }

        public MessageComponentImage[] newArray(int size) {
            return (new MessageComponentImage[size]);
        }

    }
    ;

    /**
     * super(in) must run first because the parent's type value sits at the front of the parcel;
     * url and then link follow in the order writeToParcel uses.
     */
    protected MessageComponentImage(Parcel in) {
        super(in);
        this.url = ((String) in.readValue((String.class.getClassLoader())));
        this.link = ((String) in.readValue((String.class.getClassLoader())));
    }

    public MessageComponentImage() {
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the inherited type before url and link; reordering these writes without changing the
     * parcel constructor would put the strings into the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(url);
        dest.writeValue(link);
    }

    public int describeContents() {
        return  0;
    }

}

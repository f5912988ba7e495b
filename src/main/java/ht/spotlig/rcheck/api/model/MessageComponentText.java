/*
 * Text piece of message content: it holds a body string from the JSON "body" key plus the
 * inherited type. Its parcel form is the type value followed by the body.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class MessageComponentText extends MessageComponent implements Parcelable {

    @Json(name = "body")
    private String body;
    public final static Parcelable.Creator<MessageComponentText> CREATOR = new Creator<MessageComponentText>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageComponentText createFromParcel(Parcel in) {
            return new MessageComponentText(in);
        }

        public MessageComponentText[] newArray(int size) {
            return (new MessageComponentText[size]);
        }

    }
    ;

    /**
     * Reads the parent's type value first and then the body, matching writeToParcel; a body
     * written as null comes back as null.
     */
    protected MessageComponentText(Parcel in) {
        super(in);
        this.body = ((String) in.readValue((String.class.getClassLoader())));
    }

    public MessageComponentText() {
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Type first through the parent, then body; the parcel constructor depends on this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(body);
    }

    public int describeContents() {
        return  0;
    }

}

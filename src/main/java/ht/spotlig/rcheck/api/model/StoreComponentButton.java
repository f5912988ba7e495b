/*
 * A store component with a display text and a link, bound from the JSON keys text and link.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class StoreComponentButton extends StoreComponent {

    @Json(name = "link")
    private String link;

    @Json(name = "text")
    private String text;

    public StoreComponentButton () {}

    /**
     * After super(in) reads the type, text is read before link, matching writeToParcel rather than
     * the field declaration order.
     */
    protected StoreComponentButton (Parcel in) {
        super(in);
        text = (String) in.readValue((String.class.getClassLoader()));
        link = (String) in.readValue((String.class.getClassLoader()));
    }

    public String getLink () {
        return link;
    }
    public String getText () {
        return text;
    }

    public void setLink (String link) {
        this.link = link;
    }
    public void setText (String text) {
        this.text = text;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(text);
        dest.writeValue(link);
    }

    /**
     * Its own CREATOR makes a parcel that names this class rebuild a button with text and link,
     * instead of a bare StoreComponent.
     */
    public static final Creator<StoreComponentButton> CREATOR = new Creator<StoreComponentButton>() {

        @Override
        public StoreComponentButton createFromParcel (Parcel in) {
            return new StoreComponentButton(in);
        }

        @Override
        public StoreComponentButton[] newArray (int size) {
            return new StoreComponentButton[size];
        }
    };
}

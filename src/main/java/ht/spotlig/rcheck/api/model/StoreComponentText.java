/*
 * Text component of a store page: it adds one string, read from the JSON key "text", to the base
 * StoreComponent fields. In a Parcel the base fields come first, then the text.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreComponentText extends StoreComponent {
    @Json(name = "text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    protected StoreComponentText(final Parcel in) {
        super(in);
        // Read order must match writeToParcel: super(in) consumes the base fields, and only then
        // does this readValue see the text, whose type tag keeps a null text null.
        this.text = (String) in.readValue((((String.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A separate CREATOR lets a parcel naming this class come back as a text component instead of
     * the base type.
     */
    public static final Parcelable.Creator<StoreComponentText> CREATOR
            = new Parcelable.Creator<StoreComponentText>() {
        public StoreComponentText createFromParcel(final Parcel in) {
            return new StoreComponentText(in);
        }

        public StoreComponentText[] newArray(final int size) {
            return new StoreComponentText[size];
        }
    };

    public StoreComponentText() {
    }
}

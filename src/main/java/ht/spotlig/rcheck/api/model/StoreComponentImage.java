/*
 * Image component of a store page: it adds one URL, read from the JSON key "url", to the fields of
 * the base StoreComponent. In a Parcel the base fields come first and the URL last.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class StoreComponentImage extends StoreComponent {
    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    protected StoreComponentImage(final Parcel in) {
        super(in);
        // Must run after super(in), because writeToParcel writes the base fields before the URL.
        // readValue reads the type tag that writeValue stored, so a null URL comes back as null.
        this.url = (String) in.readValue((((String.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This class needs its own CREATOR so that a parcel naming this class is rebuilt as an image
     * component rather than as the base type.
     */
    public static final Parcelable.Creator<StoreComponentImage> CREATOR
            = new Parcelable.Creator<StoreComponentImage>() {
        public StoreComponentImage createFromParcel(final Parcel in) {
            return new StoreComponentImage(in);
        }

        public StoreComponentImage[] newArray(final int size) {
            return new StoreComponentImage[size];
        }
    };

    public StoreComponentImage() {
    }
}

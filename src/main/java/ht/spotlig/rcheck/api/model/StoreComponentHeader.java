/*
 * A store component holding one header text, bound from the JSON key text, the same key
 * StoreComponentButton uses for its text.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;

import com.squareup.moshi.Json;

public class StoreComponentHeader extends StoreComponent {

    @Json(name = "text")
    private String headerText;

    public StoreComponentHeader () {}

    /**
     * The type from super(in) comes first, then the single header text, in the order writeToParcel
     * writes them.
     */
    protected StoreComponentHeader (Parcel in) {
        super(in);
        headerText = (String) in.readValue((String.class.getClassLoader()));
    }

    public String getHeaderText () {
        return headerText;
    }

    public void setHeaderText (String headerText) {
        this.headerText = headerText;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(headerText);
    }

    /**
     * Rebuilds a StoreComponentHeader rather than a plain StoreComponent when a parcel names this
     * class.
     */
    public static final Creator<StoreComponentHeader> CREATOR = new Creator<StoreComponentHeader>() {

        @Override
        public StoreComponentHeader createFromParcel (Parcel in) {
            return new StoreComponentHeader(in);
        }

        @Override
        public StoreComponentHeader[] newArray (int size) {
            return new StoreComponentHeader[size];
        }
    };
}

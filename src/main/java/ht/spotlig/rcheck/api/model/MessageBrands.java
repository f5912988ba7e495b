/*
 * Holds one page of brands from JSON: a base URL for images, the list of Brand items and a cursor
 * string for the next page. The same three values are parcelled in a fixed order, with the list
 * written element by element and read back into the list created by the field initializer.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MessageBrands implements Parcelable {

    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * The list starts empty, so a JSON body without the brands key, or the Parcel constructor, has
     * a list to work with instead of null.
     */
    @Json(name = "brands")
    private List<Brand> brands = new ArrayList<Brand>();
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
     * The brands
     */
    public List<Brand> getBrands() {
        // Returns the stored list itself, not a copy, so a caller's changes to it change this
        // object.
        return brands;
    }

    /**
     *
     * @param brands
     * The brands
     */
    public void setBrands(List<Brand> brands) {
        this.brands = brands;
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
        // writeList writes the size and then each element through writeValue, between the two
        // strings.
        dest.writeList(brands);
        dest.writeValue(nextCursor);
    }

    public MessageBrands() {
    }

    protected MessageBrands(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue(String.class.getClassLoader()));
        // readList appends into the existing list. The list exists at this point because field
        // initializers run before this constructor body. Brand's class loader is used to resolve
        // the element classes while reading.
        in.readList(this.brands, Brand.class.getClassLoader());
        this.nextCursor = ((String) in.readValue(String.class.getClassLoader()));
    }

    public static final Parcelable.Creator<MessageBrands> CREATOR = new Parcelable.Creator<MessageBrands>() {
        @Override
        public MessageBrands createFromParcel(Parcel source) {
            return new MessageBrands(source);
        }

        @Override
        public MessageBrands[] newArray(int size) {
            return new MessageBrands[size];
        }
    };
}

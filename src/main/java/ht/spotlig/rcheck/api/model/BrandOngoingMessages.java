/*
 * Groups a brand's ongoing message overviews into two lists, pickup and all, alongside an image
 * base URL, the brand name and a next-cursor string, all mapped from JSON by Moshi. Both lists
 * start empty. The Parcel constructor fills them in place, so it relies on the field initializers
 * having run before its body.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class BrandOngoingMessages implements Parcelable {

    public static final Creator<BrandOngoingMessages> CREATOR = new Creator<BrandOngoingMessages>() {
        @SuppressWarnings({
            "unchecked"
        })
        public BrandOngoingMessages createFromParcel(Parcel in) {
            return new BrandOngoingMessages(in);
        }

        public BrandOngoingMessages[] newArray(int size) {
            return (new BrandOngoingMessages[size]);
        }

    };
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    @Json(name = "brand_name")
    private String brandName;
    /**
     * Starts as an empty list, so getPickupMessages on a freshly constructed instance returns an
     * empty list rather than null.
     */
    @Json(name = "pickup")
    private List<OngoingMessageOverview> pickupMessages = new ArrayList<OngoingMessageOverview>();
    @Json(name = "all")
    private List<OngoingMessageOverview> allMessages = new ArrayList<OngoingMessageOverview>();
    @Json(name = "next_cursor")
    private String nextCursor;

    /**
     * readList appends into the existing lists instead of assigning new ones. Field initializers
     * run before this body, so pickupMessages and allMessages are already empty lists here.
     */
    protected BrandOngoingMessages(Parcel in) {
        this.imageBaseUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.brandName = ((String) in.readValue((String.class.getClassLoader())));
        in.readList(this.pickupMessages, (OngoingMessageOverview.class.getClassLoader()));
        in.readList(this.allMessages, (OngoingMessageOverview.class.getClassLoader()));
        this.nextCursor = ((String) in.readValue((String.class.getClassLoader())));
    }

    public BrandOngoingMessages() {
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object and in
     * what writeToParcel later writes.
     */
    public List<OngoingMessageOverview> getPickupMessages() {
        return pickupMessages;
    }

    public void setPickupMessages(List<OngoingMessageOverview> pickupMessages) {
        this.pickupMessages = pickupMessages;
    }

    public List<OngoingMessageOverview> getAllMessages() {
        return allMessages;
    }

    public void setAllMessages(List<OngoingMessageOverview> allMessages) {
        this.allMessages = allMessages;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    /**
     * Must mirror the constructor: the two strings, then the pickup list, then the all list, then
     * the cursor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imageBaseUrl);
        dest.writeValue(brandName);
        dest.writeList(pickupMessages);
        dest.writeList(allMessages);
        dest.writeValue(nextCursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

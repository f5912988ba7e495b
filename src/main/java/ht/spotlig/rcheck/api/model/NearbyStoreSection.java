/*
 * Element variant that describes a section header: a headline, a subtitle, a header image URL, a
 * header color string, a string id and a long max_distance_meter. It extends NearbyStoreElement,
 * so its parcel starts with the inherited type and continues with headline, subtitle,
 * headerImageUrl, headerColor, id and maxDistanceMeter. NearbyParks uses three of these for its
 * near, middle and far fields.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class NearbyStoreSection extends NearbyStoreElement {
    @Json(name = "header_color")
    private String headerColor;
    @Json(name = "header_image_url")
    private String headerImageUrl;
    @Json(name = "headline")
    private String headline;
    @Json(name = "id")
    private String id;
    @Json(name = "max_distance_meter")
    private long maxDistanceMeter;
    @Json(name = "subtitle")
    private String subtitle;

    protected NearbyStoreSection(Parcel parcel) {
        // Must come first, because the type written by the base writeToParcel sits at the front of
        // the parcel.
        super(parcel);
        this.headline = (String) parcel.readValue(String.class.getClassLoader());
        this.subtitle = (String) parcel.readValue(String.class.getClassLoader());
        this.headerImageUrl = (String) parcel.readValue(String.class.getClassLoader());
        this.headerColor = (String) parcel.readValue(String.class.getClassLoader());
        this.id = (String) parcel.readValue(String.class.getClassLoader());
        // Read last and unboxed from a Long; the primitive Long.TYPE has a null class loader.
        this.maxDistanceMeter = ((Long) parcel.readValue(Long.TYPE.getClassLoader())).longValue();
    }

    public String getHeaderColor() {
        return this.headerColor;
    }

    public String getHeaderImageUrl() {
        return this.headerImageUrl;
    }

    public String getHeadline() {
        return this.headline;
    }

    public long getMaxDistanceMeter() {
        return this.maxDistanceMeter;
    }

    public String getId() {
        return this.id;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxDistanceMeter(long maxDistanceMeter) {
        this.maxDistanceMeter = maxDistanceMeter;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields come first, then this class's six fields in the order the constructor reads
        // them. A new field needs the same position on both sides.
        super.writeToParcel(parcel, flags);
        parcel.writeValue(this.headline);
        parcel.writeValue(this.subtitle);
        parcel.writeValue(this.headerImageUrl);
        parcel.writeValue(this.headerColor);
        parcel.writeValue(this.id);
        parcel.writeValue(Long.valueOf(this.maxDistanceMeter));
    }

    public static final Creator<NearbyStoreSection> CREATOR = new Creator<NearbyStoreSection>() {
        @Override
        public NearbyStoreSection createFromParcel(Parcel parcel) {
            return new NearbyStoreSection(parcel);
        }

        @Override
        public NearbyStoreSection[] newArray(int arraySize) {
            return new NearbyStoreSection[arraySize];
        }
    };

    public NearbyStoreSection() {
    }
}

package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Extends EventComponent, so its parcel layout is the parent's data followed by the eight strings
 * and the flag declared here.
 */
public class BaseOngoingMessage extends EventComponent implements Parcelable {

    /**
     * Optional background (cover)
     */
    @Json(name = "cover")
    private String cover;
    /**
     * Message main title
     */
    @Json(name = "title")
    private String title;
    /**
     * Optional alternative title
     */
    @Json(name = "alt_title")
    private String altTitle;
    /**
     * Optional brand logo
     */
    @Json(name = "brand_logo")
    private String brandLogo;
    /**
     * Optional brand name
     */
    @Json(name = "brand_name")
    private String brandName;
    /**
     * Optional brand color
     */
    @Json(name = "brand_color")
    private String brandColor;
    /**
     * Optional store name
     */
    @Json(name = "store_name")
    private String storeName;
    /**
     * Optional message status label
     */
    @Json(name = "status_label")
    private String statusLabel;
    /**
     * Flag marking unseen message
     */
    @Json(name = "new")
    private boolean isNew;


    /**
     * No args constructor for use in serialization
     *
     */
    public BaseOngoingMessage() {
    }

    /**
     * Optional background (cover)
     *
     */
    public String getCover() {
        return cover;
    }

    /**
     * Optional background (cover)
     *
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Message main title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Message main title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Optional alternative title
     */
    public String getAltTitle() {
        return altTitle;
    }

    /**
     * Optional alternative title
     */
    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    /**
     * Optional brand logo
     */
    public String getBrandLogo() {
        return brandLogo;
    }

    /**
     * Optional brand logo
     */
    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    /**
     * Optional brand name
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * Optional brand name
     */
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Optional brand color
     */
    public String getBrandColor() {
        return brandColor;
    }

    /**
     * Optional brand color
     */
    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    /**
     * Optional store name
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * Optional store name
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Optional message status label
     */
    public String getStatusLabel() {
        return statusLabel;
    }

    /**
     * Optional message status label
     */
    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    /**
     * Flag marking unseen message
     */
    public boolean isNew() {
        return isNew;
    }

    /**
     * Flag marking unseen message
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public static final Parcelable.Creator<BaseOngoingMessage> CREATOR = new Parcelable.Creator<BaseOngoingMessage>() {

        public BaseOngoingMessage createFromParcel(Parcel source) {
            return new BaseOngoingMessage(source);
        }

        public BaseOngoingMessage[] newArray(int size) {
            return (new BaseOngoingMessage[size]);
        }

    };

    /**
     * super(in) must consume the parent's part first. Reading these fields before it would shift
     * every value by whatever the parent wrote. After that, the order must match writeToParcel
     * field for field.
     */
    protected BaseOngoingMessage(Parcel in) {
        super(in);
        this.cover = ((String) in.readValue((String.class.getClassLoader())));
        this.title = ((String) in.readValue((String.class.getClassLoader())));
        this.altTitle = ((String) in.readValue((String.class.getClassLoader())));
        this.brandLogo = ((String) in.readValue((String.class.getClassLoader())));
        this.brandName = ((String) in.readValue((String.class.getClassLoader())));
        this.brandColor = ((String) in.readValue((String.class.getClassLoader())));
        this.storeName = ((String) in.readValue((String.class.getClassLoader())));
        this.statusLabel = ((String) in.readValue((String.class.getClassLoader())));
        // The flag was written as a boxed Boolean, so the cast unboxes it. It is never null
        // because the source field is primitive.
        this.isNew = ((boolean) in.readValue((boolean.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parent first, then own fields, so that super(in) in the parcel constructor reads back
     * exactly what was written here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(cover);
        dest.writeValue(title);
        dest.writeValue(altTitle);
        dest.writeValue(brandLogo);
        dest.writeValue(brandName);
        dest.writeValue(brandColor);
        dest.writeValue(storeName);
        dest.writeValue(statusLabel);
        dest.writeValue(isNew);
    }

}

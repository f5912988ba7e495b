/*
 * Carries one brand's id, logo, name and three status flags, which Moshi fills by the @Json key
 * names, and copies them through an Android Parcel. The Parcel constructor reads the six fields in
 * the order writeToParcel writes them, so the two must change together.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Brand implements Parcelable {

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @SuppressWarnings({
            "unchecked"
        })
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        public Brand[] newArray(int size) {
            return (new Brand[size]);
        }

    };
    /**
     * The JSON key here is id, so the wire key and the field name differ.
     */
    @Json(name = "id")
    private long brandId;
    @Json(name = "brand_logo")
    private String brandLogo;
    @Json(name = "brand_name")
    private String brandName;
    @Json(name = "has_ongoing")
    private boolean hasOngoing;
    @Json(name = "has_unread")
    private boolean hasUnread;
    @Json(name = "following")
    private boolean following;

    /**
     * Values come back in write order. writeValue boxed the long and the booleans, and the casts
     * unbox them.
     */
    protected Brand(Parcel in) {
        this.brandId = ((long) in.readValue((long.class.getClassLoader())));
        this.brandLogo = ((String) in.readValue((String.class.getClassLoader())));
        this.brandName = ((String) in.readValue((String.class.getClassLoader())));
        this.hasOngoing = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.hasUnread = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.following = ((boolean) in.readValue((boolean.class.getClassLoader())));
    }

    /**
     * A new instance starts with id 0, a null logo and name, and all three flags false.
     */
    public Brand() {
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * The boolean accessors use the get prefix, not is, so callers write getHasOngoing,
     * getHasUnread and getFollowing.
     */
    public boolean getHasOngoing() {
        return hasOngoing;
    }

    public void setHasOngoing(boolean hasOngoing) {
        this.hasOngoing = hasOngoing;
    }

    public boolean getHasUnread() {
        return hasUnread;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public boolean getFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * writeValue stores a type code before each value so readValue can return it in the right
     * boxed form. The field order here must match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(brandId);
        dest.writeValue(brandLogo);
        dest.writeValue(brandName);
        dest.writeValue(hasOngoing);
        dest.writeValue(hasUnread);
        dest.writeValue(following);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

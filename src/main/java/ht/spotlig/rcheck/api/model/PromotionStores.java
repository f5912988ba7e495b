/*
 * Holds one brand's promotion group from JSON: header and brand artwork, the promotion kind and
 * its icon, a reward label, a list of PromotionStore entries, an image base URL and a next cursor
 * string. writeToParcel writes ten scalars with writeValue and the store list with writeList, in
 * the order groupId, imageBaseUrl, headboardImage, headerColor, brandLogo, brandName, kind,
 * kindIcon, rewardLabel, stores, nextCursor. The Parcel constructor reads that same order, which
 * differs from the declaration order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class PromotionStores implements Parcelable {

    /**
     * The payload key "id" maps to groupId here, while each PromotionStore maps its own "id" to
     * storeId.
     */
    @Json(name = "id")
    private long groupId;
    @Json(name = "headboard_image")
    private String headboardImage;
    @Json(name = "header_color")
    private String headerColor;
    @Json(name = "brand_logo")
    private String brandLogo;
    @Json(name = "brand_name")
    private String brandName;
    @Json(name = "kind")
    private PromotionType kind;
    @Json(name = "kind_icon")
    private String kindIcon;
    @Json(name = "reward_label")
    private String rewardLabel;
    /**
     * Initialized to an empty list, so the Parcel constructor can append into it. A response
     * without a "stores" key also yields an empty list rather than null.
     */
    @Json(name = "stores")
    private List<PromotionStore> stores = new ArrayList<>();
    @Json(name = "image_base_url")
    private String imageBaseUrl;
    /**
     * Kept as the raw string from the payload. It may be null, which writeValue tags and readValue
     * restores.
     */
    @Json(name = "next_cursor")
    private String nextCursor;

    public void setStores(List<PromotionStore> stores) {
        this.stores = stores;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getHeadboardImage() {
        return headboardImage;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public PromotionType getKind() {
        return kind;
    }

    public String getKindIcon() {
        return kindIcon;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public String getRewardLabel() {
        return rewardLabel;
    }

    public List<PromotionStore> getStores() {
        return stores;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setHeadboardImage(String headboardImage) {
        this.headboardImage = headboardImage;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setKind(PromotionType kind) {
        this.kind = kind;
    }

    public void setKindIcon(String kindIcon) {
        this.kindIcon = kindIcon;
    }

    protected PromotionStores(Parcel in) {
        this.groupId = (Long) in.readValue((long.class.getClassLoader()));
        this.imageBaseUrl = (String) in.readValue((String.class.getClassLoader()));
        this.headboardImage = (String) in.readValue((String.class.getClassLoader()));
        this.headerColor = (String) in.readValue((String.class.getClassLoader()));
        this.brandLogo = (String) in.readValue((String.class.getClassLoader()));
        this.brandName = (String) in.readValue((String.class.getClassLoader()));
        this.kind = (PromotionType) in.readValue((PromotionType.class.getClassLoader()));
        this.kindIcon = (String) in.readValue((String.class.getClassLoader()));
        this.rewardLabel = (String) in.readValue((String.class.getClassLoader()));
        // Reads the store list between rewardLabel and nextCursor, matching the writeList position
        // in writeToParcel. readList appends into the list from the field initializer and builds
        // each entry through PromotionStore's CREATOR.
        in.readList(this.stores, PromotionStore.class.getClassLoader());
        this.nextCursor = (String) in.readValue((String.class.getClassLoader()));
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setRewardLabel(String rewardLabel) {
        this.rewardLabel = rewardLabel;
    }

    public PromotionStores() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(groupId);
        dest.writeValue(imageBaseUrl);
        dest.writeValue(headboardImage);
        dest.writeValue(headerColor);
        dest.writeValue(brandLogo);
        dest.writeValue(brandName);
        dest.writeValue(kind);
        dest.writeValue(kindIcon);
        dest.writeValue(rewardLabel);
        // Written between rewardLabel and nextCursor. Moving it on only one side would make
        // readList or the readValue after it consume the wrong data.
        dest.writeList(stores);
        dest.writeValue(nextCursor);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PromotionStores> CREATOR = new Parcelable.Creator<PromotionStores>() {
        @Override
        public PromotionStores createFromParcel(Parcel in) {
            return new PromotionStores(in);
        }

        @Override
        public PromotionStores[] newArray(int size) {
            return new PromotionStores[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Promotion offered at a store, read from snake_case JSON keys by Moshi. Its reason code is an
 * enum whose constants map both ways to the wire strings. writeToParcel writes all twelve fields
 * in a fixed order, and the Parcel constructor reads them back in the same sequence, which differs
 * from the order in which they are declared. The kind, of type PromotionType, and the reason code
 * go through writeValue as objects.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class StorePromotion implements Parcelable {
    public enum UnavailabilityReasonCode {

        @Json(name = "day_off")
        DAY_OFF("day_off"),
        @Json(name = "closed")
        CLOSED("closed"),
        @Json(name = "checkedin")
        CHECKEDIN("checkedin"),
        @Json(name = "brand_limit")
        BRAND_LIMIT("brand_limit"),
        @Json(name = "promotion_limit")
        PROMOTION_LIMIT("promotion_limit"),
        @Json(name = "promotion_overbudget")
        PROMOTION_OVERBUDGET("promotion_overbudget");
        private final String value;
        /**
         * Maps each wire string to its constant. It is filled once in the static block after all
         * constants exist, so fromValue never sees a partly built map.
         */
        private final static Map<String, UnavailabilityReasonCode> CONSTANTS = new HashMap<>();

        static {
            for (UnavailabilityReasonCode c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private UnavailabilityReasonCode(final String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Returns the wire string, so for example CLOSED prints as "closed", not "CLOSED".
         */
        @Override
        public String toString() {
            return this.value;
        }

        /**
         * Looks the string up in the map. For example, "brand_limit" gives BRAND_LIMIT, while an
         * unknown string such as "expired", or null, finds nothing and throws
         * IllegalArgumentException carrying that value as its message.
         */
        public static UnavailabilityReasonCode fromValue(final String value) {
            final UnavailabilityReasonCode constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    @Json(name = "headboard_image")
    private String headboardImage;
    @Json(name = "hours")
    private String hours;
    @Json(name = "kind")
    private PromotionType kind;
    @Json(name = "kind_color")
    private String kindColor;
    @Json(name = "kind_icon")
    private String kindIcon;
    @Json(name = "points")
    private long points;
    @Json(name = "promotion_id")
    private long promotionId;
    @Json(name = "reward_label")
    private String rewardLabel;
    @Json(name = "unavailability_reason")
    private String unavailabilityReason;
    @Json(name = "unavailability_reason_code")
    private UnavailabilityReasonCode unavailabilityReasonCode;
    @Json(name = "valid_from")
    private long validFrom;
    @Json(name = "valid_until")
    private long validUntil;

    public void setUnavailabilityReasonCode(final UnavailabilityReasonCode unavailabilityReasonCode) {
        this.unavailabilityReasonCode = unavailabilityReasonCode;
    }

    public void setValidFrom(final long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidUntil(final long validUntil) {
        this.validUntil = validUntil;
    }

    public String getHeadboardImage() {
        return headboardImage;
    }

    public String getHours() {
        return hours;
    }

    public PromotionType getKind() {
        return kind;
    }

    public String getKindColor() {
        return kindColor;
    }

    public String getKindIcon() {
        return kindIcon;
    }

    public long getPoints() {
        return points;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public String getRewardLabel() {
        return rewardLabel;
    }

    public String getUnavailabilityReason() {
        return unavailabilityReason;
    }

    public UnavailabilityReasonCode getUnavailabilityReasonCode() {
        return unavailabilityReasonCode;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public long getValidUntil() {
        return validUntil;
    }

    public void setHeadboardImage(final String headboardImage) {
        this.headboardImage = headboardImage;
    }

    public void setHours(final String hours) {
        this.hours = hours;
    }

    public void setKind(final PromotionType kind) {
        this.kind = kind;
    }

    public void setKindColor(final String kindColor) {
        this.kindColor = kindColor;
    }

    public void setKindIcon(final String kindIcon) {
        this.kindIcon = kindIcon;
    }

    public void setPoints(final long points) {
        this.points = points;
    }

    public void setPromotionId(final long promotionId) {
        this.promotionId = promotionId;
    }

    public void setRewardLabel(final String rewardLabel) {
        this.rewardLabel = rewardLabel;
    }

    public void setUnavailabilityReason(final String unavailabilityReason) {
        this.unavailabilityReason = unavailabilityReason;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: promotionId, kind, kindIcon,
     * kindColor, headboardImage, rewardLabel, points, validFrom, validUntil, hours,
     * unavailabilityReason, unavailabilityReasonCode. Each long was boxed into a Long, so each
     * long cast unboxes it. Reordering either side makes later casts fail.
     */
    protected StorePromotion(final Parcel in) {
        this.promotionId = (long) in.readValue((((long.class.getClassLoader()))));
        this.kind = (PromotionType) in.readValue((((PromotionType.class.getClassLoader()))));
        this.kindIcon = (String) in.readValue((((String.class.getClassLoader()))));
        this.kindColor = (String) in.readValue((((String.class.getClassLoader()))));
        this.headboardImage = (String) in.readValue((((String.class.getClassLoader()))));
        this.rewardLabel = (String) in.readValue((((String.class.getClassLoader()))));
        this.points = (long) in.readValue((((long.class.getClassLoader()))));
        this.validFrom = (long) in.readValue((((long.class.getClassLoader()))));
        this.validUntil = (long) in.readValue((((long.class.getClassLoader()))));
        this.hours = (String) in.readValue((((String.class.getClassLoader()))));
        this.unavailabilityReason = (String) in.readValue((((String.class.getClassLoader()))));
        // An enum is Serializable, so writeValue stores it in serialized form and readValue
        // rebuilds the same constant. A null code round-trips as null.
        this.unavailabilityReasonCode = (UnavailabilityReasonCode) in.readValue((((StorePromotion.UnavailabilityReasonCode.class.getClassLoader()))));
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(promotionId);
        dest.writeValue(kind);
        dest.writeValue(kindIcon);
        dest.writeValue(kindColor);
        dest.writeValue(headboardImage);
        dest.writeValue(rewardLabel);
        dest.writeValue(points);
        dest.writeValue(validFrom);
        dest.writeValue(validUntil);
        dest.writeValue(hours);
        dest.writeValue(unavailabilityReason);
        dest.writeValue(unavailabilityReasonCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StorePromotion> CREATOR
            = new Parcelable.Creator<StorePromotion>() {
        public StorePromotion createFromParcel(final Parcel in) {
            return new StorePromotion(in);
        }

        public StorePromotion[] newArray(final int size) {
            return new StorePromotion[size];
        }
    };

    /**
     * All references start null and all longs start at 0 until Moshi or the setters assign them.
     */
    public StorePromotion() {
    }
}

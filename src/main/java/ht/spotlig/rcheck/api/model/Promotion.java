/*
 * Describes one promotion decoded from JSON: its id, kind, display color, image, label and points,
 * plus whether a check-in is available and a reason when it is not. The Parcel constructor reads
 * eight values in exactly the order writeToParcel writes them. That order differs from the
 * declaration order (kind, then points, then the id), so a new field must go into the same
 * position on both sides.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Promotion implements Parcelable {

    @Json(name = "id")
    private long promotionId;
    @Json(name = "kind")
    private PromotionType kind;
    @Json(name = "kind_color")
    private String kindColor;
    /**
     * These keys are camelCase while kind_color is snake_case. Each key must match the payload
     * exactly, or the field stays at its default.
     */
    @Json(name = "kindImage")
    private String kindImage;
    @Json(name = "kindLabel")
    private String kindLabel;
    @Json(name = "points")
    private long points;
    /**
     * Defaults to true, so a payload without this key leaves check-in available. Moshi builds the
     * object with the no-arg constructor and overwrites only the keys that are present.
     */
    @Json(name = "checkinAvailability")
    private boolean checkinAvailability = true;
    @Json(name = "unavailabilityReason")
    private String unavailabilityReason;

    public long getPromotionId() {
        return promotionId;
    }

    public PromotionType getKind() {
        return kind;
    }

    public String getKindColor() {
        return kindColor;
    }

    public String getKindImage() {
        return kindImage;
    }

    public String getKindLabel() {
        return kindLabel;
    }

    public long getPoints() {
        return points;
    }

    public String getUnavailabilityReason() {
        return unavailabilityReason;
    }

    public boolean isCheckinAvailability() {
        return checkinAvailability;
    }

    public void setCheckinAvailability(boolean checkinAvailability) {
        this.checkinAvailability = checkinAvailability;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public void setKind(PromotionType kind) {
        this.kind = kind;
    }

    public void setKindColor(String kindColor) {
        this.kindColor = kindColor;
    }

    public void setKindImage(String kindImage) {
        this.kindImage = kindImage;
    }

    public void setKindLabel(String kindLabel) {
        this.kindLabel = kindLabel;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setUnavailabilityReason(String unavailabilityReason) {
        this.unavailabilityReason = unavailabilityReason;
    }

    protected Promotion(Parcel in) {
        this.kind = (PromotionType) in.readValue((PromotionType.class.getClassLoader()));
        // writeValue boxed points and promotionId to Long, and these casts unbox them; 120 points
        // come back as 120.
        this.points = (Long) in.readValue((long.class.getClassLoader()));
        this.promotionId = (Long) in.readValue((long.class.getClassLoader()));
        this.kindImage = (String) in.readValue((String.class.getClassLoader()));
        this.kindLabel = (String) in.readValue((String.class.getClassLoader()));
        this.kindColor = (String) in.readValue((String.class.getClassLoader()));
        // Unboxes the Boolean written for checkinAvailability, so a parceled false stays false
        // instead of returning to the true default.
        this.checkinAvailability = (Boolean) in.readValue((boolean.class.getClassLoader()));
        this.unavailabilityReason = (String) in.readValue((String.class.getClassLoader()));
    }

    public Promotion() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // kind goes first to match the first read in the Parcel constructor. Swapping any two
        // writes here without also swapping the reads puts a value into the wrong field or fails a
        // cast.
        dest.writeValue(kind);
        dest.writeValue(points);
        dest.writeValue(promotionId);
        dest.writeValue(kindImage);
        dest.writeValue(kindLabel);
        dest.writeValue(kindColor);
        dest.writeValue(checkinAvailability);
        dest.writeValue(unavailabilityReason);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Models a mission record that Moshi decodes from snake_case JSON. It holds an id and MissionType,
 * display texts, paired not-cleared and cleared icon and image strings, a background color, a
 * footer image, a link, a reward, an expiry, and the cleared state with its time. Callers read and
 * change it only through plain getters and setters. The Parcelable methods write the sixteen
 * fields in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class BaseMission implements Parcelable {

    @Json(name = "id")
    private long id;

    /**
     * Setters here and below assign directly with no validation, so null strings or a null reward
     * are stored as given.
     */
    public void setIconNotCleared(String iconNotCleared) {
        this.iconNotCleared = iconNotCleared;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageCleared(String imageCleared) {
        this.imageCleared = imageCleared;
    }

    public void setImageFooter(String imageFooter) {
        this.imageFooter = imageFooter;
    }

    public void setImageNotCleared(String imageNotCleared) {
        this.imageNotCleared = imageNotCleared;
    }

    public void setLinkLabel(String linkLabel) {
        this.linkLabel = linkLabel;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setReward(MissionReward reward) {
        this.reward = reward;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(MissionType type) {
        this.type = type;
    }

public enum MissionType {

    @Json(name = "mission") MISSION("mission"),
    @Json(name = "tutorial_mission") TUTORIAL_MISSION("tutorial_mission"),
    @Json(name = "tutorial_checkin_mission") TUTORIAL_CHECKIN_MISSION("tutorial_checkin_mission");
    private final String value;
    /**
     * Built once by the static block below, after all three constants exist, to back the reverse
     * lookup in fromValue.
     */
    private final static Map<String, MissionType> CONSTANTS = new HashMap<String, MissionType>();

    static {
        for (MissionType c : values()) {
            CONSTANTS.put(c.value, c);
        }
    }

    private MissionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * fromValue("tutorial_mission") returns TUTORIAL_MISSION; a value that is not one of the three
     * keys, or null, throws IllegalArgumentException with that value as its message.
     */
    public static MissionType fromValue(String value) {
        MissionType constant = CONSTANTS.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

        /**
         * Returns the wire string instead of the constant name, so TUTORIAL_CHECKIN_MISSION prints
         * as "tutorial_checkin_mission".
         */
        @Override
        public String toString() {
            return this.value;
        }

    }
    @Json(name = "type")
    private MissionType type;
    @Json(name = "title")
    private String title;
    @Json(name = "subtitle")
    private String subtitle;
    @Json(name = "icon_not_cleared")
    private String iconNotCleared;
    @Json(name = "icon_cleared")
    private String iconCleared;
    @Json(name = "bg_color")
    private String bgColor;
    @Json(name = "image_footer")
    private String imageFooter;
    @Json(name = "image_not_cleared")
    private String imageNotCleared;
    @Json(name = "image_cleared")
    private String imageCleared;
    @Json(name = "link_url")
    private String linkUrl;
    @Json(name = "link_label")
    private String linkLabel;
    /**
     * MissionReward is written with writeValue and read back with its own class loader, so it must
     * stay a type that Parcel.writeValue can marshal.
     */
    @Json(name = "reward")
    private MissionReward reward;
    /**
     * Starts at 0, the value kept when neither the JSON nor setExpiresAt supplies one.
     */
    @Json(name = "expires_at")
    private long expiresAt = 0;
    /**
     * cleared and clearedAt are independent fields; nothing here keeps clearedAt in step when
     * cleared changes.
     */
    @Json(name = "cleared")
    private boolean cleared;
    @Json(name = "cleared_at")
    private long clearedAt;

    public String getBgColor() {
        return bgColor;
    }

    public long getClearedAt() {
        return clearedAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getIconCleared() {
        return iconCleared;
    }

    public String getIconNotCleared() {
        return iconNotCleared;
    }

    public long getId() {
        return id;
    }

    public String getImageCleared() {
        return imageCleared;
    }

    public String getImageFooter() {
        return imageFooter;
    }

    public String getImageNotCleared() {
        return imageNotCleared;
    }

    public String getLinkLabel() {
        return linkLabel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public MissionReward getReward() {
        return reward;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public MissionType getType() {
        return type;
    }

    public boolean isCleared() {
        return cleared;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public void setClearedAt(long clearedAt) {
        this.clearedAt = clearedAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setIconCleared(String iconCleared) {
        this.iconCleared = iconCleared;
    }

    /**
     * Leaves type, reward and every string null, the numbers 0 and cleared false until set.
     */
    public BaseMission() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type first and id second, unlike the declaration order; the Parcel constructor below
     * must read in exactly this sequence, or values land in the wrong fields or a cast fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(subtitle);
        dest.writeValue(iconNotCleared);
        dest.writeValue(iconCleared);
        dest.writeValue(bgColor);
        dest.writeValue(imageFooter);
        dest.writeValue(imageNotCleared);
        dest.writeValue(imageCleared);
        dest.writeValue(linkUrl);
        dest.writeValue(linkLabel);
        dest.writeValue(reward);
        dest.writeValue(expiresAt);
        dest.writeValue(cleared);
        dest.writeValue(clearedAt);
    }

    protected BaseMission(Parcel in) {
        // readValue returns boxed Long and Boolean values, which the casts unbox; the string and
        // enum reads may yield null when null was written.
        type = (MissionType) in.readValue(MissionType.class.getClassLoader());
        id = (long) in.readValue(long.class.getClassLoader());
        title = (String) in.readValue(String.class.getClassLoader());
        subtitle = (String) in.readValue(String.class.getClassLoader());
        iconNotCleared = (String) in.readValue(String.class.getClassLoader());
        iconCleared = (String) in.readValue(String.class.getClassLoader());
        bgColor = (String) in.readValue(String.class.getClassLoader());
        imageFooter = (String) in.readValue(String.class.getClassLoader());
        imageNotCleared = (String) in.readValue(String.class.getClassLoader());
        imageCleared = (String) in.readValue(String.class.getClassLoader());
        linkUrl = (String) in.readValue(String.class.getClassLoader());
        linkLabel = (String) in.readValue(String.class.getClassLoader());
        reward = (MissionReward) in.readValue(MissionReward.class.getClassLoader());
        expiresAt = (long) in.readValue(long.class.getClassLoader());
        cleared = (boolean) in.readValue(boolean.class.getClassLoader());
        clearedAt = (long) in.readValue(long.class.getClassLoader());
    }

    /**
     * Creator the Android runtime uses to rebuild a BaseMission from a Parcel or to allocate an
     * array of them.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<BaseMission> CREATOR = new Parcelable.Creator<BaseMission>() {
        @Override
        public BaseMission createFromParcel(Parcel in) {
            return new BaseMission(in);
        }

        @Override
        public BaseMission[] newArray(int size) {
            return new BaseMission[size];
        }
    };
}

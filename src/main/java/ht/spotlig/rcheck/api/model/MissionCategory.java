/*
 * Describes a group of missions as received in JSON. It holds identity and sender fields, start,
 * end and expiry times, display options, a reward, grid options, default strings for icons,
 * images, colours, labels and links, and the list of missions. Moshi fills each field by its @Json
 * name, and the nested DisplayStyle enum turns the "show_as" string into a constant. writeToParcel
 * and the parcel constructor share one fixed sequence of 22 single values followed by the mission
 * list, and the parcel round-trips only if both keep that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionCategory implements Parcelable {

    /**
     * Primitive long, 0 until set; in a parcel it is boxed by writeValue and unboxed by the cast
     * in the parcel constructor.
     */
    @Json(name = "id")
    private long id;
    @Json(name = "sender_logo")
    private String senderLogo;
    @Json(name = "sender_name")
    private String senderName;
    /**
     * startDate and endDate are stored as raw longs, 0 until set; this class does not compare or
     * convert them, so the values are kept exactly as given.
     */
    @Json(name = "start_date")
    private long startDate;
    @Json(name = "end_date")
    private long endDate;
    @Json(name = "description")
    private String description;
    @Json(name = "category_name")
    private String categoryName;
    @Json(name = "category_header_image")
    private String categoryHeaderImage;
    @Json(name = "show_as")
    private DisplayStyle showAs;
    /**
     * Reward and grid options are nested objects that are parcelled as whole values, so each is
     * rebuilt from its own parcel form.
     */
    @Json(name = "reward")
    private MissionReward reward;
    @Json(name = "grid_options")
    private GridOptions gridOptions;
    @Json(name = "default_progress_label")
    private String defaultProgressLabel;
    @Json(name = "default_icon_not_cleared")
    private String defaultIconNotCleared;
    @Json(name = "default_icon_cleared")
    private String defaultIconCleared;
    @Json(name = "default_bg_color")
    private String defaultBgColor;
    @Json(name = "default_image_footer")
    private String defaultImageFooter;
    @Json(name = "default_image_not_cleared")
    private String defaultImageNotCleared;
    @Json(name = "default_image_cleared")
    private String defaultImageCleared;
    /**
     * Defaults to true, so an instance made with the no-arg constructor shows progress unless the
     * value is set to false.
     */
    @Json(name = "show_progress")
    private boolean showProgress = true;
    @Json(name = "default_link_url")
    private String defaultLinkUrl;
    @Json(name = "default_link_label")
    private String defaultLinkLabel;
    /**
     * Defaults to 0 (the l suffix makes the literal a long); the parcel constructor overwrites it
     * with the stored value.
     */
    @Json(name = "expires_at")
    private long expiresAt = 0l;
    /**
     * Starts empty for instances built with the no-arg constructor; the parcel constructor
     * replaces it with a new list before reading.
     */
    @Json(name = "missions")
    private List<BaseMission> missions = new ArrayList<BaseMission>();
    public final static Parcelable.Creator<MissionCategory> CREATOR = new Creator<MissionCategory>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MissionCategory createFromParcel(Parcel in) {
            return new MissionCategory(in);
        }

        public MissionCategory[] newArray(int size) {
            return (new MissionCategory[size]);
        }

    }
    ;

    /**
     * Reads the 22 single values in the exact order writeToParcel writes them; each primitive
     * comes back as a boxed value and is unboxed by its cast.
     */
    protected MissionCategory(Parcel in) {
        this.id = ((long) in.readValue((long.class.getClassLoader())));
        this.senderLogo = ((String) in.readValue((String.class.getClassLoader())));
        this.senderName = ((String) in.readValue((String.class.getClassLoader())));
        this.startDate = ((long) in.readValue((long.class.getClassLoader())));
        this.endDate = ((long) in.readValue((long.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.categoryName = ((String) in.readValue((String.class.getClassLoader())));
        this.categoryHeaderImage = ((String) in.readValue((String.class.getClassLoader())));
        // The enum, the reward and the grid options are each read back as one whole value, or as
        // null if a null was written in that slot.
        this.showAs = ((DisplayStyle) in.readValue((DisplayStyle.class.getClassLoader())));
        this.reward = ((MissionReward) in.readValue((MissionReward.class.getClassLoader())));
        this.gridOptions = ((GridOptions) in.readValue((GridOptions.class.getClassLoader())));
        this.defaultProgressLabel = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultIconNotCleared = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultIconCleared = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultBgColor = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultImageFooter = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultImageNotCleared = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultImageCleared = ((String) in.readValue((String.class.getClassLoader())));
        // showProgress is written as a Boolean, so the parcelled value replaces the true default
        // instead of falling back to it.
        this.showProgress = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.defaultLinkUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.defaultLinkLabel = ((String) in.readValue((String.class.getClassLoader())));
        this.expiresAt = ((long) in.readValue((long.class.getClassLoader())));
        // A new list is made before readList because readList adds to an existing list. Each
        // element's class is resolved with BaseMission's loader, so a subclass such as Mission
        // comes back as that subclass.
        this.missions = new ArrayList<BaseMission>();
        in.readList(this.missions, (BaseMission.class.getClassLoader()));
    }

    public MissionCategory() {
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setCategoryHeaderImage(String categoryHeaderImage) {
        this.categoryHeaderImage = categoryHeaderImage;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDefaultBgColor(String defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public void setDefaultIconCleared(String defaultIconCleared) {
        this.defaultIconCleared = defaultIconCleared;
    }

    public void setDefaultIconNotCleared(String defaultIconNotCleared) {
        this.defaultIconNotCleared = defaultIconNotCleared;
    }

    public void setDefaultImageCleared(String defaultImageCleared) {
        this.defaultImageCleared = defaultImageCleared;
    }

    public void setDefaultImageFooter(String defaultImageFooter) {
        this.defaultImageFooter = defaultImageFooter;
    }

    public void setDefaultImageNotCleared(String defaultImageNotCleared) {
        this.defaultImageNotCleared = defaultImageNotCleared;
    }

    public void setDefaultLinkLabel(String defaultLinkLabel) {
        this.defaultLinkLabel = defaultLinkLabel;
    }

    public void setDefaultLinkUrl(String defaultLinkUrl) {
        this.defaultLinkUrl = defaultLinkUrl;
    }

    public void setDefaultProgressLabel(String defaultProgressLabel) {
        this.defaultProgressLabel = defaultProgressLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setGridOptions(GridOptions gridOptions) {
        this.gridOptions = gridOptions;
    }

    public String getCategoryHeaderImage() {
        return categoryHeaderImage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setMissions(List<BaseMission> missions) {
        this.missions = missions;
    }

    public String getDefaultBgColor() {
        return defaultBgColor;
    }

    public void setReward(MissionReward reward) {
        this.reward = reward;
    }

    public String getDefaultIconCleared() {
        return defaultIconCleared;
    }

    public void setSenderLogo(String senderLogo) {
        this.senderLogo = senderLogo;
    }

    public String getDefaultIconNotCleared() {
        return defaultIconNotCleared;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getDefaultImageCleared() {
        return defaultImageCleared;
    }

    public void setShowAs(DisplayStyle showAs) {
        this.showAs = showAs;
    }

    public String getDefaultImageFooter() {
        return defaultImageFooter;
    }

    public String getDefaultImageNotCleared() {
        return defaultImageNotCleared;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getDefaultLinkLabel() {
        return defaultLinkLabel;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getDefaultLinkUrl() {
        return defaultLinkUrl;
    }

    public String getDefaultProgressLabel() {
        return defaultProgressLabel;
    }

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public GridOptions getGridOptions() {
        return gridOptions;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the list held by this object, so adding or removing missions through it changes this
     * category.
     */
    public List<BaseMission> getMissions() {
        return missions;
    }

    public MissionReward getReward() {
        return reward;
    }

    public String getSenderLogo() {
        return senderLogo;
    }

    /**
     * The write order is the parcel contract: id, sender, dates, description, name, header image,
     * display style, reward, grid options, the default strings, showProgress, the link pair,
     * expiresAt, then missions. A new field must be inserted at the same spot in the parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(senderLogo);
        dest.writeValue(senderName);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(description);
        dest.writeValue(categoryName);
        dest.writeValue(categoryHeaderImage);
        dest.writeValue(showAs);
        dest.writeValue(reward);
        dest.writeValue(gridOptions);
        dest.writeValue(defaultProgressLabel);
        dest.writeValue(defaultIconNotCleared);
        dest.writeValue(defaultIconCleared);
        dest.writeValue(defaultBgColor);
        dest.writeValue(defaultImageFooter);
        dest.writeValue(defaultImageNotCleared);
        dest.writeValue(defaultImageCleared);
        dest.writeValue(showProgress);
        dest.writeValue(defaultLinkUrl);
        dest.writeValue(defaultLinkLabel);
        dest.writeValue(expiresAt);
        dest.writeList(missions);
    }

    public String getSenderName() {
        return senderName;
    }

    public DisplayStyle getShowAs() {
        return showAs;
    }

    public int describeContents() {
        return  0;
    }

    /**
     * Maps the "show_as" wire strings to constants; each constant keeps its string for fromValue
     * lookups and toString.
     */
    public enum DisplayStyle {

        @Json(name = "list")
        LIST("list"),
        @Json(name = "grid")
        GRID("grid"),
        @Json(name = "unsupported")
        UNSUPPORTED("unsupported");
        private final String value;
        /**
         * Built once in the static block and keyed by wire string; for example "grid" maps to
         * GRID.
         */
        private final static Map<String, DisplayStyle> CONSTANTS = new HashMap<String, DisplayStyle>();

        static {
            for (DisplayStyle c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private DisplayStyle(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Exact-match lookup: fromValue("list") returns LIST, while "LIST" or any string other
         * than the three listed throws IllegalArgumentException with that string as its message.
         */
        public static DisplayStyle fromValue(String value) {
            DisplayStyle constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        /**
         * Prints the wire string, so GRID.toString() is "grid", not the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }

    }

}

/*
 * A reminder entry: logo and headline strings, an expiry value, a ReminderType and an action
 * string, read from JSON and parcelled by position. The nested ReminderType enum ties each
 * constant to its wire string. Moshi matches the @Json names on the constants, while fromValue
 * looks up a constant by the same string through a map built once when the enum is initialized.
 * writeToParcel and the Parcel constructor must keep the same five-value order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class Reminder implements Parcelable {

    @Json(name = "logo")
    private String logo;
    @Json(name = "headline")
    private String headline;
    @Json(name = "expire_date")
    private long expireDate;
    /**
     * The type stays null when the JSON has no type key, and it is parcelled as null in that case.
     */
    @Json(name = "type")
    private ReminderType type;
    @Json(name = "action")
    private String action;

    /**
     *
     * @return
     * The logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     *
     * @param logo
     * The logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     *
     * @return
     * The headline
     */
    public String getHeadline() {
        return headline;
    }

    /**
     *
     * @param headline
     * The headline
     */
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     *
     * @return
     * The expireDate
     */
    public long getExpireDate() {
        return expireDate;
    }

    /**
     *
     * @param expireDate
     * The expire_date
     */
    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    /**
     *
     * @return
     * The type
     */
    public ReminderType getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(ReminderType type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The action
     */
    public String getAction() {
        return action;
    }

    /**
     *
     * @param action
     * The action
     */
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(logo);
        dest.writeValue(headline);
        dest.writeValue(expireDate);
        // An enum is Serializable, so writeValue stores the constant in serialized form; reading
        // it back gives the same constant.
        dest.writeValue(type);
        dest.writeValue(action);
    }

    protected Reminder(Parcel in) {
        this.logo = ((String) in.readValue(String.class.getClassLoader()));
        this.headline = ((String) in.readValue(String.class.getClassLoader()));
        this.expireDate = ((Long) in.readValue(long.class.getClassLoader()));
        this.type = ((Reminder.ReminderType) in.readValue(Reminder.ReminderType.class.getClassLoader()));
        this.action = ((String) in.readValue(String.class.getClassLoader()));
    }

    public Reminder() {
    }

    public static final Parcelable.Creator<Reminder> CREATOR = new Parcelable.Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel source) {
            return new Reminder(source);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    /**
     * Each constant carries its lowercase wire string in value, and both toString and getValue
     * return it. For example, String.valueOf(MESSAGE) is "message", not the constant name.
     */
    public enum ReminderType {

        @Json(name = "article") ARTICLE("article"),
        @Json(name = "message") MESSAGE("message"),
        @Json(name = "mission_category") MISSION_CATEGORY("mission_category"),
        @Json(name = "daily_bonus") DAILY_BONUS("daily_bonus"),
        @Json(name = "lottery") LOTTERY("lottery"),
        @Json(name = "papps_lottery") PAPPS_LOTTERY("papps_lottery"),
        @Json(name = "wakeup_bonus_lottery") WAKEUP_BONUS_LOTTERY("wakeup_bonus_lottery"),
        @Json(name = "coupons") COUPONS("coupons");
        private final String value;
        /**
         * CONSTANTS is filled in the static block below rather than in the constructor, because an
         * enum constructor may not touch non-constant static fields. By the time the block runs,
         * all eight constants exist.
         */
        private final static Map<String, ReminderType> CONSTANTS = new HashMap<String, ReminderType>();

        static {
            for (ReminderType c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private ReminderType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * The lookup is exact and case-sensitive. fromValue("daily_bonus") returns DAILY_BONUS,
         * but fromValue("DAILY_BONUS") or fromValue(null) finds no entry and throws
         * IllegalArgumentException carrying the argument.
         */
        public static ReminderType fromValue(String value) {
            ReminderType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

}

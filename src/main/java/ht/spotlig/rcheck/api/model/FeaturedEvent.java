/*
 * Describes a featured item mapped from JSON and carried through Android Parcels. It has a logo, a
 * cover, a headline, an expiry value, an action string, and a type taken from the nested
 * FeaturedEventType enum. writeToParcel and the Parcel constructor share the order logo, cover,
 * headline, expireDate, type, action. Each enum constant keeps its JSON string and returns it from
 * toString. A static map, filled once when the enum loads, lets fromValue turn that string back
 * into a constant.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class FeaturedEvent
        implements Parcelable
{
    @Json(name = "action")
    private String action;
    @Json(name = "cover")
    private String cover;
    @Json(name = "expire_date")
    private long expireDate;
    @Json(name = "headline")
    private String headline;
    @Json(name = "logo")
    private String logo;
    @Json(name = "type")
    private FeaturedEventType type;

    protected FeaturedEvent(Parcel in) {
        this.logo = ((String) in.readValue(String.class.getClassLoader()));
        this.cover = ((String) in.readValue(String.class.getClassLoader()));
        this.headline = ((String) in.readValue(String.class.getClassLoader()));
        this.expireDate = ((Long) in.readValue(Long.TYPE.getClassLoader()));
        // Enum constants are Serializable, so writeValue stores the type in that form and reading
        // it back yields the same constant, which makes this cast hold. A null type is written and
        // read back as null.
        this.type = ((FeaturedEventType) in.readValue(FeaturedEventType.class.getClassLoader()));
        this.action = ((String) in.readValue(String.class.getClassLoader()));
    }

    public FeaturedEvent() {}

    public String getAction()
    {
        return this.action;
    }

    public String getCover()
    {
        return this.cover;
    }

    public long getExpireDate()
    {
        return this.expireDate;
    }

    public String getHeadline()
    {
        return this.headline;
    }

    public String getLogo()
    {
        return this.logo;
    }

    public FeaturedEventType getType()
    {
        return this.type;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public void setExpireDate(long expireDate)
    {
        this.expireDate = expireDate;
    }

    public void setHeadline(String headline)
    {
        this.headline = headline;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public void setType(FeaturedEventType type)
    {
        this.type = type;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Uses the same six positions the Parcel constructor reads; expireDate is boxed into a Long so
     * its type tag matches the Long cast there.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.logo);
        dest.writeValue(this.cover);
        dest.writeValue(this.headline);
        dest.writeValue(Long.valueOf(this.expireDate));
        dest.writeValue(this.type);
        dest.writeValue(this.action);
    }

    public static final Creator<FeaturedEvent> CREATOR = new Creator<FeaturedEvent>()
    {
        public FeaturedEvent createFromParcel(Parcel in)
        {
            return new FeaturedEvent(in);
        }

        public FeaturedEvent[] newArray(int size)
        {
            return new FeaturedEvent[size];
        }
    };

    /**
     * Each constant carries the string used in JSON. The Json annotations give Moshi the same
     * names, so "article" maps to ARTICLE and "mission_category" to MISSION_CATEGORY.
     */
    public static enum FeaturedEventType
    {
        @Json(name = "article") ARTICLE("article"),
        @Json(name = "mission_category") MISSION_CATEGORY("mission_category");

        private final String value;
        /**
         * Filled by the static block below once all constants exist. Keying it by the value string
         * lets fromValue find a constant with a single lookup.
         */
        private static final Map<String, FeaturedEventType> CONSTANTS = new HashMap();

        public String getValue()
        {
            return this.value;
        }

        /**
         * Returns the JSON value, not the constant name, so MISSION_CATEGORY prints as
         * mission_category.
         */
        public String toString()
        {
            return this.value;
        }

        /**
         * Looks the exact string up in CONSTANTS, so matching is case-sensitive. For example,
         * fromValue("article") returns ARTICLE, while fromValue("Article") or fromValue(null)
         * finds no entry and throws IllegalArgumentException with the input as its message.
         */
        public static FeaturedEventType fromValue(String value)
        {
            FeaturedEventType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            return constant;
        }

        // index every constant by its JSON value
        static
        {
            // Enum static initializers run after the constants are constructed, so values() is
            // complete here. If two constants shared a value string, the later one would replace
            // the earlier one in the map.
            FeaturedEventType[] types;
            int j = (types = values()).length;
            for (int i = 0; i < j; i++)
            {
                FeaturedEventType type = types[i];
                CONSTANTS.put(type.value, type);
            }
        }

        private FeaturedEventType(String value)
        {
            this.value = value;
        }
    }
}

/*
 * Base type for store components, holding only a component type. Moshi binds it from the key type,
 * and the nested enum maps it to the strings button, header, text, image and selectpoint.
 * StoreComponentButton and StoreComponentHeader extend this class and call its Parcel constructor
 * and writeToParcel first, so the type is the first value in their parcels.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class StoreComponent implements Parcelable {

    @Json(name = "type")
    private ComponentType type;

    public StoreComponent () {}

    protected StoreComponent (Parcel in) {
        // Reads the single type value; it comes back null if it was null when written.
        type = (StoreComponent.ComponentType) in.readValue((StoreComponent.ComponentType.class.getClassLoader()));
    }

    public ComponentType getType () {
        return type;
    }

    public void setType (ComponentType type) {
        this.type = type;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeValue(type);
    }

    public static final Creator<StoreComponent> CREATOR = new Creator<StoreComponent>() {

        @Override
        public StoreComponent createFromParcel (Parcel in) {
            return new StoreComponent(in);
        }

        @Override
        public StoreComponent[] newArray (int size) {
            return new StoreComponent[size];
        }
    };

    public enum ComponentType {
        @Json(name = "button")
        BUTTON("button"),
        @Json(name = "header")
        HEADER("header"),
        @Json(name = "text")
        TEXT("text"),
        @Json(name = "image")
        IMAGE("image"),
        @Json(name = "selectpoint")
        SELECTPOINT("selectpoint");

        private final String value;
        /**
         * The static block fills this once, keyed by each constant's wire string.
         */
        private final static Map<String, ComponentType> CONSTANTS = new HashMap<>();

        static {
            for (ComponentType c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private ComponentType(String value) {
            this.value = value;
        }

        /**
         * Exact-match lookup: "selectpoint" gives SELECTPOINT, while "selectPoint", null or an
         * unknown kind throws IllegalArgumentException with the input.
         */
        public static ComponentType fromValue(String value) {
            ComponentType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            }
            else {
                return constant;
            }
        }

        public String toString() {
            return value;
        }

        public String getValue() {
            return value;
        }
    }
}

/*
 * Base model for one entry in a list of nearby-store elements; it holds only an ElementType parsed
 * from the JSON "type" key. NearbyStoreList and NearbyStoreSection extend it. Their Parcel
 * constructors and their writeToParcel methods call this class's versions first, so each subclass
 * parcel begins with the type value. ElementType maps the three wire strings to constants and
 * back.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class NearbyStoreElement implements Parcelable {
    @Json(name = "type")
    private ElementType type;

    protected NearbyStoreElement(Parcel parcel) {
        // Reads only the type; a subclass constructor continues from the next position in the
        // parcel.
        this.type = (ElementType) parcel.readValue(ElementType.class.getClassLoader());
    }

    public ElementType getType() {
        return this.type;
    }

    public void setType(ElementType elementType) {
        this.type = elementType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(this.type);
    }

    public enum ElementType {
        @Json(name = "section")
        SECTION("section"),
        @Json(name = "single_store")
        SINGLE_STORE("single_store"),
        @Json(name = "store_list")
        STORE_LIST("store_list");

        private static final Map<String, ElementType> CONSTANTS;
        private final String value;

        // Lookup table from serialized value to constant
        static {
            CONSTANTS =  new HashMap();
            ElementType[] values = values();
            int length = values.length;
            int i= 0;
            while (i < length) {
                ElementType elementType = values[i];
                CONSTANTS.put(elementType.value, elementType);
                i++;
            }
        }

        ElementType(String value) {
            this.value = value;
        }

        /**
         * Looks the string up in the map built by the static block. Anything other than "section",
         * "single_store" or "store_list", including null, throws IllegalArgumentException.
         */
        public static ElementType fromValue(String value) {
            ElementType elementType = CONSTANTS.get(value);
            if (elementType != null) {
                return elementType;
            }
            throw new IllegalArgumentException(value);
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return this.value;
        }
    }

    public static final Creator<NearbyStoreElement> CREATOR = new Creator<NearbyStoreElement>() {
        @Override
        public NearbyStoreElement createFromParcel(Parcel parcel) {
            return new NearbyStoreElement(parcel);
        }

        @Override
        public NearbyStoreElement[] newArray(int arraySize) {
            return new NearbyStoreElement[arraySize];
        }
    };

    public NearbyStoreElement() {
    }
}

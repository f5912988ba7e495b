/*
 * Base model for one piece of message content, holding only its kind as a ComponentType enum.
 * Moshi maps the JSON "type" key onto the field. Parcelable support writes and reads that one
 * value, and subclasses append their own fields after it.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class MessageComponent implements Parcelable {

    /**
     * Mapped from the JSON "type" key and null until set; writeValue stores a null as null, and
     * readValue gives it back as null.
     */
    @Json(name = "type")
    private MessageComponent.ComponentType type;
    public final static Parcelable.Creator<MessageComponent> CREATOR = new Creator<MessageComponent>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MessageComponent createFromParcel(Parcel in) {
            return new MessageComponent(in);
        }

        public MessageComponent[] newArray(int size) {
            return (new MessageComponent[size]);
        }

    };

    /**
     * Reads the type first; subclass parcel constructors call this through super(in) before
     * reading their own fields, which matches the order of writeToParcel.
     */
    protected MessageComponent(Parcel in) {
        this.type = ((MessageComponent.ComponentType) in.readValue((MessageComponent.ComponentType.class.getClassLoader())));
    }

    public MessageComponent() {
    }

    public MessageComponent.ComponentType getType() {
        return type;
    }

    public void setType(MessageComponent.ComponentType type) {
        this.type = type;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
    }

    public int describeContents() {
        return 0;
    }

    public enum ComponentType {

        @Json(name = "text")
        TEXT("text"),
        @Json(name = "image")
        IMAGE("image"),
        @Json(name = "survey")
        SURVEY("survey"),
        @Json(name = "unknown")
        UNKNOWN("unknown");
        private final String value;
        /**
         * Filled once in the static block from values(), keyed by each constant's string; for
         * example "image" maps to IMAGE.
         */
        private final static Map<String, ComponentType> CONSTANTS = new HashMap<String, ComponentType>();

        static {
            for (ComponentType c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private ComponentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Exact, case-sensitive lookup: fromValue("text") returns TEXT, while "Text", an unlisted
         * string or null finds no entry and throws IllegalArgumentException with that value as the
         * message.
         */
        public static ComponentType fromValue(String value) {
            ComponentType constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        /**
         * Returns the wire string, so IMAGE prints as "image" rather than as the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }

    }

}

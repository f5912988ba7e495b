/*
 * Base type for one entry of a denied reply's views list, carrying only its kind; subclasses add
 * the fields for particular kinds. The nested DeniedViewKind maps each wire string to a constant,
 * for Moshi through @Json and for fromValue through a lookup table built once when the enum loads.
 * Subclasses call super first in both writeToParcel and the Parcel constructor, so the kind always
 * sits first in the parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class CheckinDeniedView implements Parcelable {

    @Json(name = "type")
    private DeniedViewKind type;

    public DeniedViewKind getType() {
        return type;
    }

    public void setType(DeniedViewKind type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The kind is the only base value in the parcel; the constructor below reads it back with
        // readValue and casts it, relying on this being the first value read.
        dest.writeValue(this.type);
    }

    public CheckinDeniedView() {
    }

    protected CheckinDeniedView(Parcel in) {
        this.type = (DeniedViewKind) in.readValue(DeniedViewKind.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinDeniedView> CREATOR = new Parcelable.Creator<CheckinDeniedView>() {
        @Override
        public CheckinDeniedView createFromParcel(Parcel source) {
            return new CheckinDeniedView(source);
        }

        @Override
        public CheckinDeniedView[] newArray(int size) {
            return new CheckinDeniedView[size];
        }
    };

    public enum DeniedViewKind {

        @Json(name = "overhasty")
        OVERHASTY("overhasty"),
        @Json(name = "notmatch")
        NOTMATCH("notmatch"),
        @Json(name = "unsupported")
        UNSUPPORTED("unsupported");
        private final String value;
        /**
         * Filled from values() in the static block, keyed by each constant's wire string, so
         * "notmatch" maps to NOTMATCH.
         */
        private final static Map<String, DeniedViewKind> CONSTANTS = new HashMap<String, DeniedViewKind>();

        static {
            for (DeniedViewKind c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private DeniedViewKind(String value) {
            this.value = value;
        }

        /**
         * Returns the wire string rather than the constant name, so logging or string
         * concatenation shows "notmatch", not NOTMATCH.
         */
        @Override
        public String toString() {
            return this.value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Lookup is exact and case sensitive: fromValue("overhasty") returns OVERHASTY, while
         * "Overhasty", null or any other unknown string throws IllegalArgumentException with that
         * string as its message.
         */
        public static DeniedViewKind fromValue(String value) {
            DeniedViewKind constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }
}

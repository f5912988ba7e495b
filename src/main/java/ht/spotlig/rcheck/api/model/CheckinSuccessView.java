/*
 * Base type for one entry of a success reply's views list, carrying only its kind; subclasses add
 * the fields for particular kinds. The nested SuccessViewKind binds wire strings to constants, for
 * Moshi through @Json and for fromValue through a lookup table. Subclasses call super first in
 * both writeToParcel and the Parcel constructor, so the kind always leads the parcel and their own
 * fields follow it.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class CheckinSuccessView implements Parcelable {

    @Json(name = "type")
    private SuccessViewKind type;

    public SuccessViewKind getType() {
        return type;
    }

    public void setType(SuccessViewKind type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The kind is the single base value; subclasses append their fields after it, and the
        // constructor below reads it back first.
        dest.writeValue(this.type);
    }

    public CheckinSuccessView() {
    }

    protected CheckinSuccessView(Parcel in) {
        this.type = (SuccessViewKind) in.readValue(SuccessViewKind.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckinSuccessView> CREATOR = new Parcelable.Creator<CheckinSuccessView>() {
        @Override
        public CheckinSuccessView createFromParcel(Parcel source) {
            return new CheckinSuccessView(source);
        }

        @Override
        public CheckinSuccessView[] newArray(int size) {
            return new CheckinSuccessView[size];
        }
    };

    public enum SuccessViewKind {

        @Json(name = "points")
        POINTS("points"),
        @Json(name = "message")
        MESSAGE("message"),
        @Json(name = "missions")
        MISSIONS("missions"),
        @Json(name = "partner")
        PARTNER("partner"),
        @Json(name = "fake")
        FAKE("fake"),
        @Json(name = "unsupported")
        UNSUPPORTED("unsupported");
        private final String value;
        /**
         * Built once from values() in the static block, mapping each wire string to its constant,
         * so "missions" maps to MISSIONS.
         */
        private final static Map<String, SuccessViewKind> CONSTANTS = new HashMap<String, SuccessViewKind>();

        static {
            for (SuccessViewKind c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private SuccessViewKind(String value) {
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
         * Exact, case-sensitive lookup: fromValue("points") returns POINTS, while "Points", null
         * or any other unknown string throws IllegalArgumentException rather than returning
         * UNSUPPORTED.
         */
        public static SuccessViewKind fromValue(String value) {
            SuccessViewKind constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }
}

/*
 * User record from the API holding a status enum plus code and message strings, read from JSON
 * through Moshi and passed between Android components as a Parcelable. writeToParcel writes
 * status, code and message as tagged values, and the Parcel constructor reads them in the same
 * order, so adding a field means changing both together. The nested UserStatus enum maps the
 * capitalized status strings to constants.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

public class User implements Parcelable {

    /**
     * user status
     */
    @Json(name = "status")
    private UserStatus status;
    @Json(name = "code")
    private String code;
    @Json(name = "message")
    private String message;

    public User() {
    }

    /**
     * user status
     */
    public UserStatus getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * user status
     */
    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores the enum as a Serializable and writes a null field as a null marker.
        // Any of the three fields may therefore be null after a round trip.
        dest.writeValue(status);
        dest.writeValue(code);
        dest.writeValue(message);
    }

    protected User(Parcel in) {
        // Each readValue result is cast straight to the field type, so the reads must follow
        // writeToParcel's order exactly.
        this.status = ((UserStatus) in.readValue((UserStatus.class.getClassLoader())));
        this.code = ((String) in.readValue((String.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * user status
     */
    public enum UserStatus {
        @Json(name = "Registered")
        REGISTERED("Registered"),
        @Json(name = "Suspended")
        SUSPENDED("Suspended"),
        @Json(name = "Deleted")
        DELETED("Deleted"),
        @Json(name = "Suspected")
        SUSPECTED("Suspected"),
        @Json(name = "Locked")
        LOCKED("Locked");
        private final String value;
        private final static Map<String, UserStatus> CONSTANTS = new HashMap<String, UserStatus>();

        static {
            for (UserStatus c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        UserStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matching is case-sensitive: "Registered" gives REGISTERED, while "registered" or null
         * throws IllegalArgumentException.
         */
        public static UserStatus fromValue(String value) {
            UserStatus constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

}

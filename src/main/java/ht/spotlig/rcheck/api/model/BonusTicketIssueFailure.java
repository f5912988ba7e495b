/*
 * Models a failed ticket-issue reply: a success flag and a FailureReason read from the JSON reason
 * key. FailureReason maps the wire strings used, issued and unavailable to its constants. The
 * Parcelable members write both fields in the order the parcel constructor reads them back.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.HashMap;
import java.util.Map;

/**
 * The false default on success holds only for instances built with the no-arg constructor; the
 * parcel constructor overwrites it with the stored value.
 */
public class BonusTicketIssueFailure implements Parcelable {

    /**
     * False by default
     */
    @Json(name = "success")
    private boolean success = false;
    /**
     * Reason for failure
     */
    @Json(name = "reason")
    private FailureReason reason;


    /**
     * No args constructor for use in serialization
     *
     */
    public BonusTicketIssueFailure() {
    }

    /**
     * False by default
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * False by default
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Reason for failure
     */
    public FailureReason getReason() {
        return reason;
    }

    /**
     * Reason for failure
     */
    public void setReason(FailureReason reason) {
        this.reason = reason;
    }


    public enum FailureReason {

        @Json(name = "used")
        USED("used"),
        @Json(name = "issued")
        ISSUED("issued"),
        @Json(name = "unavailable")
        UNAVAILABLE("unavailable");
        private final String value;
        private final static Map<String, FailureReason> CONSTANTS = new HashMap<String, FailureReason>();

        static {
            // Runs after all three constants exist and adds one entry per wire string, so
            // fromValue resolves a string with a single map lookup.
            for (FailureReason c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        FailureReason(String value) {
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
         * fromValue("issued") returns ISSUED; any string outside the three values, or null, finds
         * no entry and throws IllegalArgumentException with that input as its message.
         */
        public static FailureReason fromValue(String value) {
            FailureReason constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }


    public static final Parcelable.Creator<BonusTicketIssueFailure> CREATOR = new Parcelable.Creator<BonusTicketIssueFailure>() {

        public BonusTicketIssueFailure createFromParcel(Parcel source) {
            return new BonusTicketIssueFailure(source);
        }


        public BonusTicketIssueFailure[] newArray(int size) {
            return (new BonusTicketIssueFailure[size]);
        }

    };

    protected BonusTicketIssueFailure(Parcel in) {
        this.success = ((boolean) in.readValue((boolean.class.getClassLoader())));
        // A reason written by writeValue as a Serializable enum is read back as the same constant,
        // and a null reason is read back as null.
        this.reason = ((FailureReason) in.readValue((FailureReason.class.getClassLoader())));
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(reason);
    }

}

/*
 * Holds a successful check-in reply decoded by Moshi: a location kind, a session status, two
 * flags, a store detail and a list of success views, each bound to its JSON key by @Json. It is
 * also Parcelable, and its parcel puts the views list first, then type, sessionStatus,
 * requiresIVDNTOS, repeatCheckin and storeDetail, an order unlike the field declarations. The
 * nested LocationKind and SessionStatus enums each map wire strings to constants, for Moshi
 * through @Json and for fromValue through a table built when the enum loads.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinSuccess implements Parcelable {

    @Json(name = "type")
    private LocationKind type;
    @Json(name = "sessionStatus")
    private SessionStatus sessionStatus;
    @Json(name = "requiresIVDNTOS")
    private boolean requiresIVDNTOS;
    @Json(name = "storeDetail")
    private StoreDetail storeDetail;
    @Json(name = "repeatCheckin")
    private boolean repeatCheckin;
    @Json(name = "views")
    private List<CheckinSuccessView> views = new ArrayList<>();

    public LocationKind getType() {
        return type;
    }

    public void setType(LocationKind type) {
        this.type = type;
    }

    public SessionStatus getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(SessionStatus sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public boolean getRequiresIVDNTOS() {
        return requiresIVDNTOS;
    }

    public void setRequiresIVDNTOS(boolean requiresIVDNTOS) {
        this.requiresIVDNTOS = requiresIVDNTOS;
    }

    public StoreDetail getStoreDetail() {
        return storeDetail;
    }

    public void setStoreDetail(StoreDetail storeDetail) {
        this.storeDetail = storeDetail;
    }

    public boolean getRepeatCheckin() {
        return repeatCheckin;
    }

    public void setRepeatCheckin(boolean repeatCheckin) {
        this.repeatCheckin = repeatCheckin;
    }

    public List<CheckinSuccessView> getViews() {
        return views;
    }

    public void setViews(List<CheckinSuccessView> views) {
        this.views = views;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The views go first here, unlike the field order; the Parcel constructor reads them first
        // too, and reordering only one side would make every later cast read the wrong value.
        dest.writeList(this.views);
        dest.writeValue(this.type);
        dest.writeValue(this.sessionStatus);
        // Both flags are boxed booleans written back to back; because they share a type, swapping
        // their order on one side would not fail but would silently exchange their values.
        dest.writeValue(this.requiresIVDNTOS);
        dest.writeValue(this.repeatCheckin);
        dest.writeValue(this.storeDetail);
    }

    public CheckinSuccess() {
        this.views = new ArrayList<>();
    }

    protected CheckinSuccess(Parcel in) {
        this.views = new ArrayList<>();
        // readList fills the list it is given, so a new ArrayList is created first; each element
        // comes back as the concrete CheckinSuccessView subclass that was written.
        in.readList(this.views, CheckinSuccessView.class.getClassLoader());
        this.type = (LocationKind) in.readValue(LocationKind.class.getClassLoader());
        this.sessionStatus = (SessionStatus) in.readValue(SessionStatus.class.getClassLoader());
        this.requiresIVDNTOS = (Boolean) in.readValue(boolean.class.getClassLoader());
        this.repeatCheckin = (Boolean) in.readValue(boolean.class.getClassLoader());
        this.storeDetail = (StoreDetail) in.readValue(StoreDetail.class.getClassLoader());
    }

    public static final Creator<CheckinSuccess> CREATOR = new Creator<CheckinSuccess>() {
        @Override
        public CheckinSuccess createFromParcel(Parcel source) {
            return new CheckinSuccess(source);
        }

        @Override
        public CheckinSuccess[] newArray(int size) {
            return new CheckinSuccess[size];
        }
    };


    public enum LocationKind {

        @Json(name = "store")
        STORE("store"),
        @Json(name = "park")
        PARK("park"),
        @Json(name = "vehicle")
        VEHICLE("vehicle");
        private final String value;
        /**
         * Keyed by wire string, so "vehicle" maps to VEHICLE; filled once by the static block
         * below.
         */
        private final static Map<String, LocationKind> CONSTANTS = new HashMap<String, LocationKind>();

        static {
            for (LocationKind c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private LocationKind(String value) {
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
         * Exact, case-sensitive lookup: fromValue("park") returns PARK, but "PARK", null or any
         * other unknown string throws IllegalArgumentException.
         */
        public static LocationKind fromValue(String value) {
            LocationKind constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }
    }

    /**
     * Wire strings here differ in form from the constant names: name() gives REQUIRES_BLE_CHECKIN,
     * while getValue and toString give "requiresBLECheckin", which is the form the JSON uses.
     */
    public enum SessionStatus {

        @Json(name = "requiresBLECheckin")
        REQUIRES_BLE_CHECKIN("requiresBLECheckin"),
        @Json(name = "requiresHeartbeat")
        REQUIRES_HEARTBEAT("requiresHeartbeat"),
        @Json(name = "alreadyExists")
        ALREADY_EXISTS("alreadyExists");
        private final String value;
        private final static Map<String, SessionStatus> CONSTANTS = new HashMap<String, SessionStatus>();

        static {
            for (SessionStatus c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private SessionStatus(String value) {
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
         * Same exact lookup as LocationKind.fromValue: "alreadyExists" returns ALREADY_EXISTS,
         * while "already_exists" throws IllegalArgumentException.
         */
        public static SessionStatus fromValue(String value) {
            SessionStatus constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }
}

/*
 * A user profile read from JSON by Moshi through the @Json names. It holds point totals, nickname,
 * invitation and support codes, account status, check-in interval, token, device and a list of
 * missing profile fields. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that order. RcheckProfile and RakutenProfile append their own
 * fields after these, so this sequence fixes their parcel layout too. ProfileStatus maps the JSON
 * status strings to enum constants.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseProfile implements Parcelable {

    /*
     * JSON properties
     */
    @Json(name = "monthPoint")
    private long monthPoint;

    @Json(name = "prevMonthPoints")
    private long prevMonthPoints;

    @Json(name = "totalPoint")
    private long totalPoint;

    @Json(name = "nickName")
    private String nickName;

    @Json(name = "invitationCode")
    private String invitationCode;

    @Json(name = "supportCode")
    private String supportCode;

    @Json(name = "status")
    private ProfileStatus status;

    @Json(name = "checkinInterval")
    private long checkinInterval;

    @Json(name = "pfToken")
    private String pfToken;

    @Json(name = "device")
    private AudioSource device;

    /**
     * The initializer also runs before the Parcel constructor's body, so readList there appends
     * into this empty list instead of a null one.
     */
    @Json(name = "missing")
    private List<ProfileField> missingItems = new ArrayList<>();

    public static final Parcelable.Creator<BaseProfile> CREATOR = new Parcelable.Creator<BaseProfile>() {
        @Override
        public BaseProfile createFromParcel(Parcel source) {
            return new BaseProfile(source);
        }

        @Override
        public BaseProfile[] newArray(int size) {
            return new BaseProfile[size];
        }
    };

    public long getCheckinInterval() {
        return checkinInterval;
    }

    public AudioSource getDevice() {
        return device;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public List<ProfileField> getMissingItems() {
        // Returns the live list, so changes by the caller modify this profile.
        return missingItems;
    }

    public long getMonthPoint() {
        return monthPoint;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPfToken() {
        return pfToken;
    }

    public long getPrevMonthPoints() {
        return prevMonthPoints;
    }

    public String getSupportCode() {
        return supportCode;
    }

    public long getTotalPoint() {
        return totalPoint;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCheckinInterval(long checkinInterval) {
        this.checkinInterval = checkinInterval;
    }

    public void setMonthPoint(long monthPoint) {
        this.monthPoint = monthPoint;
    }

    public void setPrevMonthPoints(long prevMonthPoints) {
        this.prevMonthPoints = prevMonthPoints;
    }

    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public enum ProfileStatus {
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
        /**
         * Filled once in the static block from values(), keyed by each constant's JSON string, for
         * lookups in fromValue.
         */
        private static final Map<String, ProfileStatus> CONSTANTS = new HashMap<String, ProfileStatus>();

        static {
            for (ProfileStatus c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private ProfileStatus(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive: "Locked" gives LOCKED, but "locked", an unknown
         * string or null throws IllegalArgumentException.
         */
        public static ProfileStatus fromValue(String value) {
            ProfileStatus constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

        public String getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public ProfileStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each long as a Long. This write order must match the read order in the
        // Parcel constructor field for field.
        dest.writeValue(monthPoint);
        dest.writeValue(prevMonthPoints);
        dest.writeValue(totalPoint);
        dest.writeValue(nickName);
        dest.writeValue(invitationCode);
        dest.writeValue(supportCode);
        // The enum goes through Parcel's generic value path and comes back by the cast in the
        // constructor.
        dest.writeValue(status);
        dest.writeValue(checkinInterval);
        dest.writeValue(pfToken);
        dest.writeValue(device);
        // missingItems goes last; subclasses write their own fields after it.
        dest.writeList(missingItems);
    }

    protected BaseProfile(Parcel in) {
        // readValue returns the boxed Long written above and the cast unboxes it. This stays valid
        // only while the write side keeps a Long in this position.
        this.monthPoint = (long)in.readValue(long.class.getClassLoader());
        this.prevMonthPoints = (long)in.readValue(long.class.getClassLoader());
        this.totalPoint = (long)in.readValue(long.class.getClassLoader());
        this.nickName = (String)in.readValue(String.class.getClassLoader());
        this.invitationCode = (String)in.readValue(String.class.getClassLoader());
        this.supportCode = (String)in.readValue(String.class.getClassLoader());
        // The enum's class loader is passed so the generic value read can resolve ProfileStatus.
        this.status = (ProfileStatus)in.readValue(ProfileStatus.class.getClassLoader());
        this.checkinInterval = (long)in.readValue(long.class.getClassLoader());
        this.pfToken = (String)in.readValue(String.class.getClassLoader());
        this.device = (AudioSource)in.readValue(AudioSource.class.getClassLoader());
        // Appends the parcelled entries into the list created by the field initializer.
        in.readList(this.missingItems, ProfileField.class.getClassLoader());
    }

    public void setStatus(ProfileStatus status) {
        this.status = status;
    }

    public void setPfToken(String pfToken) {
        this.pfToken = pfToken;
    }

    public void setSupportCode(String supportCode) {
        this.supportCode = supportCode;
    }

    public void setDevice(AudioSource device) {
        this.device = device;
    }

    public void setMissingItems(List<ProfileField> missingItems) {
        this.missingItems = missingItems;
    }

    /**
     * Leaves every number at 0, every reference null except missingItems, which starts empty.
     */
    public BaseProfile() {
        super();
    }
}

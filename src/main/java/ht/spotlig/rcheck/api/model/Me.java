/*
 * Models the signed-in user's profile: nickname, account status, pfToken, device, missing profile
 * fields, a login-required flag, point partners, several point totals, gender, birthday and
 * invitation code. Moshi maps each field from the camelCase key on it. The parcel order differs
 * from the field order, so the Parcel constructor and writeToParcel must list the sixteen values
 * in identical sequence. The nested AccountStatus enum converts between the status strings and its
 * constants through a lookup table.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Me implements Parcelable
{

    @Json(name = "nickName")
    private String nickName;

    @Json(name = "status")
    private AccountStatus status;

    @Json(name = "pfToken")
    private String pfToken;

    @Json(name = "device")
    private AudioSource device;

    /**
     * missing and pointPartners start as empty ArrayLists, which the Parcel constructor relies on
     * because readList adds to an existing list.
     */
    @Json(name = "missing")
    private List<ProfileField> missing = new ArrayList<ProfileField>();

    @Json(name = "loginRequired")
    private boolean loginRequired;

    @Json(name = "pointPartners")
    private List<RenneVia> pointPartners = new ArrayList<RenneVia>();


    /**
     * All point counters are primitive longs, so a key absent from the JSON leaves the value at 0
     * rather than null.
     */
    @Json(name = "limitedTimePoint")
    private long limitedTimePoint;

    @Json(name = "currentPoint")
    private long currentPoint;

    @Json(name = "monthPoint")
    private long monthPoint;

    @Json(name = "prevMonthPoints")
    private long prevMonthPoints;

    @Json(name = "totalPoint")
    private long totalPoint;

    @Json(name = "futurePoint")
    private long futurePoint;


    @Json(name = "gender")
    private String gender;


    @Json(name = "birthday")
    private String birthday;

    /** The code the user shares to invite friends. */
    @Json(name = "invitationCode")
    private String invitationCode;
	
    public Me() {
    }

    protected Me(Parcel in) {
        // Reading begins with the month, previous-month and total points because writeToParcel
        // writes them first; the remaining values follow the same order as its calls.
        this.monthPoint = ((long) in.readValue((long.class.getClassLoader())));
        this.prevMonthPoints = ((long) in.readValue((long.class.getClassLoader())));
        this.totalPoint = ((long) in.readValue((long.class.getClassLoader())));
        this.nickName = ((String) in.readValue((String.class.getClassLoader())));
        // status is an enum, and every Java enum is Serializable, which is the form writeValue can
        // store it in. readValue returns the object, and the cast restores the AccountStatus type.
        this.status = ((AccountStatus) in.readValue((AccountStatus.class.getClassLoader())));
        this.pfToken = ((String) in.readValue((String.class.getClassLoader())));
        this.device = ((AudioSource) in.readValue((AudioSource.class.getClassLoader())));
        in.readList(this.missing, (ProfileField.class.getClassLoader()));
        // loginRequired is read between the missing list and limitedTimePoint, matching
        // writeToParcel; reading another slot here would hand a non-Boolean to the cast.
        this.loginRequired = ((boolean) in.readValue((boolean.class.getClassLoader())));
        this.limitedTimePoint = ((long) in.readValue((long.class.getClassLoader())));
        this.currentPoint = ((long) in.readValue((long.class.getClassLoader())));
        this.futurePoint = ((long) in.readValue((long.class.getClassLoader())));
        in.readList(this.pointPartners, (RenneVia.class.getClassLoader()));
        this.gender = ((String) in.readValue((String.class.getClassLoader())));
        this.birthday = ((String) in.readValue((String.class.getClassLoader())));
        this.invitationCode = ((String) in.readValue((String.class.getClassLoader())));
    }



    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setMissing(List<ProfileField> missing) {
        this.missing = missing;
    }

    public void setMonthPoint(long monthPoint) {
        this.monthPoint = monthPoint;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPfToken(String pfToken) {
        this.pfToken = pfToken;
    }
    public void setPointPartners(List<RenneVia> pointPartners) {
        this.pointPartners = pointPartners;
    }
    public void setPrevMonthPoints(long prevMonthPoints) {
        this.prevMonthPoints = prevMonthPoints;
    }
    public void setStatus(AccountStatus status) {
        this.status = status;
    }


    public void setTotalPoint(long totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getBirthday() {
        return birthday;
    }
    public String getInvitationCode() {
        return invitationCode;
    }
    public long getCurrentPoint() {
		return currentPoint;
	}
	public AudioSource getDevice() {
        return device;
    }
	public long getFuturePoint() {
		return futurePoint;
	}
	public String getGender() {
		return gender;
	}
	public long getLimitedTimePoint() {
		return limitedTimePoint;
	}

	public List<ProfileField> getMissing() {
        return missing;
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
	public List<RenneVia> getPointPartners() {
        return pointPartners;
    }

    public long getPrevMonthPoints() {
        return prevMonthPoints;
    }

    public AccountStatus getStatus() {
        return status;
    }
	public long getTotalPoint() {
        return totalPoint;
    }
    public boolean isLoginRequired() {
        return loginRequired;
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCurrentPoint(long currentPoint) {
		this.currentPoint = currentPoint;
	}

	public void setDevice(AudioSource device) {
        this.device = device;
    }

    public void setFuturePoint(long futurePoint) {
        this.futurePoint = futurePoint;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLimitedTimePoint(long limitedTimePoint) {
        this.limitedTimePoint = limitedTimePoint;
    }
	public int describeContents() {
        return  0;
    }


    /**
     * Writes sixteen values in this exact order. A new field needs one call here and the matching
     * read at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(monthPoint);
        dest.writeValue(prevMonthPoints);
        dest.writeValue(totalPoint);
        dest.writeValue(nickName);
        dest.writeValue(status);
        dest.writeValue(pfToken);
        dest.writeValue(device);
        dest.writeList(missing);
        dest.writeValue(loginRequired);
        dest.writeValue(limitedTimePoint);
        dest.writeValue(currentPoint);
        dest.writeValue(futurePoint);
        dest.writeList(pointPartners);
        dest.writeValue(gender);
        dest.writeValue(birthday);
        dest.writeValue(invitationCode);
    }

    public static final Parcelable.Creator<Me> CREATOR = new Creator<Me>() {


        public Me createFromParcel(Parcel in) {
            return new Me(in);
        }


        public Me[] newArray(int size) {
            return (new Me[size]);
        }

    }    ;

    /**
     * Wire values are the capitalized names, matching both the Json names and the string each
     * constant carries.
     */
    public enum AccountStatus {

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
		
        /**
         * The string sent over the wire for this constant; it is also the key under which the
         * constant is stored in CONSTANTS.
         */
        private final String value;

        /**
         * Filled once by the static block below, which runs after all five constants exist, so
         * values() is complete when the map is built.
         */
        private final static Map<String, AccountStatus> CONSTANTS = new HashMap<String, AccountStatus>();

        static {
            for (AccountStatus c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private AccountStatus(String value) {
            this.value = value;
        }


        public String value() {
            return this.value;
        }

        /**
         * Looks the string up in CONSTANTS; for example, "Suspended" returns SUSPENDED. The match
         * is exact, so "suspended" or "SUSPENDED" is not found and, like null, leads to an
         * IllegalArgumentException carrying the input.
         */
        public static AccountStatus fromValue(String value) {
            AccountStatus constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }


        /**
         * Returns the wire string, so string concatenation or String.valueOf yields "Registered"
         * rather than the constant name REGISTERED.
         */
        public String toString() {
            return this.value;
        }

    }
}

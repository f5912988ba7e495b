/*
 * Extends RcheckProfile with point balances, a point update value, a login-required flag, an
 * account string and a list of point partners, all read from JSON by Moshi. writeToParcel writes
 * the inherited BaseProfile fields first, then these in a fixed order, and the Parcel constructor
 * reads them in the same order. pointPartners is written before loginRequired and account, which
 * differs from the declaration order. Any reorder must be made on both sides.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class RakutenProfile extends RcheckProfile implements Parcelable{

    /*
     * JSON properties
     */

    @Json(name = "limitedTimePoint")
    private long limitedTimePoint;

    @Json(name = "currentPoint")
    private long currentPoint;

    @Json(name = "futurePoint")
    private long futurePoint;

    @Json(name = "pointUpdated")
    private long pointUpdated;

    @Json(name = "loginRequired")
    private boolean loginRequired;

    @Json(name = "account")
    private String account;

    /**
     * The initializer runs before the Parcel constructor body, so readList can append into it.
     */
    @Json(name = "pointPartners")
    private List<RenneVia> pointPartners = new ArrayList<RenneVia>();

    public static final Parcelable.Creator<RakutenProfile> CREATOR = new Parcelable.Creator<RakutenProfile>() {
        @Override
        public RakutenProfile createFromParcel(Parcel source) {
            return new RakutenProfile(source);
        }

        @Override
        public RakutenProfile[] newArray(int size) {
            return new RakutenProfile[size];
        }
    };

    public String getAccount() {
        return account;
    }

    public long getCurrentPoint() {
        return currentPoint;
    }

    public long getFuturePoint() {
        return futurePoint;
    }

    public long getLimitedTimePoint() {
        return limitedTimePoint;
    }

    public List<RenneVia> getPointPartners() {
        // Returns the live list; changes by the caller modify this profile.
        return pointPartners;
    }

    public long getPointUpdated() {
        return pointUpdated;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public void setPointPartners(List<RenneVia> pointPartners) {
        this.pointPartners = pointPartners;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCurrentPoint(long currentPoint) {
        this.currentPoint = currentPoint;
    }

    public void setFuturePoint(long futurePoint) {
        this.futurePoint = futurePoint;
    }

    public void setLimitedTimePoint(long limitedTimePoint) {
        this.limitedTimePoint = limitedTimePoint;
    }

    public void setPointUpdated(long pointUpdated) {
        this.pointUpdated = pointUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields must come first so the Parcel constructor's super(in) reads them
        // before this class's values.
        super.writeToParcel(dest, flags);
        dest.writeValue(limitedTimePoint);
        dest.writeValue(currentPoint);
        dest.writeValue(futurePoint);
        dest.writeValue(pointUpdated);
        dest.writeList(pointPartners);
        // Boxed to a Boolean; the constructor casts it back in the same position.
        dest.writeValue(loginRequired);
        dest.writeValue(account);
    }

    protected RakutenProfile(Parcel in) {
        // super(in) consumes the whole BaseProfile sequence before these reads start.
        super(in);
        this.limitedTimePoint = (long)in.readValue(long.class.getClassLoader());
        this.currentPoint = (long)in.readValue(long.class.getClassLoader());
        this.futurePoint = (long)in.readValue(long.class.getClassLoader());
        this.pointUpdated = (long)in.readValue(long.class.getClassLoader());
        // Read at the same position it was written, between pointUpdated and loginRequired.
        in.readList(this.pointPartners, RenneVia.class.getClassLoader());
        this.loginRequired = (boolean)in.readValue(boolean.class.getClassLoader());
        this.account = (String)in.readValue(String.class.getClassLoader());
    }

    public RakutenProfile() {
        super();
    }
}

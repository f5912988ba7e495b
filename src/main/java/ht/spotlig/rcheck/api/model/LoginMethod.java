/*
 * Records how the user last logged in and with which account, from the JSON keys
 * "last_login_method" and "account", and carries both strings through a parcel.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class LoginMethod implements Parcelable
{

    @Json(name = "last_login_method")
    private String lastLoginMethod;

    
    @Json(name = "account")
    private String account;

    public LoginMethod() {
    }

    /**
     * Reads lastLoginMethod before account, the same order in which writeToParcel writes them; a
     * null string written by writeValue comes back as null.
     */
    protected LoginMethod(Parcel in) {
        this.lastLoginMethod = ((String) in.readValue((String.class.getClassLoader())));
        this.account = ((String) in.readValue((String.class.getClassLoader())));
    }
    
    public String getAccount() {
		return account;
	}
    public String getLastLoginMethod() {
        return lastLoginMethod;
    }
    public void setAccount(String account) {
		this.account = account;
	}
	public void setLastLoginMethod(String lastLoginMethod) {
        this.lastLoginMethod = lastLoginMethod;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values carry no names, so swapping these two calls without changing the constructor
     * would exchange the two fields on the receiving side.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lastLoginMethod);
        dest.writeValue(account);
    }

    public static final Parcelable.Creator<LoginMethod> CREATOR = new Creator<LoginMethod>() {

        public LoginMethod createFromParcel(Parcel in) {
            return new LoginMethod(in);
        }

        public LoginMethod[] newArray(int size) {
            return (new LoginMethod[size]);
        }

    }
    ;

}

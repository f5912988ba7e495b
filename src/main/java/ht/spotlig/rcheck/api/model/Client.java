/*
 * Holds a logo string, a numeric id and a name, bound to the JSON keys logo, id and name, and
 * passed between components as a Parcelable. The parcel holds logo, then id, then name, and the
 * Parcel constructor reads them back in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class Client implements Parcelable {

    @Json(name = "logo")
    private String logo;
    @Json(name = "id")
    private long clientId;
    @Json(name = "name")
    private String name;

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.logo);
        dest.writeValue(this.clientId);
        dest.writeValue(this.name);
    }

    public Client() {
    }

    protected Client(Parcel in) {
        this.logo = (String) in.readValue(String.class.getClassLoader());
        // The id is written as a boxed Long and unboxed here; it sits between the two strings, so
        // both sides must keep it in that position.
        this.clientId = (Long) in.readValue(long.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel source) {
            return new Client(source);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}

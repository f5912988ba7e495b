/*
 * Holds two lists of brand ids under the JSON keys subscribed and unsubscribed, and copies them
 * through an Android Parcel as two lists in that order.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ChangeBrandSubscriptions implements Parcelable {

    public static final Creator<ChangeBrandSubscriptions> CREATOR = new Creator<ChangeBrandSubscriptions>() {
        @SuppressWarnings({
            "unchecked"
        })
        public ChangeBrandSubscriptions createFromParcel(Parcel in) {
            return new ChangeBrandSubscriptions(in);
        }

        public ChangeBrandSubscriptions[] newArray(int size) {
            return (new ChangeBrandSubscriptions[size]);
        }

    };
    /**
     * The ids are boxed Longs. Each list starts empty, so a new instance has no ids on either
     * side.
     */
    @Json(name = "subscribed")
    private List<Long> subscribedIds = new ArrayList<Long>();
    @Json(name = "unsubscribed")
    private List<Long> unsubscribedIds = new ArrayList<Long>();

    /**
     * Appends the ids into the lists created by the field initializers, reading the subscribed
     * list first to match writeToParcel.
     */
    protected ChangeBrandSubscriptions(Parcel in) {
        in.readList(this.subscribedIds, (Long.class.getClassLoader()));
        in.readList(this.unsubscribedIds, (Long.class.getClassLoader()));
    }

    public ChangeBrandSubscriptions() {
    }

    /**
     * Returns the live list, not a copy, so ids added through it change this object.
     */
    public List<Long> getSubscribedIds() {
        return subscribedIds;
    }

    public void setSubscribedIds(List<Long> subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    public List<Long> getUnsubscribedIds() {
        return unsubscribedIds;
    }

    public void setUnsubscribedIds(List<Long> unsubscribedIds) {
        this.unsubscribedIds = unsubscribedIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(subscribedIds);
        dest.writeList(unsubscribedIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

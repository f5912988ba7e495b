/*
 * Holds two lists of brand ids under the JSON keys subscribe and unsubscribe, and moves them
 * through an Android Parcel as two lists in that order. These keys differ from the subscribed and
 * unsubscribed keys that ChangeBrandSubscriptions maps, so the two types are not interchangeable
 * for the same JSON.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ChangeBrandSubscriptionsBody implements Parcelable {

    public static final Creator<ChangeBrandSubscriptionsBody> CREATOR = new Creator<ChangeBrandSubscriptionsBody>() {
        @SuppressWarnings({
            "unchecked"
        })
        public ChangeBrandSubscriptionsBody createFromParcel(Parcel in) {
            return new ChangeBrandSubscriptionsBody(in);
        }

        public ChangeBrandSubscriptionsBody[] newArray(int size) {
            return (new ChangeBrandSubscriptionsBody[size]);
        }

    };
    /**
     * Both id lists start empty, so an instance built with the no-arg constructor writes two empty
     * lists to a Parcel unless ids are added.
     */
    @Json(name = "subscribe")
    private List<Long> subscribeIds = new ArrayList<Long>();
    @Json(name = "unsubscribe")
    private List<Long> unsubscribeIds = new ArrayList<Long>();

    /**
     * readList appends into the lists already created by the initializers, reading the subscribe
     * ids first to match the write order.
     */
    protected ChangeBrandSubscriptionsBody(Parcel in) {
        in.readList(this.subscribeIds, (Long.class.getClassLoader()));
        in.readList(this.unsubscribeIds, (Long.class.getClassLoader()));
    }

    public ChangeBrandSubscriptionsBody() {
    }

    public List<Long> getSubscribeIds() {
        return subscribeIds;
    }

    public void setSubscribeIds(List<Long> subscribeIds) {
        this.subscribeIds = subscribeIds;
    }

    public List<Long> getUnsubscribeIds() {
        return unsubscribeIds;
    }

    public void setUnsubscribeIds(List<Long> unsubscribeIds) {
        this.unsubscribeIds = unsubscribeIds;
    }

    /**
     * The lists are written in the order the constructor reads them. Reordering only one side
     * would swap the two sets of ids on the way back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(subscribeIds);
        dest.writeList(unsubscribeIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

/*
 * Wraps a list of Tab entries from the JSON "tabs" key, with Parcel support that writes and reads
 * only that list.
 */
package ht.spotlig.rcheck.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MessageTabs implements Parcelable {

    @Json(name = "tabs")
    private List<Tab> tabs;
    public final static Parcelable.Creator<MessageTabs> CREATOR = new Creator<MessageTabs>() {


        @SuppressWarnings({
            "unchecked"
        })
        public MessageTabs createFromParcel(Parcel in) {
            return new MessageTabs(in);
        }

        public MessageTabs[] newArray(int size) {
            return (new MessageTabs[size]);
        }

    }
    ;

    /**
     * The list is created before readList because readList fills an existing list instead of
     * returning one.
     */
    protected MessageTabs(Parcel in) {
        this.tabs = new ArrayList<Tab>();
        in.readList(this.tabs, (Tab.class.getClassLoader()));
    }

    /**
     * Starts with an empty list, so getTabs returns a list until setTabs stores something else.
     */
    public MessageTabs() {
        this.tabs = new ArrayList<Tab>();
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(tabs);
    }

    public int describeContents() {
        return  0;
    }

}

/*
 * Holds an ordered list of DiscoverApp objects that can be parcelled or serialized. create,
 * setApps and getApps copy the list, while getApp, getSize and iterator read the stored list
 * directly. Parcelling writes the list into a Bundle under the key apps, which the private Parcel
 * constructor reads back.
 */
package jp.co.valvilio.sdtd.discover.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps around Discover App model objects.
 */
public class DiscoverAppList implements Parcelable, Serializable, Iterable<DiscoverApp> {
    /**
     * Starts as an empty list, so size, iteration and equality work before any apps are set.
     */
    private List<DiscoverApp> apps = Collections.emptyList();

    public static final Parcelable.Creator<DiscoverAppList> CREATOR = new Parcelable.Creator<DiscoverAppList>() {

        @Override
        public DiscoverAppList createFromParcel(Parcel source) {
            return new DiscoverAppList(source);
        }

        @Override
        public DiscoverAppList[] newArray(int size) {
            return new DiscoverAppList[size];
        }
    };

    public static DiscoverAppList create(List<DiscoverApp> apps) {
        DiscoverAppList newList = new DiscoverAppList();
        newList.setApps(apps);
        return newList;
    }

    public void setApps(List<DiscoverApp> apps) {
        // Copies the argument, so later changes to the caller's list don't show here.
        this.apps = new ArrayList<>(apps);
    }

    public DiscoverAppList() {
        // noop
    }

    private DiscoverAppList(Parcel in) {
        Bundle data = in.readBundle(this.getClass().getClassLoader());
        // Reads the key that writeToParcel writes, using this class's loader to rebuild the
        // DiscoverApp elements.
        this.apps = data.getParcelableArrayList("apps");
    }

    public int getSize() {
        return apps.size();
    }

    public DiscoverApp getApp(int position) {
        return apps.get(position);
    }

    public List<DiscoverApp> getApps() {
        // Returns a copy, so callers can't change the stored list.
        return new ArrayList<>(apps);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(DiscoverAppList.class.getSimpleName());
        sb.append(":");

        // For example, three apps give DiscoverAppList:size=3, and none gives
        // DiscoverAppList:empty.
        if(getSize() == 0) {
            sb.append("empty");
        } else {
            sb.append("size=");
            sb.append(getSize());
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof DiscoverAppList)) { return false; }

        DiscoverAppList that = (DiscoverAppList) o;

        // Two lists are equal when they hold equal apps in the same order.
        return apps.equals(that.apps);

    }

    @Override
    public int hashCode() {
        return apps.hashCode();
    }

    @Override
    public Iterator<DiscoverApp> iterator() {
        return apps.iterator();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle data = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList takes that type and
        // apps may still be the initial empty list.
        data.putParcelableArrayList("apps", new ArrayList<>(this.apps));
        dest.writeBundle(data);
    }
}

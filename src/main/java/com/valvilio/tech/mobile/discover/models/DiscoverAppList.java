/*
 * Wraps an ordered list of DiscoverApp. setApps and getApps copy the list, so callers never share
 * the internal list through them, and equals and hashCode follow the list contents. The class is
 * iterable and indexable. Parceling writes the list as an ArrayList under the key "apps" inside
 * one Bundle.
 */
package com.valvilio.tech.mobile.discover.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DiscoverAppList implements Parcelable, Iterable<DiscoverApp>, Serializable {
    private List<DiscoverApp> apps;

    public DiscoverAppList() {
        super();
        // An immutable empty list until setApps replaces it; nothing mutates the list in place.
        apps = Collections.emptyList();
    }

    public static DiscoverAppList fromList(List<DiscoverApp> apps) {
        DiscoverAppList list = new DiscoverAppList();
        list.setApps(apps);
        return list;
    }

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

    public List<DiscoverApp> getApps() {
        // Returns a copy, so changes by the caller do not reach this object.
        return new ArrayList<>(apps);
    }

    public void setApps(List<DiscoverApp> apps) {
        // Copies the argument; passing null makes the ArrayList constructor throw
        // NullPointerException.
        this.apps = new ArrayList<>(apps);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DiscoverAppList)) {
            return false;
        }
        DiscoverAppList that = (DiscoverAppList) o;
        return apps.equals(that.apps);
    }

    public DiscoverApp get(int location) {
        // Throws IndexOutOfBoundsException when location is outside 0 to size()-1.
        return apps.get(location);
    }

    @Override
    public int hashCode() {
        return apps.hashCode();
    }

    @Override
    public Iterator<DiscoverApp> iterator() {
        return apps.iterator();
    }

    public int size() {
        return apps.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(DiscoverAppList.class.getSimpleName()).append(":");
        if (size() == 0) {
            sb.append("empty");
        } else {
            sb.append("size=").append(size());
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final Bundle b = new Bundle();
        // putParcelableArrayList requires an ArrayList, so the list is copied into one.
        b.putParcelableArrayList("apps", new ArrayList<>(apps));
        dest.writeBundle(b);
    }

    private DiscoverAppList(Parcel in) {
        final Bundle b = in.readBundle(DiscoverAppList.class.getClassLoader());
        // Assigns the unparcelled ArrayList directly; it is null if the Bundle has no "apps"
        // entry.
        apps = b.getParcelableArrayList("apps");
    }
}

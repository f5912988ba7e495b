/*
 * Wraps either one map store or one server-side cluster as a marker item for the map clustering
 * library, placed at the wrapped object's latitude and longitude. fromParcelable picks the kind,
 * and its two private constructors each set exactly one of store and cluster, so isCluster tells
 * which one is present. Items travel as Parcelables: writeToParcel writes the position, then a
 * presence flag and payload for the store, then the same for the cluster, and the Parcel
 * constructor reads them back in that order. Equality, hashing and ordering compare clusters with
 * clusters by cluster and stores with stores by id.
 */
package ht.spotlig.rcheck.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.MapStore;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.internal.AppUtils;

public final class StoreItem implements Parcelable, ClusterItem, Comparable {

    private final LatLng position;

    private final MapStore store;

    private final Cluster cluster;

    /**
     * No title or snippet is supplied, so any marker info text has to come from elsewhere.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public int compareTo(Object that) {
        // The unchecked cast throws ClassCastException when the argument is not a StoreItem.
        return compareWith((StoreItem) that);
    }

    /**
     * Any other Parcelable type yields null, and so does a null argument, since instanceof is
     * false for null.
     */
    public static StoreItem fromParcelable(Parcelable parcel) {
        if (parcel instanceof MapStore) {
            return fromMapStore((MapStore) parcel);
        } else if (parcel instanceof Cluster) {
            return fromCluster((Cluster) parcel);
        } else {
            return null;
        }
    }

    static String formatStoreInfo(Context context, NearbyStore store, int distance) {
        return AppUtils.formatStoreInfo(context, store, distance);
    }

    private static StoreItem fromCluster(Cluster cluster) {
        return new StoreItem(cluster);
    }

    private static StoreItem fromMapStore(MapStore store) {
        return new StoreItem(store);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the reads in the Parcel constructor;
        // reordering either side misreads every later field.
        dest.writeParcelable(position, flags);

        // The 1 or 0 flag goes before the payload so the reader knows whether a nested parcelable
        // follows; a null field writes only the flag.
        dest.writeInt(store != null ? 1 : 0);
        if (store != null) {
            dest.writeParcelable(store, flags);
        }

        dest.writeInt(cluster != null ? 1 : 0);
        if (cluster != null) {
            dest.writeParcelable(cluster, flags);
        }
    }

    public static final Parcelable.Creator<StoreItem> CREATOR =
            new Parcelable.Creator<StoreItem>() {
                @Override
                public StoreItem createFromParcel(Parcel source) {
                    return new StoreItem(source);
                }

                @Override
                public StoreItem[] newArray(int size) {
                    return new StoreItem[size];
                }
            };

    @Override
    public int hashCode() {
        // Clusters hash by their id and stores by their long id boxed, which matches the two kinds
        // of comparison in equals.
        if (isCluster()) {
            return cluster.getId().hashCode();
        } else {
            return Long.valueOf(store.getId()).hashCode();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null
                || getClass() != other.getClass()) {
            return false;
        }
        StoreItem thatClusterItem = (StoreItem) other;
        // A cluster item never equals a store item, even when their ids happen to match.
        return (isCluster() && thatClusterItem.isCluster() && cluster.equals(thatClusterItem.getCluster()))
                || (!isCluster() && !thatClusterItem.isCluster() && store.getId() == thatClusterItem.getStore().getId());
    }

    /**
     * Returns 0 when one item is a cluster and the other a store, so mixed pairs sort as equal;
     * two stores with ids 5 and 9 give a negative result.
     */
    public int compareWith(StoreItem other) {
        if (isCluster() && other.isCluster()) {
            return cluster.getId().compareTo(other.getCluster().getId());
        }
        if (!isCluster() && !other.isCluster()) {
            return Long.valueOf(store.getId()).compareTo(other.getStore().getId());
        }
        return 0;
    }


    @Override
    public LatLng getPosition() {
        return position;
    }

    public boolean isCluster() {
        return cluster != null;
    }

    public MapStore getStore() {
        return store;
    }

    public Cluster getCluster() {
        return cluster;
    }

    /**
     * Each nested parcelable is read with its own class's loader, and a 0 flag leaves that field
     * null.
     */
    private StoreItem(Parcel source) {
        this.position = source.readParcelable(LatLng.class.getClassLoader());

        boolean hasStore = source.readInt() == 1;

        if (hasStore) {
            this.store = source.readParcelable(MapStore.class.getClassLoader());
        } else {
            this.store = null;
        }

        boolean hasCluster = source.readInt() == 1;

        if (hasCluster) {
            this.cluster = source.readParcelable(Cluster.class.getClassLoader());
        } else {
            this.cluster = null;
        }

    }

    /**
     * Reads the cluster's coordinates once, so the position stays fixed even if the cluster object
     * is changed later.
     */
    private StoreItem(Cluster cluster) {
        this.store = null;
        this.cluster = cluster;
        this.position = new LatLng(cluster.getLatitude(), cluster
                .getLongitude());
    }

    private StoreItem(MapStore store) {
        this.store = store;
        this.cluster = null;
        this.position = new LatLng(store.getLatitude(), store
                .getLongitude());
    }
}

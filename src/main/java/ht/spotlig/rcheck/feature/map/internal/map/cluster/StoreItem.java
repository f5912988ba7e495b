/*
 * Wraps either a NearbyStore or a Cluster as one map item for the clustering code, and fixes its
 * position at construction from the wrapped object's latitude and longitude. fromItem is the only
 * public way in: it picks a private constructor by runtime type, so exactly one of store and
 * cluster is non-null. isCluster, hashCode, equals and compareTo all depend on that. Items can
 * travel through a Parcel, and writeToParcel and the Parcel constructor share one field order.
 */
package ht.spotlig.rcheck.feature.map.internal.map.cluster;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import cluster.ClusterItem;

import ht.spotlig.rcheck.api.model.Cluster;
import ht.spotlig.rcheck.api.model.NearbyStore;

import app.deeplink.AppUtils;

public final class StoreItem implements Parcelable, ClusterItem, Comparable<StoreItem> {
    @NonNull
    private final LatLng position;
    @Nullable
    private final NearbyStore store;
    @Nullable
    private final Cluster cluster;

    @Nullable
    public static String formatSnippet(Context ctx, NearbyStore store, int maxTrunkCount) {
        return AppUtils.getPromotionLabel(ctx, store, maxTrunkCount);
    }

    //region factory
    @Nullable
    public static StoreItem fromItem(Parcelable item) {
        // Any other Parcelable type, or null (instanceof is false for null), yields null, so
        // callers must check the result.
        if (item instanceof NearbyStore) {
            return fromStore((NearbyStore) item);
        } else if (item instanceof Cluster) {
            return fromCluster((Cluster) item);
        } else {
            return null;
        }
    }

    private static StoreItem fromCluster(@NonNull Cluster cluster) {
        return new StoreItem(cluster);
    }

    private static StoreItem fromStore(@NonNull NearbyStore store) {
        return new StoreItem(store);
    }
    //endregion

    private StoreItem(@NonNull Cluster cluster) {
        this.store = null;
        this.cluster = cluster;
        position = new LatLng(cluster.getLat(), cluster.getLon());
    }

    private StoreItem(@NonNull NearbyStore store) {
        this.store = store;
        this.cluster = null;
        position = new LatLng(store.getLat(), store.getLon());
    }

    public Cluster getCluster() {
        return cluster;
    }

    public NearbyStore getStore() {
        return store;
    }

    public boolean isCluster() {
        return cluster != null;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public int hashCode() {
        // Clusters hash by their id object and stores by their numeric id boxed as a Long,
        // matching the values equals compares.
        return isCluster() ? cluster.getId().hashCode() : Long.valueOf(store.getId()).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        var storeItem = (StoreItem) o;

        // Two items are equal only when both wrap the same kind: clusters through Cluster.equals,
        // stores through equal ids. A cluster and a store are never equal, even at the same
        // position.
        return (isCluster() && storeItem.isCluster() && cluster.equals(storeItem.getCluster())) ||
                (!isCluster() && !storeItem.isCluster() && store.getId() == storeItem.getStore().getId());
    }

    @Override
    public int compareTo(StoreItem o) {
        // Clusters order by id, and stores by id through Long.compare, so store ids 7 and 12 give
        // a negative result. A cluster compared with a store returns 0.
        return isCluster() && o.isCluster() ? cluster.getId().compareTo(o.getCluster().getId())
                : isCluster() || o.isCluster() ? 0
                : Long.compare(store.getId(), o.getStore().getId());
    }

    //region Parcelable
    private StoreItem(Parcel in) {
        // Reads in the order writeToParcel writes: the position, then a 1/0 presence flag before
        // each of store and cluster.
        position = in.readParcelable(LatLng.class.getClassLoader());
        if (in.readInt() == 1) {
            store = in.readParcelable(NearbyStore.class.getClassLoader());
        } else {
            store = null;
        }
        if (in.readInt() == 1) {
            cluster = in.readParcelable(Cluster.class.getClassLoader());
        } else {
            cluster = null;
        }
    }

    public static final Creator<StoreItem> CREATOR = new Creator<>() {
        @Override
        public StoreItem createFromParcel(Parcel in) {
            return new StoreItem(in);
        }

        @Override
        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        // The flag tells the reader whether a parcelable follows, because a null store or cluster
        // is written as nothing.
        dest.writeInt(store != null ? 1 : 0);
        if (store != null) {
            dest.writeParcelable(store, flags);
        }
        dest.writeInt(cluster != null ? 1 : 0);
        if (cluster != null) {
            dest.writeParcelable(cluster, flags);
        }
    }
    //endregion
}

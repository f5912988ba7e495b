/*
 * Declares the map screen's presenter contract, covering location updates, store searches within
 * map bounds, cluster rendering, filtering and directions, plus the launch Parameters. Parameters
 * keeps the initial coordinates and the route flag in a Bundle, and only that Bundle survives
 * parceling. The map options sit in a plain field. The store filter is not stored at all: it is
 * read and written straight through RPrefsModule. Setters return this so calls can be chained, as
 * copyFrom does.
 */
package ht.spotlig.rcheck.feature.map.internal.map.presenter;

import nearby.store.NearbyStoreListener;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;

import map.StoreClusterRenderer;

import map2.StoreMapView;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.feature.map.internal.map.cluster.StoreItem;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.Collection;

public abstract class MapPresenter extends BasePresenter<StoreMapView, MapPresenter.Parameters> implements NearbyStoreListener {
    public abstract void checkLocationSettings(Activity act);

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean stopLocationUpdates(Fragment fragment);

    public abstract void searchStores(Fragment fragment, LatLngBounds bounds, boolean fromCurrentLocation, float minDistance, long delay);

    public abstract StoreClusterRenderer createClusterRenderer(Activity act, GoogleMap map, ClusterManager<StoreItem> clusterManager);

    public abstract void setStoreFilter(RPrefsModule.ShowFilter filter);

    public abstract void showStores(@NonNull Collection<StoreItem> stores);

    public abstract boolean startLocationUpdates(Fragment fragment);

    public abstract LatLngBounds getVisibleBounds();

    public abstract Location getLastLocation();

    public abstract void searchPlace(Activity act, String query);

    public abstract void openDirections(Context ctx, LatLng origin, LatLng destination);

    public static final class Parameters implements Parcelable {
        /**
         * Keys carry the class's canonical name as a prefix so they cannot clash with other
         * entries that share the Bundle.
         */
        private static final String INIT_COORDS_KEY = MapPresenter.class.getCanonicalName() + ".EX_INIT_COORDS";
        private static final String SHOW_ROUTE_KEY = MapPresenter.class.getCanonicalName() + ".EX_SHOW_ROUTE";
        private final Bundle extras;
        /**
         * This field is not part of extras, so writeToParcel drops it. A Parameters rebuilt from a
         * Parcel has null map options until setMapOptions is called.
         */
        private GoogleMapOptions mapOptions;

        public Parameters() {
            extras = new Bundle();
        }

        public static Parameters create() {
            return new Parameters();
        }

        public Parameters copyFrom(RPrefsModule prefs, @Nullable Parameters other) {
            // A null source leaves this instance unchanged. The filter step reads the current
            // value from prefs and writes it back to prefs; it takes nothing from other.
            if (other != null) {
                setInitCoords(other.getInitCoords())
                        .setShowFilter(prefs, getShowFilter(prefs))
                        .setShowRoute(other.isShowRoute());
            }
            return this;
        }

        public GoogleMapOptions getMapOptions() {
            return mapOptions;
        }

        public LatLng getInitCoords() {
            // Returns null when no coordinates were set.
            return extras.getParcelable(INIT_COORDS_KEY);
        }

        public Parameters setInitCoords(@Nullable LatLng coords) {
            extras.putParcelable(INIT_COORDS_KEY, coords);
            return this;
        }

        public Parameters setMapOptions(GoogleMapOptions options) {
            // A null argument is ignored, which keeps any options set earlier.
            if (options != null) {
                mapOptions = options;
            }
            return this;
        }

        public Parameters setShowFilter(RPrefsModule prefs, RPrefsModule.ShowFilter filter) {
            // Writes to the preferences object, so the change outlives this Parameters and is seen
            // by every later getShowFilter call on the same prefs.
            prefs.setShowFilter(filter);
            return this;
        }

        public RPrefsModule.ShowFilter getShowFilter(RPrefsModule prefs) {
            return prefs.getShowFilter();
        }

        public Parameters setShowRoute(boolean showRoute) {
            extras.putBoolean(SHOW_ROUTE_KEY, showRoute);
            return this;
        }

        public boolean isShowRoute() {
            // Defaults to false when the flag was never set.
            return extras.getBoolean(SHOW_ROUTE_KEY, false);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(extras);
        }

        protected Parameters(Parcel in) {
            // The class loader lets the Bundle unmarshal the LatLng it may hold.
            extras = in.readBundle(Parameters.class.getClassLoader());
        }

        public static final Creator<Parameters> CREATOR = new Creator<>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }
}

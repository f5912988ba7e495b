/*
 * Declares the map screen contract: building the cluster renderer, moving the camera, showing
 * stores, routes and search, handling back presses, and checking location permission.
 * MapStoreWithViews bundles a store with the views that carry transition names, for a
 * shared-element transition. Parameters keeps the launch options (initial coordinates, embedded
 * search, route and filter) in one Bundle under MapPresenter-prefixed keys. Setters chain, and the
 * Bundle is the entire parcel.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.MapStore;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.contract.MapView2;
import ht.spotlig.rcheck.internal.mvp.contract.NearbyStoresView;
import ht.spotlig.rcheck.map.StoreClusterRenderer;
import ht.spotlig.rcheck.map.StoreItem;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface MapPresenter extends BasePresenter<MapView2, MapPresenter.Parameters> {
    StoreClusterRenderer createClusterRenderer(Activity mActivity, GoogleMap mMap, ClusterManager<StoreItem> mClusterManager);

    void showMap(Activity activity);

    void showStore(Activity activity, MapStore store, Bundle options);

    void showSearch(Activity activity, String query);

    void animateCamera(Fragment fragment, LatLngBounds bounds, boolean animate, float paddingFactor, long duration);

    void showRoute(Context context, LatLng currentLocation, LatLng targetLocation);

    void setTransitionHolder(MapStoreWithViews holder);

    void showStores(Collection<StoreItem> stores);

    boolean handleBackPressed(Fragment fragment);

    void enableMyLocation();

    boolean isLocationGranted(Fragment fragment);

    void clearMarkers();

    Location getCurrentLocation();

    LatLngBounds getVisibleBounds();

    final class MapStoreWithViews {
        public final MapStore store;
        public List<Pair<View,String>> transitionViews = new ArrayList<>();

        /**
         * Keeps the store reference as given. Collects one (view, transition name) pair for each
         * non-null view that has a parent and a non-empty transition name, in argument order, so
         * skipped views leave no gap in the list.
         */
        public MapStoreWithViews(MapStore store, View... views) {
            this.store = store;
            if(views.length > 0) {
                for(View view : views) {
                    if(view != null) {
                        // views without a parent are reported and left out of the transition
                        if(view.getParent() == null)
                            Analytics.report(new NullPointerException("ViewTreeObserver.dispatchOnPreDraw"));
                        else if(!TextUtils.isEmpty(AppUtils.getTransitionName(view)))
                            transitionViews.add(Pair.create(view,AppUtils.getTransitionName(view)));
                    }
                }
            }
        }
    }

    /**
     * Launch options for the map. When a key was never set the getters fall back to no embedded
     * search, no route, filter ALL and null initial coordinates.
     */
    final class Parameters implements Parcelable {
        private final static String EMBEDDED_SEARCH_KEY = MapPresenter.class.getCanonicalName() + ".EX_EMBEDDED_SEARCH";
        private final static String INIT_COORDS_KEY = MapPresenter.class.getCanonicalName() + ".EX_INIT_COORDS";
        private final static String SHOW_ROUTE_KEY = MapPresenter.class.getCanonicalName() + ".EX_SHOW_ROUTE";
        private final static String SHOW_FILTER_KEY = MapPresenter.class.getCanonicalName() + ".EX_SHOW_FILTER";
        public static Parameters create() {
            return new Parameters();
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel source) {
                return new Parameters(source);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(bundle);
        }

        /**
         * Copies coordinates, embedded search, filter and route flags; a null source is a no-op.
         * The filter is stored as its value string, so it is turned back into a NearbyFilter with
         * NearbyFilter.fromValue, given ALL as its fallback. A source with no filter set therefore
         * copies as ALL.
         */
        public Parameters copyFrom(final Parameters parameters) {
            if(parameters!=null)
                setInitCoords(parameters.getInitCoords()).
                        setEmbeddedSearch(parameters.isEmbeddedSearch()).
                        setShowFilter(NearbyStoresView.NearbyFilter.fromValue(parameters.getShowFilter(),NearbyStoresView.NearbyFilter.ALL)).
                        setShowRoute(parameters.isShowRoute());
            return this;
        }


        private final Bundle bundle;
        /**
         * Public, unlike the parcel constructor, so callers may use either this or create().
         */
        public Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        public boolean isEmbeddedSearch() {
            return bundle.getBoolean(EMBEDDED_SEARCH_KEY, false);
        }

        public Parameters setEmbeddedSearch(boolean embeddedSearch) {
            bundle.putBoolean(EMBEDDED_SEARCH_KEY, embeddedSearch);
            return this;
        }

        /**
         * Returns the raw stored string, not the enum; when no filter is set it returns ALL's
         * value string.
         */
        public String getShowFilter() {
            return bundle.getString(SHOW_FILTER_KEY, NearbyStoresView.NearbyFilter.ALL.getValue());
        }

        /**
         * Stores showFilter.getValue() rather than the enum name, unlike
         * NearbyStoresPresenter.Parameters, which stores name(). A null filter throws
         * NullPointerException here.
         */
        public Parameters setShowFilter(NearbyStoresView.NearbyFilter showFilter) {
            bundle.putString(SHOW_FILTER_KEY, showFilter.getValue());
            return this;
        }

        /**
         * Returns null when no coordinates were stored.
         */
        public LatLng getInitCoords() {
            return bundle.getParcelable(INIT_COORDS_KEY);
        }

        /**
         * LatLng is Parcelable, so it travels inside the Bundle; null is accepted and reads back
         * as null.
         */
        public Parameters setInitCoords(LatLng coords) {
            bundle.putParcelable(INIT_COORDS_KEY, coords);
            return this;
        }

        public boolean isShowRoute() {
            return bundle.getBoolean(SHOW_ROUTE_KEY, false);
        }

        public Parameters setShowRoute(boolean showRoute) {
            bundle.putBoolean(SHOW_ROUTE_KEY, showRoute);
            return this;
        }
    }
}

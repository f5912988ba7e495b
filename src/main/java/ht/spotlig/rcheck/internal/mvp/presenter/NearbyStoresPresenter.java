/*
 * Declares the nearby stores contract: loading and refreshing results, filtering by type and
 * filter, opening the store, map, search and filter screens, and checking or requesting location
 * permission. Parameters stores the nearby type and filter in one Bundle, as enum names under
 * NearbyStoresPresenter-prefixed keys. The Bundle is the entire parcel. Both getters rebuild the
 * enums with valueOf, so both values must be set before they are read.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import ht.spotlig.lib.mvp.presenter.BasePresenter;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.internal.impl.ui.sub.nearby.NearbyStorePromotions;
import ht.spotlig.rcheck.internal.mvp.contract.NearbyStoresView;

public interface NearbyStoresPresenter extends BasePresenter<NearbyStoresView,NearbyStoresPresenter.Parameters> {
    void load();

    void openNearby(Activity activity);

    void openStore(Activity activity, NearbyStore store);

    void openStoreWithState(Activity activity, NearbyStore store, Bundle state);

    void showMapFragment(final Fragment fragment, boolean showSearch);

    void selectStore(NearbyStore store);

    void setListener(NearbyStoreEvent listener);

    void setLoading(boolean value);

    boolean handleStoreClick(Activity activity, NearbyStorePromotions.NearbyType type, NearbyStore store, View anchor);

    boolean hasLocationPermission(Context context);

    void refresh();

    void openFilter(final Activity activity);

    void requestLocationPermission(Context context);

    void clearResults();

    void openSearch(Activity activity);

    boolean hasResults();

    void applyFilter(NearbyStorePromotions.NearbyType nearbyType, NearbyStoresView.NearbyFilter filter);

    void showEmpty();

    boolean isFilterVisible();

    final class Parameters implements Parcelable {
        private final static String NEARBY_TYPE_KEY = NearbyStoresPresenter.class.getCanonicalName() + ".EX_NEARBY_TYPE";
        private final static String SHOW_FILTER_KEY = NearbyStoresPresenter.class.getCanonicalName() + ".EX_SHOW_FILTER";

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
         * The source must have both values set, since its getters throw otherwise; a null source
         * is a no-op.
         */
        public Parameters copyFrom(final Parameters parameters) {
            if(parameters!=null)
                setNearbyType(parameters.getNearbyType()).
                        setShowFilter(parameters.getShowFilter());
            return this;
        }

        private final Bundle bundle;
        /**
         * Private, so instances come only from create() or CREATOR.
         */
        private Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        public Parameters setNearbyType(NearbyStorePromotions.NearbyType nearbyType) {
            // Stores the enum name; a null type throws NullPointerException when name() is called.
            bundle.putString(NEARBY_TYPE_KEY,nearbyType.name());
            return this;
        }

        public NearbyStorePromotions.NearbyType getNearbyType() {
            // With no stored name, getString returns null and valueOf throws NullPointerException;
            // a name not present in the enum throws IllegalArgumentException.
            return NearbyStorePromotions.NearbyType.valueOf(bundle.getString(NEARBY_TYPE_KEY));
        }

        public Parameters setShowFilter(NearbyStoresView.NearbyFilter nearbyFilter) {
            // Stores name(), whereas MapPresenter.Parameters stores getValue(); strings read by
            // getShowFilter must have been written by this setter.
            bundle.putString(SHOW_FILTER_KEY,nearbyFilter.name());
            return this;
        }

        public NearbyStoresView.NearbyFilter getShowFilter() {
            // Same rule as getNearbyType: an unset or unknown name throws instead of falling back
            // to a default.
            return NearbyStoresView.NearbyFilter.valueOf(bundle.getString(SHOW_FILTER_KEY));
        }
    }
}

/*
 * Declares the presenter for a sub-feature screen and its Parameters, which record which
 * FeatureType to show and an optional Parcelable argument object for it. The feature is stored by
 * enum name and the argument as a Parcelable in a private Bundle. Only that Bundle is written to
 * and read from a Parcel.
 */
package ht.spotlig.rcheck.internal.mvp.presenter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ht.spotlig.rcheck.internal.impl.ui.FeatureType;
import ht.spotlig.rcheck.internal.mvp.contract.ActivityCallback;

public interface SubFeaturePresenter
        extends MainScreenPresenter<ActivityCallback, SubFeaturePresenter.Parameters> {

    final class Parameters extends MainScreenPresenter.Parameters {

        public static Parameters create() {
            return new Parameters();
        }

        private static final String featureKey = SubFeaturePresenter.class.getCanonicalName() + ".EX_FEATURE";

        private static final String featureParamsKey = SubFeaturePresenter.class.getCanonicalName() + ".EX_FEATURE_PARAMS";

        private final Bundle bundle;

        /**
         * Rebuilds the enum from its stored name. If setFeature was never called, the name is null
         * and Enum.valueOf throws a NullPointerException, so callers must set the feature first.
         */
        public FeatureType getFeature() {
            return FeatureType.valueOf(bundle.getString(featureKey));
        }

        /**
         * The caller's assignment chooses T without any runtime check here, so asking for the
         * wrong type fails with a ClassCastException at the call site. Returns null if nothing was
         * stored.
         */
        public <T extends Parcelable> T getFeatureParams() {
            return bundle.getParcelable(featureParamsKey);
        }

        public SubFeaturePresenter.Parameters setFeature(final FeatureType feature) {
            // Stores name() rather than the enum, so the value round-trips through the Bundle as a
            // plain string; a null feature throws here.
            bundle.putString(featureKey, feature.name());
            return this;
        }

        public <T extends Parcelable> SubFeaturePresenter.Parameters setFeatureParams(final T params) {
            // A null argument is skipped, which leaves any earlier value in place instead of
            // clearing it.
            if (params != null) {
                bundle.putParcelable(featureParamsKey, params);
            }
            return this;
        }

        private Parameters() {
            bundle = new Bundle();
        }

        protected Parameters(final Parcel in) {
            bundle = in.readBundle(Parameters.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeBundle(bundle);
        }

        public static final Parcelable.Creator<Parameters> CREATOR = new Parcelable.Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(final Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(final int size) {
                return new Parameters[size];
            }
        };
    }

}
